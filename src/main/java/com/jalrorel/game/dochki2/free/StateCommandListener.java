/*
 * When a text box command fires, type 4 copies the box text into CommandState.phoneNumber and sets
 * enabled, while any other type leaves enabled false; both clear textBoxShown and return the
 * display to Main.screen.
 */
package com.jalrorel.game.dochki2.free;

final class StateCommandListener implements CommandListener {
    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        CommandState.enabled = false;
        if (command.getCommandType() == 4) {
            CommandState.phoneNumber = ((TextBox)displayable).getString();
            CommandState.enabled = true;
        }
        CommandState.textBoxShown = false;
        DisplayHolder.getDisplay(Main.instance).setCurrent(Main.screen);
    }
}
