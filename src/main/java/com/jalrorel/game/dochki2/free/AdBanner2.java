/*
 * Runs an ad banner from a background thread started by prepare. That thread drives every view
 * change by posting numbered actions, which the UI thread runs through this object's run method.
 * The thread waits for the subclass to report a load result through received, then applies
 * requested show or hide changes; in non-animated mode it also shrinks or restores the game canvas
 * by the banner's height. show, hide and deinit only flip static flags that the loop polls, so
 * prepare must come first, and deinit ends the loop. All state is static, and prepare refuses to
 * start while a banner view exists or a loop is running.
 */
package com.jalrorel.game.dochki2.free;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public abstract class AdBanner2 implements Animation.AnimationListener, Runnable
{
  /**
   * Computed when the class loads, so AppCtrl.context must already be set by the first use of this
   * class.
   */
  protected static float density = AppCtrl.context.getResources().getDisplayMetrics().density;
  /**
   * Above 0, isBannerShown reports shown; otherwise it reports wantShown, and prepare sets shown
   * to true at the start.
   */
  protected static int layoutMode = 0;
  protected static int slot = 0;
  protected static int intervalMs = 180;
  protected static boolean adjustsCanvasTop = true;
  protected static boolean animated = true;
  private static Animation fadeInAnim = null;
  private static Animation fadeOutAnim = null;
  private static volatile View bannerView = null;
  private static volatile boolean shown = false;
  private static volatile boolean wantShown = false;
  private static volatile boolean lastShown = false;
  private static volatile boolean stopRequested = false;
  private static volatile int viewHeight = 0;
  private static volatile boolean running = false;
  private static LinearLayout layout = null;
  /**
   * Handshake with run: 0 means idle, -1 tells a fresh thread to enter bannerLoop, and 1 to 6
   * select a UI action; run resets it to 0 when done.
   */
  private volatile int pendingAction = 0;
  /**
   * 0 while waiting, 1 after a failed load, 2 after a successful one, as set by received.
   */
  private volatile int response = 0;

  /**
   * Stops the loop, then polls every 30 ms, at most 90 times (about 2.7 s), for the loop to clear
   * bannerView. It returns early once the view is gone and returns silently if the wait runs out.
   */
  public static final void deinit()
  {
    int i = 0;
    running = false;
    Thread.yield();
    while (true)
    {
      if ((bannerView == null) || (i >= 90))
        return;
      SystemClock.sleep(30L);
      i += 1;
    }
  }

  public static final void show()
  {
    if (isBannerShown())
      return;
    shown = true;
    wantShown = true;
  }

  public static final void hide()
  {
    if (!isBannerShown())
      return;
    shown = false;
    wantShown = false;
  }

  public static final boolean isBannerShown()
  {
    return layoutMode > 0 ? shown : wantShown;
  }

  protected static final void prepare(AdBanner2 paramAdBanner2, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean1, boolean paramBoolean2)
  {
    // The check is not atomic, so two prepare calls racing from different threads could both pass
    // it.
    if ((bannerView == null) && (!running))
    {
      layoutMode = paramInt1;
      slot = paramInt2;
      intervalMs = paramInt3;
      adjustsCanvasTop = paramBoolean1;
      animated = paramBoolean2;
      layout = AppCtrl.getAddLayout();
      if (layoutMode < 1)
        shown = true;
      // Set before the thread starts so that run, on the new thread, enters bannerLoop rather than
      // a UI action.
      paramAdBanner2.pendingAction = -1;
      running = true;
      new Thread(paramAdBanner2).start();
      Thread.yield();
    }
  }

  protected void received(boolean paramBoolean)
  {
    this.response = paramBoolean ? 2 : 1;
  }

  private boolean awaitResponse()
  {
    // Polls every 40 ms with no timeout, so the subclass must call received for each request or
    // the worker thread waits forever.
    while (this.response == 0)
      SystemClock.sleep(40L);
    return this.response == 2;
  }

  public void setVisibility(int paramInt)
  {
    if (layout != null)
      layout.setVisibility(paramInt);
    if (bannerView != null)
      bannerView.setVisibility(paramInt);
  }

  // hands an action to the UI thread; action 4 is not awaited
  private final synchronized void postAction(int paramInt)
  {
    // The first wait keeps a previous action from being overwritten. The synchronized modifier
    // lets only one caller per instance post at a time.
    waitIdle();
    this.pendingAction = paramInt;
    AppCtrl.context.runOnUiThread(this);
    Thread.yield();
    if (paramInt != 4)
      waitIdle();
  }

  private final void waitIdle()
  {
    while (this.pendingAction != 0)
      SystemClock.sleep(10L);
  }

  public void run()
  {
    try
    {
      switch (this.pendingAction)
      {
      case -1:
        this.pendingAction = 0;
        bannerLoop();
        break;
      case 1:
        // Gravity 48 is TOP and 80 is BOTTOM; padding from the AdBanner counters is applied only
        // when at least one of them is nonzero.
        if (GameApp.secondaryFlag)
        {
          layout.setGravity(48);
          if ((AdBanner.loadCount != 0) || (AdBanner.failCount != 0) || (AdBanner.receiveCount != 0) || (AdBanner.timeoutCount != 0))
            layout.setPadding(AdBanner.loadCount, AdBanner.failCount, AdBanner.receiveCount, AdBanner.timeoutCount);
        }
        else
        {
          layout.setGravity(80);
        }
        // Visibility 0 is VISIBLE and 8 is GONE.
        setVisibility(0);
        if (animated)
          bannerView.startAnimation(fadeInAnim);
        break;
      case 2:
        // With animation, the view is hidden later in onAnimationEnd once the fade-out finishes.
        if (animated)
        {
          bannerView.startAnimation(fadeOutAnim);
          break;
        }
        setVisibility(8);
        break;
      case 3:
        setNextBanner(bannerView);
        break;
      case 4:
        // Creates the view only once; -16777216 is opaque black, and LayoutParams(-1, -2) means
        // full width and wrapped height. The view starts GONE.
        if (bannerView == null)
        {
          bannerView = getView();
          if (animated)
          {
            fadeInAnim = new AlphaAnimation(0.0F, 1.0F);
            fadeInAnim.setDuration(800L);
            fadeInAnim.setAnimationListener(this);
            fadeOutAnim = new AlphaAnimation(1.0F, 0.0F);
            fadeOutAnim.setDuration(800L);
            fadeOutAnim.setAnimationListener(this);
          }
          else
          {
            bannerView.setBackgroundColor(-16777216);
          }
          setVisibility(8);
          layout.addView(bannerView, new LinearLayout.LayoutParams(-1, -2));
        }
        break;
      case 5:
        setVisibility(8);
        if ((bannerView != null) && (layout != null))
        {
          layout.removeView(bannerView);
          onDestroy(bannerView);
          bannerView = null;
          // The loop is marked stopped only if a view was actually removed.
          running = false;
        }
        break;
      case 6:
        if (bannerView != null)
          reGetView();
        break;
      default:
        break;
      }
    }
    finally
    {
      // Reset even when an action throws, so a waitIdle spinning on another thread still returns.
      this.pendingAction = 0;
    }
  }

  /**
   * Requests the view, then waits for the first load result, pausing 3 s after a failure. Each
   * pass with no successful result asks for a fresh view (action 6); if that also fails, the loop
   * forces the banner hidden and retries after 3 s. After a success, the loop applies any pending
   * show or hide change, then idles until the wanted state changes, the loop is stopped, or the
   * result stops being 2.
   */
  private void bannerLoop()
  {
    this.response = 0;
    postAction(4);
    if (!awaitResponse())
      SystemClock.sleep(3000L);
    while (running)
    {
      if (this.response != 2)
      {
        this.response = 0;
        postAction(6);
        if (!awaitResponse())
        {
          wantShown = false;
          if (lastShown != wantShown)
          {
            if (wantShown)
              showBanner();
            else
              hideBanner();
            // lastShown records the state last applied, so showBanner and hideBanner strictly
            // alternate and the canvas height adjustments cancel out.
            lastShown = wantShown;
          }
          SystemClock.sleep(3000L);
          continue;
        }
      }
      if (lastShown != wantShown)
      {
        if (wantShown)
          showBanner();
        else
          hideBanner();
        lastShown = wantShown;
      }
      while ((lastShown == wantShown) && (running) && (!stopRequested) && (this.response == 2))
        SystemClock.sleep(100L);
    }
    // Removal runs on the UI thread and is awaited; bannerView is cleared again here in case
    // action 5 found no layout.
    postAction(5);
    bannerView = null;
  }

  /**
   * Holds the lock on midletview.holder while changing canvas geometry. In non-animated mode, the
   * first call polls every 40 ms until the banner is laid out, then caches its height. For a
   * height of 50, touchOffsetY rises by 50 (only if adjustsCanvasTop is set) and canvasPadY falls
   * by 50 before the canvas is resized.
   */
  private void showBanner()
  {
    if (AppCtrl.midletview == null)
      return;
    synchronized (AppCtrl.midletview.holder)
    {
      postAction(1);
      if (!animated)
      {
        if (viewHeight == 0)
        {
          while (bannerView.getHeight() < 1)
            SystemClock.sleep(40L);
          viewHeight = bannerView.getHeight();
          Log.i("Activity", "ViewCode: " + viewHeight);
        }
        if (adjustsCanvasTop)
          MidletView.touchOffsetY += viewHeight;
        MidletView.canvasPadY -= viewHeight;
        AppCtrl.midletview.setCanvasSize(-1, -1);
      }
      return;
    }
  }

  /**
   * Reverses the offsets applied by showBanner using the cached viewHeight, then hides the view.
   * It returns early when midletview or its holder is null.
   */
  private void hideBanner()
  {
    if ((AppCtrl.midletview == null) || (AppCtrl.midletview.holder == null))
      return;
    synchronized (AppCtrl.midletview.holder)
    {
      if (!animated)
      {
        if (adjustsCanvasTop)
          MidletView.touchOffsetY -= viewHeight;
        MidletView.canvasPadY += viewHeight;
        AppCtrl.midletview.setCanvasSize(-1, -1);
      }
      postAction(2);
      return;
    }
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    if ((animated) && (paramAnimation == fadeOutAnim))
      setVisibility(8);
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }

  /**
   * The four abstract hooks are called from run on the UI thread: getView by action 4, onDestroy
   * by action 5 after removal, reGetView by action 6 and setNextBanner by action 3.
   */
  protected abstract View getView();

  protected abstract void onDestroy(View paramView);

  protected abstract void reGetView();

  protected abstract void setNextBanner(View paramView);
}
