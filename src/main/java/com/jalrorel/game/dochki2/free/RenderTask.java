package com.jalrorel.game.dochki2.free;

class RenderTask implements Runnable {
    final MidletViewOGL owner;
    public boolean running;
    public boolean hasFrame;
    public boolean painted;
    public Object lock;
    public GameCanvas pendingDisplayable;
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
        OglRenderer.init(this.owner.getHolder(), this.owner.canvasWidth, this.owner.canvasHeight);
        OglRenderer.contextLost = false;

        while(this.running) {
            if (AppCtrl.bStatePause) {
                try { Thread.sleep(100); } catch (Exception e) { }

                synchronized(this.lock) {
                    this.painted = true;
                    this.pendingDisplayable = null;
                    this.hasFrame = false;
                    this.lock.notify();
                    continue;
                }
            }

            if (OglRenderer.contextLost) {
                OglRenderer.destroy();
                OglRenderer.init(this.owner.getHolder(), this.owner.canvasWidth, this.owner.canvasHeight);
                OglRenderer.contextLost = false;
            }

            synchronized(this) {
                if (!this.hasFrame) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) { }
                }
            }

            try {
                if (this.running) {
                    OglRenderer.beginPaint();
                    this.pendingDisplayable.paint(this.owner.glRenderer);
                    synchronized(this.lock) {
                        this.painted = true;
                        this.lock.notify();
                    }

                    OglRenderer.endPaint();

                }
            } finally {
                synchronized(this.lock) {
                    this.pendingDisplayable = null;
                    this.hasFrame = false;
                    this.painted = true;
                    this.lock.notify();
                }
            }
        }

        OglRenderer.destroy();
    }
}
