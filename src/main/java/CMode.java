/*
 * Lists three play modes. Choosing one stores its list index in the shared gameMode and opens a
 * new game screen; Back returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class CMode extends List implements CommandListener
{
    private ChickenChess chicken;
    private Command selectCommand, backCommand;

    public CMode (ChickenChess cc)
    {
        super ("Select Mode", List.IMPLICIT);

        selectCommand = new Command ("Select", Command.OK, 0);
        backCommand = new Command ("Back", Command.EXIT, 1);

        // Append order sets gameMode: 0 is shared two-player, 1 and 2 are against the phone, at
        // its Beginner and Advanced levels.
        append ("Two Player (Shared)", null);
        append ("Vs Phone (Beginner)", null);
        append ("Vs Phone (Advanced)", null);
        setSelectCommand (selectCommand);
        addCommand (backCommand);
        setCommandListener (this);

        chicken = cc;
    }

    public void commandAction (Command command, Displayable displayable)
    {
        if (command.equals (selectCommand))
        {
            // In an IMPLICIT list, picking an entry fires selectCommand, so this index is the
            // entry just chosen.
            int selected = getSelectedIndex ();
            // The mode must be stored before displayGame, which builds a fresh game canvas from
            // this MIDlet.
            chicken.gameMode = selected;
            chicken.displayGame ();
        }

        if (command.equals (backCommand))
            chicken.displayMenu ();
    }
}
