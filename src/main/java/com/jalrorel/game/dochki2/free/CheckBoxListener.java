/*
 * Forwards every checked-state change to the owning ChoiceList's notifyStateChanged, ignoring
 * which button changed and its new value.
 */
package com.jalrorel.game.dochki2.free;

import android.widget.CompoundButton;

class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final ChoiceList owner;

    CheckBoxListener(ChoiceList owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.owner.notifyStateChanged();
    }
}
