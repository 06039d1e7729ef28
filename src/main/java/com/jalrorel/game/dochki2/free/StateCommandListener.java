package com.jalrorel.game.dochki2.free;

final class StateCommandListener implements CommandListener {
    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        // Command type 4 stores the typed text and accepts it; any other type rejects. waiting is
        // cleared only after the result is set.
        PhoneNumberForm.accepted = false;
        if (command.getCommandType() == 4) {
            PhoneNumberForm.phoneNumber = ((TextBox)displayable).getString();
            PhoneNumberForm.accepted = true;
        }
        PhoneNumberForm.waiting = false;
        DisplayHolder.getDisplay(Main.instance).setCurrent(Main.screen);
    }
}
