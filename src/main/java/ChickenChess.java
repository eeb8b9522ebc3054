/*
 * Runs the game as a MIDlet and serves as the hub that every screen calls back into. Each display
 * method builds a fresh screen, makes it current, and drops references to screens it leaves. It
 * also holds state the screens share: the audio choice, the game mode, a loaded flag, and two 8x8
 * backup grids of colour and piece values that the save prompt writes out. The four images are
 * loaded once, at first start, and passed to each new game canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ChickenChess extends MIDlet
{
    public Display display;
    public boolean hasLoaded;
    public int audioLevel, gameMode;
    private boolean started;

    public int[][] colourBackup, pieceBackup;

    private ChickenMenu menuScreen;
    private CRules rulesScreen;
    private CAudio audioScreen;
    private CCanvas gameCanvas;
    private CSaver saveScreen;
    private CMode modeScreen;

    private Image gridImage, borderImage, whiteImage, blackImage;

    public ChickenChess ()
    {
        colourBackup = new int [8][8];
        pieceBackup = new int [8][8];
        started = false;
        audioLevel = 0;
        gameMode = 0;
    }

    public void startApp ()
    {
        // startApp runs again after a pause, and this flag keeps the images and menu from being
        // rebuilt on resume.
        if (started == false)
        {
            started = true;
            display = Display.getDisplay (this);
            try    {
                gridImage = Image.createImage ("/grid.png");
                borderImage = Image.createImage ("/border.png");
                whiteImage = Image.createImage ("/white.png");
                blackImage = Image.createImage ("/black.png");
            }
            catch (Exception err)    { }
            displayMenu ();
        }
    }

    public void pauseApp () { }

    public void destroyApp (boolean unconditional)
    {
    }

    public void displayMenu ()
    {
        rulesScreen = null;
        audioScreen = null;
        saveScreen = null;
        System.gc ();
        // Building the menu resets hasLoaded and gameMode, so every return to the menu clears
        // them.
        menuScreen = new ChickenMenu (this);
        try    {
            Thread.sleep (50);
        }
        catch (Exception err)    { }

        display.setCurrent (menuScreen);
    }

    public void displayGame ()
    {
        menuScreen = null;
        if (gameCanvas != null)
            gameCanvas = null;
        gameCanvas = new CCanvas (this, gridImage, borderImage, whiteImage, blackImage);
        display.setCurrent (gameCanvas);
    }

    public void displayHelp ()
    {
        menuScreen = null;
        rulesScreen = new CRules (this);
        display.setCurrent (rulesScreen);
    }

    public void displaySettings ()
    {
        menuScreen = null;
        audioScreen = new CAudio (this);
        display.setCurrent (audioScreen);
    }

    public void displaySave ()
    {
        // A new prompt each time starts with its saving flag clear, so Yes works again on the next
        // save.
        saveScreen = new CSaver (this);
        try    {
            Thread.sleep (33);
        }
        catch (InterruptedException err)    {
        }
        display.setCurrent (saveScreen);
    }

    public void displayModes ()
    {
        menuScreen = null;
        modeScreen = new CMode (this);
        display.setCurrent (modeScreen);
    }

    public void exitApp ()
    {
        gameCanvas = null;
        menuScreen = null;
        rulesScreen = null;
        audioScreen = null;
        saveScreen = null;
        blackImage = null;
        whiteImage = null;
        gridImage = null;
        borderImage = null;
        destroyApp (true);
        notifyDestroyed ();
    }
}
