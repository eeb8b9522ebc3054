/*
 * Shows an exclusive On/Off list for game sounds. The list is preselected from the shared
 * audioLevel, and pressing Done writes the chosen index back to it and returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class CAudio extends List implements CommandListener
{
    private ChickenChess chicken;
    private Command doneCommand;

    public CAudio (ChickenChess cc)
    {
        super ("Game Sounds", List.EXCLUSIVE);
        doneCommand = new Command ("Done", Command.BACK, 1);
        chicken = cc;
        append ("On", null);
        append ("Off", null);
        // Index 0 is On and 1 is Off, so audioLevel must stay 0 or 1 for this preselection to be
        // valid.
        setSelectedIndex (chicken.audioLevel, true);
        addCommand (doneCommand);
        setCommandListener (this);
    }
    public void commandAction (Command command, Displayable displayable)
    {
        if (command == doneCommand)
        {
            chicken.audioLevel = getSelectedIndex ();
            chicken.displayMenu ();
        }
    }
}
