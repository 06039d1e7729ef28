/*
 * Base for full-screen game canvases. It takes its size from the shared view, maps Android key
 * codes to game actions, and forwards visibility changes to hooks that do nothing by default. The
 * size is read once at construction and checked again each time the canvas becomes current; if it
 * changed, sizeChanged runs before showNotify.
 */
package com.jalrorel.game.dochki2.free;

public abstract class BaseCanvas extends Displayable
{
    public static Object appNameKey;
    private final int[][] keyMap;
    
    static {
        BaseCanvas.appNameKey = "MIDlet-Name";
    }
    
    protected BaseCanvas() {
        // Each pair maps an Android key code to a game action code; 19 to 23 are the D-pad up,
        // down, left, right and centre key codes.
        this.keyMap = new int[][] { { 19, 1 }, { 20, 6 }, { 21, 2 }, { 22, 5 }, { 23, 8 } };
        AppCtrl.midletview.setCanvasSize(-1, -1);
        this.width = AppCtrl.midletview.canvasWidth;
        this.height = AppCtrl.midletview.canvasHeight;
    }
    
    /**
     * Linear search over keyMap, so key 22 returns 5, and any unmapped code returns 0.
     */
    public int getGameAction(final int n) {
        for (int i = 0; i < this.keyMap.length; ++i) {
            if (this.keyMap[i][0] == n) {
                return this.keyMap[i][1];
            }
        }
        return 0;
    }
    
    @Override
    public int getHeight() {
        return this.height;
    }
    
    @Override
    public int getWidth() {
        return this.width;
    }
    
    protected void hideNotify() {
    }
    
    protected void keyPressed(final int n) {
    }
    
    protected void keyReleased(final int n) {
    }
    
    @Override
    protected void onSetCurrent() {
        if (this.width != AppCtrl.midletview.canvasWidth || this.height != AppCtrl.midletview.canvasHeight) {
            // The fields are assigned inside the argument list, so getWidth and getHeight already
            // return the new size while sizeChanged runs.
            this.sizeChanged(this.width = AppCtrl.midletview.canvasWidth, this.height = AppCtrl.midletview.canvasHeight);
        }
        this.showNotify();
    }
    
    @Override
    protected void onUnsetCurrent() {
        this.hideNotify();
    }
    
    protected abstract void paint(final AbstractGraphics p0);
    
    protected void pointerDragged(final int x, final int y) {
    }
    
    protected void pointerPressed(final int x, final int y) {
    }
    
    protected void pointerReleased(final int x, final int y) {
    }
    
    /**
     * Does nothing until the shared view exists.
     */
    public final void repaint() {
        if (AppCtrl.midletview != null) {
            AppCtrl.midletview.draw(this);
        }
    }
    
    /**
     * Empty here; any drawing comes from repaint handing this canvas to the view.
     */
    public final void serviceRepaints() {
    }
    
    public void setFullScreenMode(final boolean b) {
    }
    
    protected void showNotify() {
    }
}
