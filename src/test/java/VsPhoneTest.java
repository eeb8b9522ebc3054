/*
 * Plays one white pawn move against each computer level and checks that the phone answers with
 * exactly one black move and then hands the turn back to white.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class VsPhoneTest
{
    @Before
    public void atMenu () throws Exception
    {
        Phone.start ();
    }

    /** A white move, then the phone's answer: one black piece has left its starting rows. */
    private static void phoneAnswers (int mode, String name) throws Exception
    {
        CCanvas canvas = Phone.newGame (mode);
        assertEquals (name, Phone.field (canvas, "modeName"));
        Phone.play (canvas, 1, 1, 3, 1);
        int moved = 0;
        // Black starts with no piece on rows 0 to 5, so a count of one means exactly one black
        // piece advanced.
        for (int r = 0; r < 6; r ++)
            for (int c = 0; c < 8; c ++)
                if (canvas.colourArray [r][c] == 2)
                    moved ++;
        assertEquals (1, moved);
        assertEquals ("White to play", Phone.field (canvas, "status"));
        assertTrue ("the label reads Select", (Boolean) Phone.field (canvas, "selectMode"));
        Phone.leaveGame ();
    }

    @Test
    public void beginnerAnswersAWhiteMove () throws Exception
    {
        // Index 1 in the mode list is Beginner, and index 2 is Advanced.
        phoneAnswers (1, "Beginner");
    }

    @Test
    public void advancedAnswersAWhiteMove () throws Exception
    {
        phoneAnswers (2, "Advanced");
    }
}
