/*
 * Checks Piece.checkMove rule by rule on a board set up by hand. Each test places pieces by colour
 * and frame, then draws the squares one piece may reach as a map of 8 rows. The frames used are
 * pawn 0, rook 1, knight 2, bishop 3, queen 4 and king 5, with colour 1 white and 2 black.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class PieceTest
{
    private CCanvas canvas;

    @Before
    public void emptyBoard () throws Exception
    {
        Phone.start ();
        // A canvas built with null arguments is used only as the board that the pieces read.
        canvas = new CCanvas (null, null, null, null, null);
    }

    /**
     * Marks only colourArray for the square, not pieceArray.
     */
    private Piece piece (int colour, int frame, int row, int col) throws Exception
    {
        Piece p = new Piece (Image.createImage (colour == 1 ? "/white.png" : "/black.png"), 28, 28, colour, canvas);
        p.setFrame (frame);
        p.pieceRow = row;
        p.pieceCol = col;
        p.setWeight ();
        canvas.colourArray [row][col] = colour;
        return p;
    }

    /** Marks each square the piece may move to with +, each other square with a dot. */
    private String moves (Piece p)
    {
        String all = "";
        for (int r = 0; r < 8; r ++)
        {
            for (int c = 0; c < 8; c ++)
            {
                p.checkMove (r, c);
                all += p.movePossible ? "+" : ".";
            }
            // A slash separates the rows, so the map is 8 groups of 8 marks with row 0 first.
            all += r < 7 ? "/" : "";
        }
        return all;
    }

    @Test
    public void pawnStepsDoubleStepsFromItsRowAndCapturesDiagonally () throws Exception
    {
        Piece white = piece (1, 0, 1, 3);
        piece (2, 0, 2, 4);
        piece (2, 0, 2, 2);
        piece (1, 0, 0, 3);
        // The white pawn on (1,3) steps to (2,3), double-steps to (3,3), and takes black on (2,2)
        // and (2,4).
        assertEquals ("......../......../..+++.../...+..../......../......../......../........", moves (white));
        piece (2, 0, 3, 3);
        // Black on (3,3) blocks the double step but not the single one.
        assertEquals ("......../......../..+++.../......../......../......../......../........", moves (white));
        piece (1, 0, 2, 3);
        // White on (2,3) blocks both steps, while both captures remain.
        assertEquals ("......../......../..+.+.../......../......../......../......../........", moves (white));
        Piece black = piece (2, 0, 6, 0);
        piece (1, 0, 5, 0);
        // Black pawns move toward row 0, so white on (5,0) leaves this pawn without a move.
        assertEquals ("......../......../......../......../......../......../......../........", moves (black));
    }

    @Test
    public void knightJumpsInAnLShape () throws Exception
    {
        Piece knight = piece (1, 2, 4, 4);
        piece (1, 0, 3, 4);
        piece (1, 0, 2, 5);
        piece (2, 0, 6, 3);
        // Of the eight L squares from (4,4), only (2,5) is missing because white holds it. Black
        // on (6,3) can be taken, and the white pawn on (3,4) is jumped over.
        assertEquals ("......../......../...+..../..+...+./......../..+...+./...+.+../........", moves (knight));
    }

    @Test
    public void slidersStopAtTheFirstPiece () throws Exception
    {
        Piece rook = piece (1, 1, 3, 3);
        piece (1, 0, 3, 1);
        piece (2, 0, 5, 3);
        piece (2, 0, 1, 1);
        piece (1, 0, 6, 6);
        // The rook stops before white on (3,1), and it takes black on (5,3) without passing it.
        assertEquals ("...+..../...+..../...+..../..+.++++/...+..../...+..../......../........", moves (rook));
        // Zeroing the cell lets the next piece stand on (3,3) in another colour.
        canvas.colourArray [3][3] = 0;
        Piece bishop = piece (2, 3, 3, 3);
        // The black bishop stops before its own piece on (1,1) and takes white on (6,6).
        assertEquals ("......+./.....+../..+.+.../......../..+.+.../.+...+../+.....+./........", moves (bishop));
        canvas.colourArray [3][3] = 0;
        Piece queen = piece (1, 4, 3, 3);
        // The queen combines both patterns, now taking black on (1,1) and (5,3) and stopping
        // before white on (3,1) and (6,6).
        assertEquals ("...+..+./.+.+.+../..+++.../..+.++++/..+++.../.+.+.+../+......./........", moves (queen));
    }

    @Test
    public void kingStepsOneSquareAnyWay () throws Exception
    {
        Piece king = piece (2, 5, 0, 0);
        piece (2, 0, 1, 1);
        piece (1, 0, 0, 1);
        // Of the corner king's three neighbours, (1,1) is blocked by its own piece, (0,1) holds a
        // white piece it can take, and (1,0) is empty.
        assertEquals (".+....../+......./......../......../......../......../......../........", moves (king));
    }
}
