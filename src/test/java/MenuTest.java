/*
 * Drives the main menu from its first screen. It checks the entry labels, that Rules and New Game
 * open their screens and that Back returns from each, and that the Audio choice decides whether a
 * move in the next game prints a sound line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
    @Before
    public void atMenu () throws Exception
    {
        Phone.start ();
    }

    /**
     * Joins the labels with a comma and a space, so an empty list gives an empty string and three
     * entries give "A, B, C".
     */
    private static String entries (List list)
    {
        String all = "";
        for (int i = 0; i < list.size (); i ++)
            all += (i > 0 ? ", " : "") + list.getString (i);
        return all;
    }

    @Test
    public void mainMenuListsItsEntries () throws Exception
    {
        assertEquals ("New Game, Audio, Rules, Exit", entries (Phone.waitFor (ChickenMenu.class)));
    }

    @Test
    public void rulesShowAndBackReturnsToMenu () throws Exception
    {
        // Two DOWNs from New Game reach Rules, the third entry.
        Phone.keys (Phone.DOWN, Phone.DOWN, Phone.FIRE);
        CRules rules = Phone.waitFor (CRules.class);
        assertEquals ("Rules", rules.getTitle ());
        Phone.command ("Back");
        Phone.waitFor (ChickenMenu.class);
    }

    @Test
    public void newGameListsModesAndBackReturnsToMenu () throws Exception
    {
        Phone.keys (Phone.FIRE);
        assertEquals ("Two Player (Shared), Vs Phone (Beginner), Vs Phone (Advanced)",
                entries (Phone.waitFor (CMode.class)));
        Phone.command ("Back");
        Phone.waitFor (ChickenMenu.class);
    }

    /**
     * Sets the Audio list to the given index, starts a two-player game, and captures what is
     * printed while white plays (1,0) to (2,0), leaving the game afterwards.
     */
    private static String soundOfAMove (int level) throws Exception
    {
        Phone.keys (Phone.DOWN, Phone.FIRE);
        CAudio audio = Phone.waitFor (CAudio.class);
        audio.setSelectedIndex (level, true);
        Phone.command ("Done");
        Phone.waitFor (ChickenMenu.class);
        // UP moves back from Audio to New Game, which newGame opens with FIRE.
        Phone.keys (Phone.UP);
        CCanvas canvas = Phone.newGame (0);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream ();
        // The players from the Manager on the class path print one line when started, so a sound
        // shows up as text; the finally restores the stream even if the move fails.
        System.setOut (new PrintStream (printed, true));
        try    {
            Phone.play (canvas, 1, 0, 2, 0);
        }
        finally    {
            System.setOut (out);
        }
        Phone.leaveGame ();
        return printed.toString ();
    }

    @Test
    public void audioOffSilencesTheNextGameAndOnPlaysThePing () throws Exception
    {
        // Index 1 prints nothing, while index 0 prints the line for a 34-byte MIDI clip.
        assertEquals ("", soundOfAMove (1));
        assertTrue (soundOfAMove (0).startsWith ("Sound: audio/midi, 34 bytes"));
    }
}
