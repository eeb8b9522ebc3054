/*
 * Checks that the fourth main-menu entry, Exit, ends the ChickenChess MIDlet so the emulator no
 * longer reports it as current.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitFromMenuDestroysTheMidlet () throws Exception
    {
        Phone.start ();
        assertTrue (MIDletBridge.getCurrentMIDlet () instanceof ChickenChess);
        Phone.keys (Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        // The MIDlet may end after keys returns, so this polls up to 100 times, 50 ms apart.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet () instanceof ChickenChess; i ++)
            Thread.sleep (50);
        assertTrue (!(MIDletBridge.getCurrentMIDlet () instanceof ChickenChess));
    }
}
