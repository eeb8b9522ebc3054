/*
 * Lets an unattended two-player game run until its status reads End of Demo!!!, then checks that
 * DOWN and FIRE presses move nothing: (1,0) keeps its white piece and (3,0) stays empty.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DemoEndTest
{
    @Test
    public void playEndsWithEndOfDemoAndOnlyExitRemains () throws Exception
    {
        Phone.start ();
        CCanvas canvas = Phone.newGame (0);
        // Polls every 100 ms for at most 450 tries, about 45 seconds, and stops as soon as the
        // status field holds the end text.
        for (int i = 0; i < 450 && !"End of Demo!!!".equals (Phone.field (canvas, "status")); i ++)
            Thread.sleep (100);
        assertEquals ("End of Demo!!!", Phone.field (canvas, "status"));
        Phone.keys (Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals (1, canvas.colourArray [1][0]);
        assertEquals (0, canvas.colourArray [3][0]);
        Phone.leaveGame ();
    }
}
