package com.jalrorel.game.dochki2.free;

/**
 * Render loop meant to run on its own thread. It sets up OpenGlGraphics for the owner's surface,
 * waits for a frame, paints pendingDisplayable with the owner's renderer, and signals on lock that
 * painting is done. While paused it sleeps in 100 ms steps and still marks each pass as painted
 * and notifies lock. Graphics are destroyed once running becomes false.
 */
class RenderTask implements Runnable {
    final MidletViewOGL owner;
    public boolean running;
    public boolean hasFrame;
    public boolean painted;
    public Object lock;
    public BaseCanvas pendingDisplayable;
    private long lastFrameTime;

    RenderTask(MidletViewOGL owner) {
        this.owner = owner;
        this.running = true;
        this.hasFrame = false;
        this.painted = false;
        this.lock = new Object();
        this.pendingDisplayable = null;
        this.lastFrameTime = 0L;
    }

    @Override
    public void run() {
        OpenGlGraphics.init(this.owner.getHolder(), this.owner.canvasWidth, this.owner.canvasHeight);
        OpenGlGraphics.contextLost = false;

        while(this.running) {
            if (AppCtrl.bStatePause) {
                try { Thread.sleep(100); } catch (Exception e) { }

                // The continue inside this block releases lock normally before the next pass.
                synchronized(this.lock) {
                    this.painted = true;
                    this.pendingDisplayable = null;
                    this.hasFrame = false;
                    this.lock.notify();
                    continue;
                }
            }

            // A lost context is torn down and rebuilt before any frame is painted, using the
            // owner's current canvas size.
            if (OpenGlGraphics.contextLost) {
                OpenGlGraphics.destroy();
                OpenGlGraphics.init(this.owner.getHolder(), this.owner.canvasWidth, this.owner.canvasHeight);
                OpenGlGraphics.contextLost = false;
            }

            // The frame wait uses this object's monitor, while completion is signalled on lock, so
            // whoever sets hasFrame must notify this object. The flag is checked once rather than
            // in a loop, so any wakeup goes on to the paint step, which does nothing when
            // pendingDisplayable is null.
            synchronized(this) {
                if (!this.hasFrame) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) { }
                }
            }

            try {
                if (this.running && this.pendingDisplayable != null) {
                    OpenGlGraphics.beginPaint();
                    this.pendingDisplayable.paint(this.owner.glRenderer);
                    // painted is signalled before endPaint, so a waiter may resume while endPaint
                    // is still running.
                    synchronized(this.lock) {
                        this.painted = true;
                        this.lock.notify();
                    }

                    OpenGlGraphics.endPaint();

                }
            } finally {
                // This runs even when painting throws, so the frame is cleared and any waiter on
                // lock is woken. The exception still propagates out of run.
                synchronized(this.lock) {
                    this.pendingDisplayable = null;
                    this.hasFrame = false;
                    this.painted = true;
                    this.lock.notify();
                }
            }
        }

        OpenGlGraphics.destroy();
    }
}
