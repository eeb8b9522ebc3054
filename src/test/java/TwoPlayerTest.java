/*
 * Plays two-player games through the keys, covering turn passing, refused moves, unselecting,
 * compulsory capture, promotion and the win when one side has no move. Each test starts a fresh
 * game from the menu and leaves it by answering No to saving, so the next one begins at the menu
 * again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TwoPlayerTest
{
    private CCanvas canvas;

    @Before
    public void startGame () throws Exception
    {
        Phone.start ();
        canvas = Phone.newGame (0);
    }

    @After
    public void endGame () throws Exception
    {
        Phone.leaveGame ();
    }

    private Object get (String name) throws Exception
    {
        return Phone.field (canvas, name);
    }

    /**
     * The select sprite is visible while a piece is picked.
     */
    private boolean selected () throws Exception
    {
        return ((Sprite) get ("select")).isVisible ();
    }

    @Test
    public void moveThenTheTurnPasses () throws Exception
    {
        assertEquals ("2 Player", get ("modeName"));
        Phone.play (canvas, 1, 4, 3, 4);
        assertEquals (0, canvas.colourArray [1][4]);
        assertEquals (1, canvas.colourArray [3][4]);
        // pieceArray records white's piece index 4 on the destination square.
        assertEquals (4, canvas.pieceArray [3][4]);
        assertEquals ("Black to play", get ("status"));
        // FIRE on a white square must not select anything while black is to play.
        Phone.moveCursor (canvas, 0, 0);
        Phone.keys (Phone.FIRE);
        assertFalse ("white cannot select on black's turn", selected ());
        Phone.play (canvas, 6, 0, 5, 0);
        assertEquals (2, canvas.colourArray [5][0]);
        assertEquals ("White to play", get ("status"));
    }

    @Test
    public void invalidMovesAreRefusedAndKeepTheSelection () throws Exception
    {
        // Three squares forward is not a pawn move, so it is refused and the piece stays selected.
        Phone.play (canvas, 1, 0, 4, 0);
        assertTrue ((Boolean) get ("invalidMove"));
        assertTrue (selected ());
        // Choosing another square afterwards still leaves the board and white's turn unchanged.
        Phone.moveCursor (canvas, 0, 0);
        Phone.keys (Phone.FIRE);
        assertEquals (1, canvas.colourArray [1][0]);
        assertEquals (0, canvas.colourArray [4][0]);
        assertEquals (1, get ("turn"));
    }

    @Test
    public void choosingTheSelectedSquareAgainUnselects () throws Exception
    {
        // Choosing the same square twice selects and then unselects, and selectMode is set again.
        Phone.play (canvas, 1, 2, 1, 2);
        assertFalse (selected ());
        assertTrue ((Boolean) get ("selectMode"));
        // White can still make an ordinary move afterwards.
        Phone.play (canvas, 1, 3, 2, 3);
        assertEquals ("Black to play", get ("status"));
    }

    @Test
    public void captureIsCompulsory () throws Exception
    {
        Phone.play (canvas, 1, 3, 3, 3);
        Phone.play (canvas, 6, 4, 4, 4);
        // White's pawn on (3,3) can take black on (4,4), so this quiet move is refused and the
        // threat is shown.
        Phone.play (canvas, 1, 0, 2, 0);
        assertTrue ((Boolean) get ("threatShown"));
        assertEquals (0, canvas.colourArray [2][0]);
        // FIRE on the still-selected (1,0) drops that selection before the capture.
        Phone.moveCursor (canvas, 1, 0);
        Phone.keys (Phone.FIRE);
        Phone.play (canvas, 3, 3, 4, 4);
        assertEquals (1, canvas.colourArray [4][4]);
        // Black's piece 4, which stood on (4,4), is now marked dead.
        assertTrue (Phone.pieces (canvas, 2) [4].isDead);
        assertEquals ("Black to play", get ("status"));
    }

    @Test
    public void promotionIsPickedWithFire () throws Exception
    {
        // Only a white pawn on (6,0) and a black pawn on (3,7) remain, so no capture is pending.
        Phone.clear (canvas);
        Piece pawn = Phone.place (canvas, 1, 0, 6, 0);
        Phone.place (canvas, 2, 0, 3, 7);
        Phone.play (canvas, 6, 0, 7, 0);
        assertTrue ((Boolean) get ("promotionPending"));
        // While the choice is pending, LEFT and DOWN from (7,0) leave the cursor on row 7.
        Phone.keys (Phone.LEFT, Phone.DOWN);
        assertEquals (7, get ("cursorRow"));
        // The pawn's frame changes while promotion is pending; this polls every 5 ms, about 5
        // seconds at most, for frame 3 before pressing FIRE.
        for (int i = 0; i < 1000 && pawn.getFrame () != 3; i ++)
            Thread.sleep (5);
        Phone.keys (Phone.FIRE);
        assertEquals (4, pawn.getFrame ());
        assertFalse ((Boolean) get ("promotionPending"));
        assertEquals ("Black to play", get ("status"));
    }

    @Test
    public void theSideLeftWithNoMoveWins () throws Exception
    {
        Phone.clear (canvas);
        Phone.place (canvas, 1, 0, 1, 0);
        Phone.place (canvas, 2, 0, 3, 0);
        // White steps to (2,0), right in front of black's pawn on (3,0), which leaves black with
        // no move.
        Phone.play (canvas, 1, 0, 2, 0);
        assertEquals ("Black Wins!!!", get ("status"));
        // demoEnded is set here too, the same field that ends an unattended game.
        assertTrue ((Boolean) get ("demoEnded"));
    }
}
