/*
 * Models one chess piece as a sprite whose current frame selects its kind: 0 pawn, 1 rook, 2
 * knight, 3 bishop, 4 queen, 5 king, as the move rules dispatched from each frame show. checkMove
 * tests one target square against the canvas's shared board, where 0 means empty and 1 or 2 is a
 * colour. It leaves its answer in movePossible instead of returning it. setWeight must run after
 * pieceRow is set, because it records the starting row that a pawn's double step needs.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Piece extends Sprite
{
    /**
     * pieceRow and pieceCol are the piece's square, which callers keep current; weight is a
     * per-kind value set by setWeight.
     */
    public int pieceColour, weight, pieceRow, pieceCol;
    private CCanvas canvas;
    /**
     * direction is the row step of a forward pawn move: +1 for colour 1 and -1 for any other
     * colour, which is then opposed by colour 1.
     */
    private int direction, opponentColour, initialRow;
    public boolean movePossible, isDead;

    public Piece (Image img, int frameWidth, int frameHeight, int colour, CCanvas c)
    {
        super (img, frameWidth, frameHeight);
        pieceColour = colour;
        if (pieceColour == 1)
        {
            direction = 1;
            opponentColour = 2;
        }
        else
        {
            direction = -1;
            opponentColour = 1;
        }
        movePossible = false;
        canvas = c;
        isDead = false;
    }

    public void setWeight ()
    {
        // For example, a rook (frame 1) gets weight 5, and a pawn or king gets 2. A frame outside
        // 0 to 5 leaves both fields unchanged.
        switch (this.getFrame ())
        {
            case 0    :    weight = 2;
                        initialRow = pieceRow;
                        break;

            case 1    :    initialRow = pieceRow;
                        weight = 5;
                        break;

            case 2    :    initialRow = pieceRow;
                        weight = 4;
                        break;

            case 3    :    initialRow = pieceRow;
                        weight = 3;
                        break;

            case 4    :    initialRow = pieceRow;
                        weight = 4;
                        break;

            case 5    :    initialRow = pieceRow;
                        weight = 2;
                        break;
        }
    }

    /**
     * Callers read movePossible after this call; an unknown frame leaves the previous result in
     * place.
     */
    public void checkMove (int row, int col)
    {
        switch (this.getFrame ())
        {
            case 0    :    checkPawnMove (row, col);
                        break;

            case 1    :    checkRookMove (row, col);
                        break;

            case 2    :    checkKnightMove (row, col);
                        break;

            case 3    :    checkBishopMove (row, col);
                        break;

            case 4    :    checkQueenMove (row, col);
                        break;

            case 5    :    checkKingMove (row, col);
                        break;
        }
    }

    /**
     * A pawn may step forward onto an empty square, step diagonally only onto an opponent, or
     * double-step from its starting row if both squares ahead are empty. Example for colour 1
     * starting on row 1: from (1,4) it may reach (2,4) or (3,4), and (2,5) only if colour 2 holds
     * it.
     */
    private void checkPawnMove (int row, int col)
    {
        if (canvas.colourArray [row][col] == pieceColour)
        {
            movePossible = false;
        }
        else if (((row == initialRow + 2 * direction) & (pieceRow == initialRow)) && (col == pieceCol) && (canvas.colourArray [row][col] != opponentColour) && (canvas.colourArray [initialRow + direction][col] == 0))
        {
            movePossible = true;
        }
        else if (row == pieceRow + direction)
        {
            if (col == pieceCol && canvas.colourArray [row][col] != opponentColour)
            {
                movePossible = true;
            }
            else if (Math.abs (col - pieceCol) == 1 && canvas.colourArray [row][col] == opponentColour)
            {
                movePossible = true;
            }
            else
            {
                movePossible = false;
            }
        }
        else
        {
            movePossible = false;
        }
    }

    private void checkKnightMove (int row, int col)
    {
        if (canvas.colourArray [row][col] == pieceColour)
        {
            movePossible = false;
            return;
        }
        int rSep = Math.abs (row - pieceRow);
        int cSep = Math.abs (col - pieceCol);
        // Only the L shapes are tested; a knight jumps, so no squares in between are checked.
        if ((rSep == 1) & (cSep == 2))
            movePossible = true;
        else if ((rSep == 2) & (cSep == 1))
            movePossible = true;
        else
            movePossible = false;
    }

    /**
     * The rook slides along a row or column. Every square strictly between must be empty, while
     * the target may be empty or hold an opponent; for example, moving from column 2 to 6 scans
     * columns 3, 4 and 5.
     */
    private void checkRookMove (int row, int col)
    {
        if (canvas.colourArray [row][col] == pieceColour)
        {
            movePossible = false;
            return;
        }
        if (row == pieceRow)
        {
            int min, max;
            min = Math.min (col, pieceCol);
            max = Math.max (col, pieceCol);
            if (max - min == 1)
                movePossible = true;
            else
            {
                for (int index = min + 1; index < max; index ++)
                {
                    if (canvas.colourArray [row][index] != 0)
                    {
                        movePossible = false;
                        return;
                    }
                }

                movePossible = true;
            }
        }
        else if (col == pieceCol)
        {
            int min, max;
            min = Math.min (row, pieceRow);
            max = Math.max (row, pieceRow);
            if (max - min == 1)
                movePossible = true;
            else
            {
                for (int index = min + 1; index < max; index ++)
                {
                    if (canvas.colourArray [index][col] != 0)
                    {
                        movePossible = false;
                        return;
                    }
                }

                movePossible = true;
            }
        }
        else
            movePossible = false;
    }

    private void checkBishopMove (int row, int col)
    {
        if (canvas.colourArray [row][col] == pieceColour)
        {
            movePossible = false;
            return;
        }

        int rDif = Math.abs (row - pieceRow);
        int cDif = Math.abs (col - pieceCol);
        if (rDif == cDif)
        {
            if (rDif == 1)
                movePossible = true;
            else
            {
                int min = Math.min (row, pieceRow);
                int max = Math.max (row, pieceRow);
                int c, step;
                // The column walk starts at the end with the smaller row, so the row loop always
                // counts up. Example: piece (5,2), target (2,5) gives c = 5 and step -1, which
                // visits (3,4) and then (4,3).
                if (min == pieceRow)
                {
                    c = pieceCol;
                    if (pieceCol < col)
                        step = 1;
                    else
                        step = -1;
                }
                else
                {
                    c = col;
                    if (pieceCol > col)
                        step = 1;
                    else
                        step = -1;
                }
                for (int index = min + 1; index < max; index ++)
                {
                    c += step;
                    if (canvas.colourArray [index][c] != 0)
                    {
                        movePossible = false;
                        return;
                    }
                }

                movePossible = true;
            }
        }
        else
            movePossible = false;
    }

    private void checkQueenMove (int row, int col)
    {
        if (canvas.colourArray [row][col] == pieceColour)
        {
            movePossible = false;
            return;
        }

        // Both helpers write movePossible, so the bishop test overwrites a failed rook result and
        // the square is accepted if either test passes.
        checkRookMove (row, col);
        if (movePossible)
            return;
        checkBishopMove (row, col);
        if (movePossible)
            return;

        movePossible = false;
    }

    private void checkKingMove (int row, int col)
    {
        if (canvas.colourArray [row][col] == pieceColour)
        {
            movePossible = false;
            return;
        }

        // Any of the up to eight touching squares is allowed; no other king rule applies.
        if ((Math.abs (row - pieceRow) <= 1) & (Math.abs (col - pieceCol) <= 1))
            movePossible = true;
        else
            movePossible = false;
    }

    public void upgradePawn ()
    {
        // The frames 1 to 5 let the sprite cycle through rook, knight, bishop, queen and king for
        // a promotion choice, leaving out the pawn frame.
        int[] sequence = new int [5];
        for (int index = 0; index < 5; index ++)
            sequence [index] = index + 1;
        this.setFrameSequence (sequence);
    }

    public void changePiece (int frame)
    {
        // Clearing the sequence restores the default sequence over all frames, so setFrame then
        // takes the chosen kind's raw frame index.
        this.setFrameSequence (null);
        this.setFrame (frame);
    }
}
