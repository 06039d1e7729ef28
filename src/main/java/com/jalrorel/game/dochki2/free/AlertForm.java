package com.jalrorel.game.dochki2.free;

/**
 * Alert: a form whose items keep their labels.
 */
public abstract class AlertForm extends DialogForm {
}
