import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs ChickenChess in MicroEmulator's headless mode, one emulator per test JVM, and drives it as a
 * user does: keys, and the soft keys' commands as the phone hands them to the screen.
 */
public class Phone
{
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    private static boolean started;

    public static synchronized void start () throws Exception
    {
        if (!started)
        {
            started = true;
            Headless.main (new String[] { "--appclassloader", "system", "--rms", "memory",
                    "--resizableDevice", "320", "360", "ChickenChess" });
        }
        waitFor (ChickenMenu.class);
    }

    public static DisplayAccess display ()
    {
        return MIDletBridge.getMIDletAccess ().getDisplayAccess ();
    }

    public static Displayable current ()
    {
        return display ().getCurrent ();
    }

    /** Presses and releases each key, and returns once the phone has handled them. */
    public static void keys (int... codes) throws InterruptedException
    {
        for (int code : codes)
        {
            display ().keyPressed (code);
            display ().keyReleased (code);
        }
        CountDownLatch handled = new CountDownLatch (1);
        display ().getDisplay ().callSerially (handled::countDown);
        handled.await (10, TimeUnit.SECONDS);
    }

    public static <T> T waitFor (Class<T> screen) throws InterruptedException
    {
        for (int i = 0; i < 100 && !screen.isInstance (current ()); i ++)
            Thread.sleep (50);
        if (!screen.isInstance (current ()))
            throw new AssertionError ("showing " + current () + ", not " + screen.getName ());
        return screen.cast (current ());
    }

    /** Hands the current screen its command with this label, as a soft key does. */
    public static void command (String label) throws Exception
    {
        Method commands = Displayable.class.getDeclaredMethod ("getCommands");
        commands.setAccessible (true);
        for (Object c : (Vector<?>) commands.invoke (current ()))
            if (((Command) c).getLabel ().equals (label))
            {
                display ().commandAction ((Command) c, current ());
                return;
            }
        throw new AssertionError ("no command " + label + " on " + current ());
    }

    public static Object field (Object owner, String name) throws Exception
    {
        Field f = owner.getClass ().getDeclaredField (name);
        f.setAccessible (true);
        return f.get (owner);
    }

    /** From the main menu, New Game and the mode at this list index; returns the board once it is set up. */
    public static CCanvas newGame (int mode) throws Exception
    {
        keys (FIRE);
        waitFor (CMode.class);
        for (int i = 0; i < mode; i ++)
            keys (DOWN);
        keys (FIRE);
        CCanvas canvas = waitFor (CCanvas.class);
        // The game thread starts last in setupGame; its first pass means the board is set up.
        for (int i = 0; i < 100 && (Integer) field (canvas, "demoTimer") == 0; i ++)
            Thread.sleep (50);
        return canvas;
    }

    public static void moveCursor (CCanvas canvas, int row, int col) throws Exception
    {
        while ((Integer) field (canvas, "cursorRow") != row)
            keys ((Integer) field (canvas, "cursorRow") < row ? DOWN : UP);
        while ((Integer) field (canvas, "cursorCol") != col)
            keys ((Integer) field (canvas, "cursorCol") < col ? RIGHT : LEFT);
    }

    /** Selects the piece on one square and moves it to another, with FIRE on each. */
    public static void play (CCanvas canvas, int fromRow, int fromCol, int toRow, int toCol) throws Exception
    {
        moveCursor (canvas, fromRow, fromCol);
        keys (FIRE);
        moveCursor (canvas, toRow, toCol);
        keys (FIRE);
    }

    /** The in-game Exit, answering No to Save Game?; back at the main menu. */
    public static void leaveGame () throws Exception
    {
        keys (RIGHT_SOFT);
        waitFor (CSaver.class);
        command ("No");
        waitFor (ChickenMenu.class);
    }

    public static Piece[] pieces (CCanvas canvas, int colour) throws Exception
    {
        return (Piece[]) field (canvas, colour == 1 ? "piece1" : "piece2");
    }

    /** Takes every piece off the board, for a position built with place. */
    public static void clear (CCanvas canvas) throws Exception
    {
        for (int colour = 1; colour <= 2; colour ++)
            for (Piece piece : pieces (canvas, colour))
                piece.isDead = true;
        for (int r = 0; r < 8; r ++)
            for (int c = 0; c < 8; c ++)
            {
                canvas.colourArray [r][c] = 0;
                canvas.pieceArray [r][c] = 77;
            }
    }

    /** Puts piece index (0 to 7 pawns, 8 and 9 rooks, then knights, bishops, queen 14, king 15) on a square. */
    public static Piece place (CCanvas canvas, int colour, int index, int row, int col) throws Exception
    {
        Piece piece = pieces (canvas, colour) [index];
        piece.isDead = false;
        piece.pieceRow = row;
        piece.pieceCol = col;
        piece.setWeight ();
        canvas.colourArray [row][col] = colour;
        canvas.pieceArray [row][col] = index;
        return piece;
    }
}
