/*
 * Hands frames to a RenderTask running on its own thread. draw places the canvas in the task and
 * blocks until the task reports it painted. Surface callbacks start that thread and flag a lost GL
 * context when the size changes, and destroy stops it and joins it.
 */
package com.jalrorel.game.dochki2.free;

import android.content.Context;
import android.view.SurfaceHolder;

public class MidletViewOGL extends MidletView {

	private RenderTask  renderTask = null;
	private Thread  renderThread = null;

	public OpenGlGraphics glRenderer = null;

	public MidletViewOGL(Context context) {
		super( context );
		holder.setType( SurfaceHolder.SURFACE_TYPE_GPU );
		glRenderer = new OpenGlGraphics();
	}

	@Override
	protected void init() {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		init();
		// A size change after GL setup marks the context as lost.
		if ( OpenGlGraphics.initialized && ( OpenGlGraphics.screenWidth != canvasWidth ||
			 OpenGlGraphics.screenHeight != canvasHeight ) )
			OpenGlGraphics.contextLost = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ready = false;
		init();
		// An existing task is stopped and its thread joined before a new one starts.
		if ( renderTask != null ) destroy();
		renderTask = new RenderTask( this );
		renderThread = new Thread( renderTask );
		renderThread.setPriority( Thread.MAX_PRIORITY );
		renderThread.start();
		ready = true;
	}

	/**
	 * A three-step handshake: wait on lock while an earlier frame is pending, post this one and
	 * notify the task, then wait on lock until painted is true.
	 */
	public void draw( BaseCanvas c ) {
		if ( ready && c != null &&  ! AppCtrl.bStatePause )
		synchronized( holder ) { if ( renderTask != null ) {
			synchronized ( renderTask.lock ) { if ( renderTask.hasFrame )
				try { renderTask.lock.wait(); } catch ( Exception e ) {}; }
			synchronized ( renderTask ) {
				renderTask.pendingDisplayable = c;
				renderTask.hasFrame = true;
				renderTask.painted = false;
				renderTask.notify();
			};
			synchronized ( renderTask.lock ) { if ( ! renderTask.painted )
				try { renderTask.lock.wait(); } catch ( Exception e ) {}; }
		} };
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// Clears hasFrame and running and joins the thread, so no frame is rendered after this
		// returns.
		synchronized( holder ) { if ( renderTask != null ) {
			synchronized ( renderTask ) {
				renderTask.hasFrame = false;
				renderTask.running = false;
				renderTask.notify();
			};
			try {;
				renderThread.join();
			} catch ( Exception e ) {;};
			renderThread = null;
			renderTask = null;
		} };
	};
	
}
