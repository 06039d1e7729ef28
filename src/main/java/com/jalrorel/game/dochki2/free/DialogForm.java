/*
 * Lays out a dialog body with a scrolling vertical content area above a horizontal bar of command
 * buttons, sized to fill all but a seventh of the screen width on each axis. Becoming current
 * shows the dialog, and leaving dismisses it. Both actions post a task to the UI thread, then poll
 * every 20 ms until waitingForShow turns false or the dialog field turns null. Locking on root
 * keeps a show and a dismiss from overlapping.
 */
package com.jalrorel.game.dochki2.free;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class DialogForm extends Displayable {
    public static final String[] emptyStrings = {"", "", ""};
    /**
     * Volatile, so the polling loop in dismissDialog sees writes made by other threads.
     */
    protected volatile Dialog dialog = null;
    protected ScrollView scroll;
    protected LinearLayout root;
    protected LinearLayout commandBar;
    protected LinearLayout contentLayout;
    protected ItemStateListener menu;
    protected ButtonClickListener clickListener;
    /**
     * Set true before the show task is posted; showDialog spins until another thread clears it.
     */
    volatile boolean waitingForShow;
    private volatile Handler handler;

    public DialogForm() {
        this.scroll = null;
        this.root = null;
        this.commandBar = null;
        this.contentLayout = null;
        this.menu = null;
        this.clickListener = null;
        this.waitingForShow = true;
        this.handler = null;
        this.scroll = new ScrollView(AppCtrl.context);
        this.root = new LinearLayout(AppCtrl.context);
        this.commandBar = new LinearLayout(AppCtrl.context);
        this.contentLayout = new LinearLayout(AppCtrl.context);
        // Orientation 1 is LinearLayout.VERTICAL, so content items stack; the command bar uses 0,
        // horizontal.
        this.contentLayout.setOrientation(1);
        this.scroll.addView(this.contentLayout);
        this.commandBar.setOrientation(0);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        AppCtrl.context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // One seventh of the screen width is subtracted from both minimum sizes; a 720x1280 screen
        // gives n=102 and a minimum of 618x1178.
        final int n = displayMetrics.widthPixels / 7;
        this.root.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.root.setOrientation(1);
        this.root.setMinimumWidth(displayMetrics.widthPixels - n);
        this.root.setMinimumHeight(displayMetrics.heightPixels - n);
        // The scroll view wraps its height with weight 1, so it takes the space left over and the
        // command bar keeps its natural height at the bottom.
        this.root.addView(this.scroll, new LinearLayout.LayoutParams(-1, -2, 1.0f));
        this.root.addView(this.commandBar, new LinearLayout.LayoutParams(-1, -2));
        // A single listener serves every button; each button's tag carries its Command.
        this.clickListener = new ButtonClickListener(this, this);
    }

    @Override
    public void setTitle(final String title) {
        super.setTitle(title);
        // Failures while updating a live dialog are only printed, so the stored title still
        // changes.
        try {
            if (this.dialog != null) {
                this.dialog.setTitle(title);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onSetCurrent() {
        // The dialog is shown only if it is absent or hidden, so calling this again while it is
        // showing does nothing.
        synchronized (this.root) {
            if (this.dialog == null || !this.dialog.isShowing()) {
                this.showDialog();
            }
        }
    }

    @Override
    protected void onUnsetCurrent() {
        synchronized (this.root) {
            if (this.dialog != null) {
                this.dismissDialog();
            }
        }
    }

    /**
     * Sizes come from the content layout, which Android reports as 0 until it has been laid out.
     */
    @Override
    public int getWidth() {
        return this.contentLayout.getWidth();
    }

    @Override
    public int getHeight() {
        return this.contentLayout.getHeight();
    }

    @Override
    public void addCommand(final Command command) {
        synchronized (this.commandBar) {
            super.addCommand(command);
            final Button button = new Button(AppCtrl.context);
            button.setTag(command);
            String s;
            // The long label is preferred when present, since buttons have room for it.
            if (command.longLabel != null) {
                s = command.longLabel;
            }
            else {
                s = command.label;
            }
            button.setText(s);
            button.setOnClickListener(this.clickListener);
            int n;
            // Priority becomes the button's slot in the bar. A negative value puts it first, and a
            // value past the current count appends it; with 2 buttons, a priority of 5 becomes
            // index 2.
            if ((n = command.priority) < 0) {
                n = 0;
            }
            else if (n > this.commandBar.getChildCount()) {
                n = this.commandBar.getChildCount();
            }
            this.commandBar.addView(button, n, new LinearLayout.LayoutParams(-2, -2, 1.0f));
        }
    }

    // Posts the dialog to the UI thread and blocks until it has been shown.
    private final void showDialog() {
        this.waitingForShow = true;
        AppCtrl.context.runOnUiThread(new DialogShowTask(this));
        while (this.waitingForShow) {
            SystemClock.sleep(20L);
        }
    }

    // Posts the dismissal to the UI thread and blocks until the dialog is gone.
    private final void dismissDialog() {
        AppCtrl.context.runOnUiThread(new DialogDismissTask(this));
        while (this.dialog != null) {
            SystemClock.sleep(20L);
        }
    }
}
