/*
 * Main menu listing New Game, Audio, Rules and Exit. Selecting an entry asks the MIDlet to show
 * the matching screen or to quit.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ChickenMenu extends List implements CommandListener
{
    private ChickenChess chicken;
    private Command selectCommand;

    public ChickenMenu (ChickenChess cc)
    {
        super ("Main Menu", List.IMPLICIT);

        selectCommand = new Command ("Select", Command.OK, 0);
        append ("New Game", null);
        append ("Audio", null);
        append ("Rules", null);
        append ("Exit", null);
        setSelectCommand (selectCommand);
        setCommandListener (this);

        chicken = cc;
        // Each new menu clears hasLoaded and sets gameMode back to two-player, so the next game
        // starts from these defaults unless a mode is chosen.
        chicken.hasLoaded = false;
        chicken.gameMode = 0;
    }

    public void commandAction (Command command, Displayable displayable)
    {
        if (command.equals (selectCommand))
        {
            int selected = getSelectedIndex ();
            // The cases follow append order, so adding or reordering entries means updating this
            // switch to match.
            switch (selected)
            {
                case 0    :    chicken.displayModes ();
                            break;

                case 1    :    chicken.displaySettings ();
                            break;

                case 2    :    chicken.displayHelp ();
                            break;

                case 3    :    chicken.exitApp ();
                            break;
            }
        }

        if (command.getCommandType () == Command.EXIT)
            chicken.exitApp ();
    }
}
