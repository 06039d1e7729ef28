/*
 * Holds static command state and builds a text box titled with phoneNumber, with Ok and Cancel
 * commands handled by a StateCommandListener. It makes that box current on the shared display and
 * then sets textBoxShown.
 */
package com.jalrorel.game.dochki2.free;

class CommandState implements MidletListener
{
    public static boolean enabled;
    public static boolean textBoxShown;
    public static String phoneNumber;

    public static void createPhoneNumberTextBox()
    {
        TextBox alert = new TextBox(CommandState.phoneNumber, "", 30, 3);
        alert.addCommand(new Command("Ok", 4, 1));
        alert.addCommand(new Command("Cancel", 2, 2));
        alert.setCommandListener(new StateCommandListener());
        DisplayHolder.getDisplay(Main.instance).setCurrent(alert);

        textBoxShown = true;
    }
}
