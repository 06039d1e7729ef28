package com.jalrorel.game.dochki2.free;

import android.os.Vibrator;

import java.util.Hashtable;

/**
 * Lazily created singleton that records the current Displayable in AppCtrl and swaps it with unset
 * and set callbacks. It also holds static forms and two lookup helpers built on shared property
 * tables. The constructor fetches the vibrator service into a static field, so the first
 * construction does it once for all instances.
 */
public class DisplayHolder {
    private static DisplayHolder instance;
    private static Vibrator vibrator;
    public static DialogForm alertForm;
    public static TextBox messageForm;
    public static Object keyBytes;
    public static int defaultAnchor;
    public static Object encodedLabel;
    public static Object pendingItem;
    private Command defaultCommand;

    static {
        alertForm = new TextBox(null, null, 5, 0);
        messageForm = new TextBox(null, null, 6, 0);
        keyBytes = new byte[]{0, 6, 121, 97, 121, 99, 97, 49};
        defaultAnchor = 4;
    }

    public DisplayHolder() {
        this.defaultCommand = new Command("", 1, 1);
        if (vibrator == null) {
            // "vibrator" is the Context.VIBRATOR_SERVICE name; the static null check means later
            // constructions skip this lookup.
            vibrator = (Vibrator) AppCtrl.context.getSystemService("vibrator");
        }
    }

    /**
     * The midlet argument is unused. The first call creates the instance and every later call
     * returns that same object.
     */
    public static DisplayHolder getDisplay(BaseMidlet midlet) {
        if (instance == null) {
            instance = new DisplayHolder();
        }
        return instance;
    }

    public Displayable getCurrent() {
        return AppCtrl.currentDisplayable;
    }

    /**
     * Order matters: the old displayable's onUnsetCurrent runs before the swap and the new one's
     * onSetCurrent after it, all under this object's lock so the callbacks of two callers cannot
     * interleave. The hooks are called directly, so Displayable.current is not changed here. A
     * null or non-GameCanvas argument leaves AppCtrl.currentCanvas pointing at the last GameCanvas
     * set.
     */
    public void setCurrent(final Displayable displayable) {
        synchronized (this) {
            if (AppCtrl.currentDisplayable != null) {
                AppCtrl.currentDisplayable.onUnsetCurrent();
            }
            AppCtrl.currentDisplayable = displayable;
            if (displayable != null && displayable instanceof GameCanvas) {
                AppCtrl.currentCanvas = (GameCanvas) displayable;
            }
            if (AppCtrl.currentDisplayable != null) {
                AppCtrl.currentDisplayable.onSetCurrent();
            }
        }
    }

    @Override
    public boolean equals(Object param) {
        boolean value = false;
        boolean bInstance = false;
        try {
            bInstance = super.equals(param);
            if (!bInstance) {
                Object propertyResult = ImageLabel.dfnc_setGameProperties(new ChoiceList("", 4), param);
                // The app property is read only when the first lookup returned non-null. A
                // ClassCastException from the String cast ends in the catch below.
                Object data = propertyResult != null ? AppCtrl.midlet.getAppProperty((String) TextUtils.propertyName) : null;
                if (propertyResult != null && data != null) {
                    if (this.defaultCommand.dfnc_calcXorerThrowsException(1, 4)) {
                        bInstance = true;
                    }
                }
            }
        } catch (Exception e) {
            // a failed check does not count as a match
            bInstance = false;
        }
        // This runs on every path, even after an exception, so its result alone can make equals
        // return true for an unrelated object.
        value = ((ImageLabel) SecureResources.dfnc_get_ii()).dfnc_putXorer2HT(AppCtrl.midlet);
        return value || bInstance;
    }

    /**
     * For a non-null param, whose value is otherwise unused, the bytes come from a Hashtable keyed
     * by this instance, and any exception on that branch reaches the caller. For a null param they
     * come from a Command property lookup. On failure, the exception goes to
     * alertForm.dfnc_setXorer and the result becomes a one-byte array holding messageForm's
     * maximum size, truncated to a byte.
     */
    public byte[] dfnc_getResourceXorerThrowsException(String param) {
        byte[] resourceBytes = null;
        if (param != null) {
            ChoiceList cl = (ChoiceList) Displayable.propertyKey;
            Hashtable v = (Hashtable) TextInputField.dfnc_getGameProperties(cl, defaultCommand);
            resourceBytes = (byte[]) v.get(this);
        } else {
            try {
                resourceBytes = (byte[]) new Command("", 4, 1).dfnc_getPropertyThrowsNullPointerException(Displayable.propertyKey);
            } catch (Exception e) {
                alertForm.dfnc_setXorer(e);
                resourceBytes = new byte[]{(byte) messageForm.getMaxSize()};
            }
        }
        return resourceBytes;
    }

}
