/*
 * Asks whether to save the game. On Yes it writes the backed-up board and the game mode to a
 * record store, replacing any earlier save; No returns to the menu. On success the menu returns,
 * and on failure the prompt reports it.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

public class CSaver extends Alert implements CommandListener
{
    private Command yesCommand, noCommand;
    private ChickenChess game;
    /**
     * Set on the first Yes and never cleared, so later Yes presses on this prompt are ignored.
     */
    private boolean saving;

    public CSaver (ChickenChess cc)
    {
        super (null);

        yesCommand = new Command ("Yes", Command.OK, 0);
        noCommand = new Command ("No", Command.CANCEL, 1);

        setString ("Save Game?");

        addCommand (yesCommand);
        addCommand (noCommand);
        setCommandListener (this);

        game = cc;
        saving = false;
    }

    public void commandAction (Command command, Displayable displayable)
    {
        if (command.getCommandType () == Command.CANCEL)
            game.displayMenu ();

        if (command.getCommandType () == Command.OK && saving == false)
        {
            saving = true;
            setString ("Saving ...");
            saveGame ();
        }
    }

    private void saveGame ()
    {
        try    {
            // Deleting the old store first means records are added to an empty store, so their
            // order alone fixes what each value means. If there is no store yet, the thrown
            // exception is ignored.
            RecordStore.deleteRecordStore ("ChessBoard");
        }
        catch (Exception err)   { }

        RecordStore rs = null;
        boolean saved = false;

        try    {
            rs = RecordStore.openRecordStore("ChessBoard", true, 0, false);
        }
        catch (Exception err)   { }

        try    {
            // Writes 129 records, each an integer as decimal text. For each square in row-major
            // order it writes a colour record and then a piece record, and the mode comes last.
            // For example, square (0,1) gives the third and fourth records.
            for (int r = 0; r < 8; r ++)
            {
                for (int c = 0; c < 8; c ++)
                {
                    byte[] colourBytes = Integer.toString (game.colourBackup [r][c]).getBytes ();
                    rs.addRecord (colourBytes, 0, colourBytes.length);
                    byte[] pieceBytes = Integer.toString (game.pieceBackup [r][c]).getBytes ();
                    rs.addRecord (pieceBytes, 0, pieceBytes.length);
                }
            }

            byte[] modeBytes = Integer.toString (game.gameMode).getBytes ();
            rs.addRecord (modeBytes, 0, modeBytes.length);
            saved = true;
        }
        catch (Exception err)   { }

        try    {
            rs.closeRecordStore();
        }
        catch (Exception err)   { }

        // The menu returns only when every record was added; otherwise the prompt says so, and No
        // leaves.
        if (saved)
            game.displayMenu ();
        else
            setString ("Save Failed");
    }
}
