/*
 * Main game screen. At construction it records the screen size in static fields. Key and touch
 * events become flags in KeyBindings and calls to TouchInput, and painting is delegated to
 * Main.game with optional overlays on top. Hiding pauses the game and showing calls GameApp.start.
 * sizeChanged checks each new size against GameApp.orientation, either storing it as pending or
 * switching noFlipMode on and redrawing.
 */
package com.jalrorel.game.dochki2.free;

class GameCanvas extends BaseCanvas implements CommandListener
{
    public static int screenWidth;
    public static int screenHeight;
    public static int canvasHeight;
    public static int gameAreaHeight;
    
    public GameCanvas() {
        this.setFullScreenMode(true);
        GameCanvas.screenWidth = this.getWidth();
        GameCanvas.screenHeight = this.getHeight();
        GameCanvas.canvasHeight = GameCanvas.screenHeight;
        // The game area is the canvas height minus the ad banner's height.
        GameCanvas.gameAreaHeight = GameCanvas.canvasHeight - AdBanner.getBannerHeight();
    }
    
    @Override
    public void commandAction(final Command command, final Displayable displayable) {
    }
    
    @Override
    protected final void keyPressed(final int n) {
        // Set for every key, soft keys included, before any other branch.
        KeyBindings.keyPressed = true;
        // A soft key is a tap off the screen, which only the button that its flag names takes.
        if (n == KeyBindings.LSK1 || n == KeyBindings.LSK2 || n == KeyBindings.RSK1 || n == KeyBindings.RSK2) {
            KeyBindings.softKeyLeft = n == KeyBindings.LSK1 || n == KeyBindings.LSK2;
            KeyBindings.softKeyRight = !KeyBindings.softKeyLeft;
            TouchInput.touchX = TouchInput.touchY = -1024;
            TouchInput.release();
            // Soft keys return here, so they never set a direction or fire flag.
            return;
        }
        // Action codes come from BaseCanvas's D-pad map: 1 up, 6 down, 2 left, 5 right, 8 fire. An
        // unmapped key yields 0 and sets otherPressed.
        switch (this.getGameAction(n)) {
            case 1:
                KeyBindings.upPressed = true;
                break;
            case 6:
                KeyBindings.downPressed = true;
                break;
            case 2:
                KeyBindings.leftPressed = true;
                break;
            case 5:
                KeyBindings.rightPressed = true;
                break;
            case 8:
                KeyBindings.firePressed = true;
                break;
            default:
                KeyBindings.otherPressed = true;
                break;
        }
    }
    
    @Override
    protected final void keyReleased(final int n) {
        // Any key release calls releaseKeys, whichever key it was.
        KeyBindings.releaseKeys();
    }
    
    @Override
    protected final void pointerDragged(final int x, final int y) {
        TouchInput.dragged(x, y);
    }
    
    @Override
    protected final void pointerPressed(final int x, final int y) {
        TouchInput.press(x, y);
    }
    
    @Override
    protected final void pointerReleased(final int x, final int y) {
        TouchInput.release();
    }
    
    public void enableCommandListener(final boolean b) {
        // The flag swaps which command gets type 4 with priority 1 and which gets type 1 with
        // priority 2. New commands are created on every call.
        if (!b) {
            CommandHolder.primaryCommand = new Command("", 4, 1);
            CommandHolder.secondaryCommand = new Command("", 1, 2);
        }
        else {
            CommandHolder.primaryCommand = new Command("", 1, 2);
            CommandHolder.secondaryCommand = new Command("", 4, 1);
        }
        this.addCommand(CommandHolder.primaryCommand);
        this.addCommand(CommandHolder.secondaryCommand);
        this.setCommandListener(this);
    }
    
    @Override
    protected void hideNotify() {
        // Runs only once a game exists; it pauses the game and sets GameApp.musicRestart.
        if (Main.game != null) {
            Main.game.paused();
            GameApp.musicRestart = true;
        }
    }
    
    @Override
    public void paint(final AbstractGraphics abstractGraphics) {
        // The game is drawn first, so the sound-ad and debug overlays appear on top of it.
        Main.game.draw(abstractGraphics);
        if (GameApp.ssadEnabled) {
            SoundAdPlayer.draw(abstractGraphics);
        }
        if (GameApp.debugOverlay) {
            GameApp.drawDebug(abstractGraphics);
        }
    }
    
    public static boolean platformRequest(String string) {
        boolean b = false;
        // Strings of two characters or fewer are never sent and return false with no message. When
        // the request throws, the message is set in the catch and then again because b is still
        // false.
        if (string.length() > 2) {
            try {
                b = Main.instance.platformRequest(string);
            }
            catch (Exception ex) {
                GameScreen.setMenuBadPlatformRequest("\u0421\u041e\u0415\u0414\u0418\u041d\u0415\u041d\u0418\u0415 \u0417\u0410\u0412\u0415\u0420\u0428\u0415\u041d\u041e");
                GameApp.showException(ex);
            }
            if (!b) {
                GameScreen.setMenuBadPlatformRequest("\u0421\u041e\u0415\u0414\u0418\u041d\u0415\u041d\u0418\u0415 \u0417\u0410\u0412\u0415\u0420\u0428\u0415\u041d\u041e");
            }
        }
        return b;
    }
    
    public void redraw() {
        this.repaint();
        this.serviceRepaints();
    }
    
    @Override
    public void sizeChanged(final int n, final int n2) {
        // Orientation 0 ignores size changes entirely, so the pending size stays untouched.
        if (GameApp.orientation == 0) {
            return;
        }
        // A size that contradicts the required orientation is not stored.
        if (GameApp.orientation == 1 && n > n2) {
            // -1 marks that no usable size is pending; exceptions from the redraw are ignored.
            GameApp.pendingHeight = -1;
            GameApp.pendingWidth = -1;
            GameApp.noFlipMode = true;
            try {
                Main.screen.redraw();
            }
            catch (Exception ex) {}
            return;
        }
        // Any size is stored unless orientation 2 meets a portrait size. With orientation 2,
        // 480x800 falls through and is rejected below, while 800x480 is stored; orientation 1
        // rejected 800x480 above.
        if (GameApp.orientation != 2 || n >= n2) {
            GameApp.noFlipMode = false;
            GameApp.pendingWidth = n;
            GameApp.pendingHeight = n2;
            return;
        }
        GameApp.pendingHeight = -1;
        GameApp.pendingWidth = -1;
        GameApp.noFlipMode = true;
        try {
            Main.screen.redraw();
        }
        catch (Exception ex2) {}
    }
    
    @Override
    protected void showNotify() {
        GameApp.start();
    }
}
