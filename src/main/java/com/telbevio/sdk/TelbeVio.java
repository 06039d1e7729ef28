/*
 * Static entry points a host app calls to set up the rewards SDK and then use it. The private
 * initialize stores the token in ApiConfig, may force a base URL, and sets the session loading
 * flag. The other public calls go through the shared RequestManager and SessionManager instances
 * obtained from the given Context. createBar builds one of three bar views with a 500 ms entrance
 * animation, and displaySdkHomeScreen opens the SDK activity only when a network is available.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.telbevio.sdk.activity.TelbeVioActivity;
import com.telbevio.sdk.ui.BarBottom;
import com.telbevio.sdk.ui.BarLevel;
import com.telbevio.sdk.ui.BarTop;
import com.telbevio.sdk.ui.Flyer;
import com.telbevio.sdk.ui.UpdatedLayout;

import unnamed.ApiConfig;
import unnamed.ApkResourceReader;
import unnamed.RequestManager;
import unnamed.SessionManager;

public final class TelbeVio
{
  /**
   * Both public initializers lead here, and the test flag picks which one. When test is set and
   * the system property is also set, the property's URL is forced last, so it is the one that
   * stays.
   */
  private static void initialize(Context context, String token, boolean debug, boolean test)
  {
    ApiConfig.setToken(token);
    if (test) {
      // In test mode the lock flag passed is test itself, which is always true on this path.
      ApiConfig.forceBaseUrl("http://api.rewards-platform.example", test);
    }
    // The system property telbevio.baseUrl, when set, points every request at that server (the local
    // one in stubs/) and locks it.
    String baseUrl = System.getProperty("telbevio.baseUrl");
    if (baseUrl != null) {
      ApiConfig.forceBaseUrl(baseUrl, true);
    }
    SessionManager.getInstance(context).setLoading(debug);
  }
  
  public static void initialize(Context context, String token, boolean debug)
  {
    initialize(context, token, debug, false);
  }
  
  public static void initializeTest(Context context, String token, boolean debug)
  {
    initialize(context, token, debug, true);
  }
  
  /**
   * TOP and LEVEL get a 500 ms fade from transparent to opaque, and BOTTOM gets the platform's
   * slide-in-from-bottom child animation stretched to 500 ms. A null type throws
   * NullPointerException at the switch, and the default branch catches only enum values not listed
   * here.
   */
  public static UpdatedLayout createBar(Context context, ZeeBarType type)
  {
    UpdatedLayout bar;
    switch (type)
    {
    case TOP: 
      AnimationSet animationSet = new AnimationSet(true);
      Animation animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setDuration(500L);
      animationSet.addAnimation(animation);
      
      bar = new BarTop(context);
      bar.setAnimation(animation);
      
      break;
    case BOTTOM: 
      animation = AnimationUtils.makeInChildBottomAnimation(context);
      animation.setDuration(500L);
      
      bar = new BarBottom(context);
      bar.setAnimation(animation);
      
      break;
    case LEVEL: 
      animationSet = new AnimationSet(true);
      animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setDuration(500L);
      animationSet.addAnimation(animation);
      
      bar = new BarLevel(context);
      bar.setAnimation(animation);
      
      break;
    default: 
      throw new IllegalArgumentException();
    }
    return bar;
  }
  
  public static Flyer createFlyer(Context context)
  {
    return new Flyer(context);
  }
  
  /**
   * Points and level go to RequestManager.trackCounts with null as its last argument, and nothing
   * is returned to the caller.
   */
  public static void sendPoints(Context context, int points, int level)
  {
    RequestManager requestManager = RequestManager.getInstance(context);
    requestManager.trackCounts(points, level, null);
  }
  
  /**
   * The count comes from getSignalLevel on the shared RequestManager for this context.
   */
  public static int getPoints(Context context)
  {
    return RequestManager.getInstance(context).getSignalLevel();
  }
  
  /**
   * Being authorized means only that SessionManager currently holds a session id.
   */
  public static boolean isAuthorized(Context context)
  {
    return SessionManager.getInstance(context).hasSessionId();
  }
  
  public static void sendMoneyStatistics(Context context, String label, double value)
  {
    RequestManager requestManager = RequestManager.getInstance(context);
    requestManager.trackValue(label, value, null);
  }
  
  /**
   * Connectivity is checked first. With a network, TelbeVioActivity starts from the given context;
   * without one, the toast_cant_connect_to_zee string is shown, and the duration 1 is
   * Toast.LENGTH_LONG.
   */
  public static void displaySdkHomeScreen(Context context)
  {
    RequestManager requestManager = RequestManager.getInstance(context);
    if (requestManager.isNetworkAvailable())
    {
      Intent intent = new Intent(context, TelbeVioActivity.class);
      context.startActivity(intent);
    }
    else
    {
      Toast toast = Toast.makeText(context, ApkResourceReader.getStringResource(context, "toast_cant_connect_to_zee"), 1);
      toast.show();
    }
  }
}
