/*
 * Stand-in for the phone's sound device: MicroEmulator's own Manager plays nothing, and these machines
 * have no sound card. It holds only the members the game calls. Its players keep MicroEmulator's
 * player states and, when started, print one line naming what they play instead of sounding it.
 * It lies on the test and run class paths ahead of MicroEmulator's jars, never among the MIDlet's
 * own classes.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.ToneControl;

import org.microemu.midp.media.BasicPlayer;

public final class Manager
{
    public static String[] getSupportedContentTypes (String protocol)
    {
        return new String[] { "audio/midi", "audio/x-tone-seq" };
    }

    public static Player createPlayer (String locator) throws IOException, MediaException
    {
        return new SoundPlayer (locator, new byte [0]);
    }

    public static Player createPlayer (InputStream stream, String type) throws IOException, MediaException
    {
        ByteArrayOutputStream data = new ByteArrayOutputStream ();
        byte[] buffer = new byte [512];
        for (int n = stream.read (buffer); n > 0; n = stream.read (buffer))
            data.write (buffer, 0, n);
        return new SoundPlayer (type, data.toByteArray ());
    }

    private static class SoundPlayer extends BasicPlayer implements ToneControl
    {
        private String name;
        private byte[] data;

        SoundPlayer (String name, byte[] data)
        {
            this.name = name;
            this.data = data;
        }

        public void setSequence (byte[] sequence)
        {
            data = sequence;
        }

        public synchronized void start () throws MediaException
        {
            System.out.println ("Sound: " + name + ", " + data.length + " bytes");
            super.start ();
        }

        public void close ()
        {
            setState (CLOSED);
        }

        public String getContentType ()
        {
            return name;
        }

        public Control getControl (String type)
        {
            return type.equals ("ToneControl") ? this : null;
        }

        public Control[] getControls ()
        {
            return new Control[] { this };
        }
    }
}
