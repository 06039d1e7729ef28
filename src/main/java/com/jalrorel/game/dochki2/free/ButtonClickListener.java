package com.jalrorel.game.dochki2.free;

import android.view.View;

/**
 * Click listener of a form's command buttons: each button carries its Command as tag, and a click
 * hands that command to the form's CommandListener.
 */
class ButtonClickListener implements View.OnClickListener {

    final Displayable displayable;
    final DialogForm owner;

    ButtonClickListener(Displayable displayable, DialogForm owner) {
        this.displayable = displayable;
        this.owner = owner;
    }

    public void onClick(View view) {
        if (owner.commandListener != null) {
            owner.commandListener.commandAction((Command) view.getTag(), displayable);
        }
    }
}
