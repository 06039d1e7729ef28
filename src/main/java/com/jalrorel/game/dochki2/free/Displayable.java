/*
 * Base class for screens that holds a title, ticker, command listener, size and a current flag,
 * with empty onSetCurrent and onUnsetCurrent hooks for subclasses. It also keeps one static key
 * and value pair shared by all instances, which the property-result methods read and write.
 */
package com.jalrorel.game.dochki2.free;

public abstract class Displayable {
    private static Object propertyValue;
    public static Object propertyKey;
    protected String title;
    protected ChecksumString ticker;
    protected CommandListener commandListener;
    protected int width;
    protected int height;
    protected boolean current;

    static {
        propertyValue = null;
        propertyKey = null;
    }

    protected Displayable() {
        this.title = null;
        this.ticker = null;
        this.commandListener = null;
        this.width = 0;
        this.height = 0;
        this.current = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only rejects null; the command itself is not stored here.
     */
    public void addCommand(Command cmd) {
        if (cmd == null) {
            throw new NullPointerException();
        }
    }

    public void setCommandListener(CommandListener l) {
        this.commandListener = l;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    protected void sizeChanged(final int w, final int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * The hooks fire only on an actual change, so a repeated call with the same value does
     * nothing.
     */
    protected void setStateCurrent(final boolean current) {
        if (current != this.current) {
            this.current = current;

            if (current) {
                this.onSetCurrent();
            } else {
                this.onUnsetCurrent();
            }
        }
    }

    protected void onSetCurrent() {
    }

    protected void onUnsetCurrent() {
    }

    /**
     * Returns propertyValue after the set step. That is the old value when key is propertyKey by
     * reference, and otherwise the key just stored.
     */
    public Object dfnc_getPropertyResult(final Object key) {
        this.dfnc_setPropertyResult(key);
        return propertyValue;
    }

    /**
     * A key that is the same reference as propertyKey returns the stored value unchanged. Any
     * other key, null included, overwrites propertyValue, and the result is then propertyKey if
     * set, else that key. Example: with propertyKey null and key K, propertyValue becomes K and K
     * is returned.
     */
    public Object dfnc_setPropertyResult(final Object key) {
        Object result;

        if (key == propertyKey) {
            result = propertyValue;
        } else {
            propertyValue = key;
            result = (propertyKey != null ? propertyKey : propertyValue);
        }

        return result;
    }

    /**
     * The default only prints the stack trace, so a null argument throws NullPointerException
     * here.
     */
    public void dfnc_setXorer(final Exception e) {
        e.printStackTrace();
    }
}
