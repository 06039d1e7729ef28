/*
 * Welcome screen with register and login buttons above a three-step animated explanation.
 * bindViews applies the plumbc_b font that ZeeApplication copied from the raw resources, and looks
 * up the step views. onReady requests 10 offers with 128 by 128 images. Each onStart clears old
 * animations and restarts the sequence: step one's images move while its label fades in, and the
 * label's end listener receives GetStartedStepOne to carry the sequence on. The static animate
 * methods and view getters let outside listener classes animate this activity's views.
 */
package com.telbevio.sdk.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ApkResourceReader;
import unnamed.ShowRegisterClickListener;
import unnamed.ShowLoginClickListener;
import unnamed.GetStartedStepOne;
import unnamed.ImageSizeRequest;
import unnamed.MenuMode;
import unnamed.MostPopularOffersListener;
import unnamed.NullableAnimationEndListener;
import unnamed.RequestManager;
import unnamed.ResultCallback;
import unnamed.SplashZoomEndListener;
import unnamed.SplashFadeEndListener;
import unnamed.SplashSlideEndListener;
import unnamed.WelcomeState;

public class GetStartedActivity
  extends AbstractActivity
{
  private Button registerButton;
  private Button loginButton;
  private ImageView oneImage;
  private ImageView gameImage;
  private TextView gameLabel;
  private ImageView arrow1Image;
  private ImageView twoImage;
  private ImageView pointsImage;
  private TextView pointsLabel;
  private ImageView arrow2Image;
  private ImageView threeImage;
  private ImageView giftImage;
  private TextView giftLabel;
  
  /**
   * There are getters only for the views of steps two and three. Step one's views need none,
   * because onStart animates them directly.
   */
  public static ImageView getArrow1Image(GetStartedActivity activity)
  {
    return activity.arrow1Image;
  }
  
  public static ImageView getTwoImage(GetStartedActivity activity)
  {
    return activity.twoImage;
  }
  
  public static ImageView getPointsImage(GetStartedActivity activity)
  {
    return activity.pointsImage;
  }
  
  public static TextView getPointsLabel(GetStartedActivity activity)
  {
    return activity.pointsLabel;
  }
  
  public static ImageView getArrow2Image(GetStartedActivity activity)
  {
    return activity.arrow2Image;
  }
  
  public static ImageView getThreeImage(GetStartedActivity activity)
  {
    return activity.threeImage;
  }
  
  public static ImageView getGiftImage(GetStartedActivity activity)
  {
    return activity.giftImage;
  }
  
  public static TextView getGiftLabel(GetStartedActivity activity)
  {
    return activity.giftLabel;
  }
  
  /**
   * Hands the activity to helpers as a plain Context.
   */
  public static Context asContext(GetStartedActivity activity)
  {
    return activity;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return ApkResourceReader.getResourceId(this, "layout", "get_started");
  }
  
  @Override
  protected final void bindViews()
  {
    super.bindViews();
    
    // The font is loaded from the file path that ZeeApplication wrote at startup, so this relies
    // on that copy having succeeded.
    Typeface typeface = Typeface.createFromFile(ApkResourceReader.getRawFilePath(this, "plumbc_b"));
    
    this.registerButton = ((Button)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedRegisterButton")));
    this.registerButton.setTypeface(typeface);
    
    TextView orTextView = (TextView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedORText"));
    orTextView.setTypeface(typeface);
    
    this.loginButton = ((Button)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedLoginButton")));
    this.loginButton.setTypeface(typeface);
    
    this.topMenu.setMenuType(WelcomeState.WELCOME, MenuMode.LOGINED);
    
    this.oneImage = ((ImageView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedOne")));
    this.gameImage = ((ImageView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedGame")));
    this.gameLabel = ((TextView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedGameLabel")));
    this.arrow1Image = ((ImageView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedErrow1")));
    this.twoImage = ((ImageView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedTwo")));
    this.pointsImage = ((ImageView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedPoints")));
    this.pointsLabel = ((TextView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedPointsLabel")));
    this.arrow2Image = ((ImageView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedErrow2")));
    this.threeImage = ((ImageView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedThree")));
    this.giftImage = ((ImageView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedGift")));
    this.giftLabel = ((TextView)findViewById(ApkResourceReader.getIdResourceId(this, "getStartedGiftLabel")));
  }
  
  @Override
  protected final void initViews()
  {
    this.registerButton.setOnClickListener(new ShowRegisterClickListener(this));
    
    this.loginButton.setOnClickListener(new ShowLoginClickListener(this));
  }
  
  @Override
  protected final void onReady()
  {
    // Asks for 10 items from offset 0 with 128 by 128 images. MostPopularOffersListener receives
    // the response.
    ImageSizeRequest request = new ImageSizeRequest(10, 0);
    request.setImageSize(128, 128);
    
    request.addListener(new MostPopularOffersListener(this));
    
    RequestManager requestManager = RequestManager.getInstance(this);
    requestManager.sendRequest(request);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    
    // Clearing first makes a return to the screen replay from the start. Otherwise the views would
    // keep the end state held by fill-after.
    this.oneImage.clearAnimation();
    this.gameImage.clearAnimation();
    this.gameLabel.clearAnimation();
    this.arrow1Image.clearAnimation();
    this.twoImage.clearAnimation();
    this.pointsImage.clearAnimation();
    this.pointsLabel.clearAnimation();
    this.arrow2Image.clearAnimation();
    this.threeImage.clearAnimation();
    this.giftImage.clearAnimation();
    this.giftLabel.clearAnimation();
    
    // Only the label's fade carries a callback, so the sequence moves on only from that 1000 ms
    // fade. The two moves run alongside it without one.
    slideInFromLeft(this.oneImage, null);
    slideInFromRight(this.gameImage, null);
    
    fadeIn(this.gameLabel, new GetStartedStepOne(this));
  }
  
  public static void animateSlideInFromLeft(GetStartedActivity activity, View view, ResultCallback operation)
  {
    activity.slideInFromLeft(view, operation);
  }
  
  /**
   * Translate type 1 is Animation.RELATIVE_TO_SELF, and X goes from 0 to -1.7 view widths over
   * 1000 ms. For example, a 100 px wide view ends 170 px to the left, and fill-after keeps it
   * there. The fade starts at 500 ms and lasts 300 ms, so the view is fully opaque at 800 ms,
   * before the move ends.
   */
  private void slideInFromLeft(View view, ResultCallback<Void> operation)
  {
    AnimationSet animationSet = new AnimationSet(true);
    
    TranslateAnimation slide = new TranslateAnimation(1, 0.0F, 1, -1.7F, 1, 0.0F, 1, 0.0F);
    slide.setDuration(1000L);
    
    AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
    fade.setDuration(300L);
    fade.setStartOffset(500L);
    
    animationSet.addAnimation(slide);
    animationSet.addAnimation(fade);
    
    animationSet.setFillAfter(true);
    if (operation != null) {
      // The listener is set on the slide, not the set, so the end it reports is the end of the
      // 1000 ms slide. By then the fade has already finished at 800 ms.
      slide.setAnimationListener(new SplashFadeEndListener(this, operation));
    }
    view.startAnimation(animationSet);
  }
  
  public static void animateSlideInFromRight(GetStartedActivity activity, View view, ResultCallback operation)
  {
    activity.slideInFromRight(view, operation);
  }
  
  private void slideInFromRight(View view, ResultCallback<Void> operation)
  {
    AnimationSet animationSet = new AnimationSet(true);
    
    // Mirror of slideInFromLeft: the view ends 1.7 widths to the right, and the slide's listener
    // is a SplashSlideEndListener.
    TranslateAnimation slide = new TranslateAnimation(1, 0.0F, 1, 1.7F, 1, 0.0F, 1, 0.0F);
    slide.setDuration(1000L);
    
    AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
    fade.setDuration(300L);
    fade.setStartOffset(500L);
    
    animationSet.addAnimation(slide);
    animationSet.addAnimation(fade);
    
    animationSet.setFillAfter(true);
    if (operation != null) {
      slide.setAnimationListener(new SplashSlideEndListener(this, operation));
    }
    view.startAnimation(animationSet);
  }
  
  public static void animateFadeOutDown(GetStartedActivity activity, View view, ResultCallback operation)
  {
    // Y moves from 0 to 2.5 of the view's own heights over 600 ms, while the fade runs from 300 ms
    // to 900 ms. For example, a 40 px tall view ends 100 px lower. Here the listener is on the
    // whole set, whose length covers the later-ending fade, so it reports at about 900 ms.
    AnimationSet animationSet = new AnimationSet(true);
    
    TranslateAnimation slide = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 2.5F);
    slide.setDuration(600L);
    
    AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
    fade.setDuration(600L);
    fade.setStartOffset(300L);
    
    animationSet.addAnimation(slide);
    animationSet.addAnimation(fade);
    
    animationSet.setFillAfter(true);
    if (operation != null) {
      animationSet.setAnimationListener(new SplashZoomEndListener(activity, operation));
    }
    view.startAnimation(animationSet);
  }
  
  public static void animateFadeIn(GetStartedActivity activity, View view, ResultCallback operation)
  {
    activity.fadeIn(view, operation);
  }
  
  private void fadeIn(View view, ResultCallback<Void> operation)
  {
    AnimationSet animationSet = new AnimationSet(true);
    
    AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
    fade.setDuration(1000L);
    // Unlike the slide methods, the listener is attached even when operation is null.
    fade.setAnimationListener(new NullableAnimationEndListener(this, operation));
    
    animationSet.addAnimation(fade);
    
    // Fill-after keeps the view opaque after the 1000 ms fade, so it does not snap back to its
    // earlier alpha.
    animationSet.setFillAfter(true);
    view.startAnimation(animationSet);
  }
}
