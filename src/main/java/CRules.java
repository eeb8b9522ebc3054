/*
 * Shows a fixed page with the game's rules as one text item, with a single Back command that
 * returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class CRules extends Form implements CommandListener
{
    private ChickenChess chicken;
    private Command backCommand;

    public CRules (ChickenChess cc)
    {
        super ("Rules");

        chicken = cc;
        // The item has no label, so only the text shows. It states the variant's rules: capturing
        // is forced, and the player whose pieces are all captured first wins.
        append (new StringItem (null, "The aim is to get all your pieces captured before the opponent. It is mandatory to capture the opponent's piece if possible at any turn. In case more than one piece can be captured, you may select from the options. All pieces move in the same manner as regular chess. The King is like any other piece. Castling, en-passant, check and checkmate are not applicable"));
        backCommand = new Command ("Back", Command.BACK, 1);
        addCommand (backCommand);
        setCommandListener (this);
    }

    public void commandAction (Command command, Displayable displayable)
    {
        if (command.equals (backCommand))
            chicken.displayMenu ();
    }
}
