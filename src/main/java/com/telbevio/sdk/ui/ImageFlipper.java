/*
 * Shows a series of remote images, one after another, inside a ViewFlipper. Each step runs as a
 * message on its own Handler: startFlipping posts the URL list, each URL is loaded in turn through
 * the shared ImageLoader, and views that finish loading are added. Once the list is exhausted,
 * real flipping starts if there are at least two images; otherwise the default image takes the
 * progress bar's place. The constructor needs an Activity, reads the default image and corner
 * radius from XML attributes, and arms a one-second fallback timer.
 */
package com.telbevio.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import unnamed.ApkResourceReader;
import unnamed.DecodeMode;
import unnamed.ImageFlipperCallback;
import unnamed.ImageLoader;
import unnamed.ImageLoaderConfig;
import unnamed.ImageOptions;
import unnamed.ImageOptionsBuilder;

public class ImageFlipper extends ViewFlipper implements Handler.Callback {
    /**
     * The atributes of this component
     */
    private static final String[] ATTRIBUTE_NAMES = {
            "defaultImg", // 0
            "radius", // 1
    };
    /**
     * The images default image (not animated, used when no images are found)
     */
    private RoundImageView defaultImage;
    /**
     * The radius of rounded corners borders
     */
    private int radius;
    /**
     * The handler for UI messages
     */
    private Handler handler;
    /**
     * The current shown image index
     */
    private int currentIndex;
    /**
     * The images provided to the flipper
     */
    private String[] imageUrls;
    /**
     * A loader for external images
     */
    private ImageLoader imageLoader;
    /**
     * The display options for showing the image
     */
    private ImageOptions displayOptions;
    /**
     * The progress bar showed when waiting for images
     */
    private ProgressBar progressBar;
    /**
     * The current activity
     */
    private Activity activity;

    public ImageFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        applyAttributes(context, attrs);
    }

    public ImageFlipper(Context context) {
        super(context);
        init(context);
    }

    public static Handler getMessageHandler(ImageFlipper flipper) {
        return flipper.handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 0 delivers the URL list, 1 loads the image at currentIndex or finishes, 2
        // adds a loaded view and advances, and 3 is the fallback timer.
        switch (msg.what) {
            case 0:
                imageUrls = (String[]) msg.obj;
                // A null or empty list ends the chain here, so the progress bar added by
                // startFlipping stays on screen.
                if (imageUrls != null && imageUrls.length != 0) {
                    // Message 2 with no object is used as a starting step: nothing is added,
                    // currentIndex goes from -1 to 0, and message 1 follows.
                    Message nextMsg = handler.obtainMessage(2);
                    handler.sendMessage(nextMsg);
                }
                break;
            case 1:
                // Example: with two URLs that both load, the progress bar is gone and there are
                // two children, so flipping starts. With one image, nothing more happens. If none
                // loaded, the progress bar is still current and is replaced by the default image.
                if (imageUrls.length <= currentIndex) {
                    if (getChildCount() > 1) {
                        // several images loaded, flip through them
                        super.startFlipping();
                    } else {
                        if (getCurrentView() == progressBar) {
                            removeView(progressBar);
                            addView(defaultImage);
                        }
                    }
                } else {
                    String imageUrl = imageUrls[currentIndex];
                    RoundImageView image = new RoundImageView(activity);
                    image.setRadius(radius);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    image.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
                    // ImageFlipperCallback receives this flipper and the new view. Case 2 is the
                    // step that adds a loaded view and moves to the next URL.
                    imageLoader.display(imageUrl, image, displayOptions, new ImageFlipperCallback(this, image));
                }
                break;
            case 2:
                ImageView result = (ImageView) msg.obj;
                // A null result adds nothing, but the index still advances, so that URL is skipped
                // rather than retried.
                if (result != null) {
                    removeView(progressBar);
                    addView(result);
                    // Jumps to the view just added so the newest image is the one displayed.
                    setDisplayedChild(getChildCount() - 1);
                }
                currentIndex++;
                Message nextMsg = handler.obtainMessage(1);
                handler.sendMessage(nextMsg);
                break;
            // Sent once, from init, one second after construction. Because startFlipping adds the
            // progress bar, the child count is only zero if flipping has not been started by then.
            case 3:
                // nothing shown yet after the delay: fall back to the default image
                if (getChildCount() == 0) {
                    addView(defaultImage);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * This only stores the list. startFlipping is what sends it through message 0 and begins
     * loading.
     */
    public void setImageUrls(String[] urls) {
        imageUrls = urls;
    }

    @Override
    public void startFlipping() {
        // Replaces the framework behaviour: this clears the views and starts the loading chain.
        // super.startFlipping is reached only from case 1, once every URL has been tried.
        removeAllViews();
        addView(progressBar);
        currentIndex = -1;
        Message msg = handler.obtainMessage(0, imageUrls);
        handler.sendMessage(msg);
    }

    @Override
    public void stopFlipping() {
        super.stopFlipping();
    }

    private void init(Context context) {
        // Accepts an Activity, or a ContextWrapper whose immediate base context is one. Anything
        // else makes the constructor throw.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
            }
        } else {
            activity = null;
        }

        if (activity == null)
            throw new IllegalArgumentException("Context should be an Activity instance");
        this.activity = activity;
        // The Handler is bound to the looper of the thread that builds the view, so every step in
        // handleMessage runs on that thread.
        handler = new Handler(this);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot false gives the progress bar layout params from this parent
        // without adding it. startFlipping adds it later.
        progressBar = (ProgressBar) inflater.inflate(ApkResourceReader.getResourceId(getContext(), "layout", "pending_image_progress"), this, false);
        defaultImage = new RoundImageView(getContext());
        defaultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        defaultImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        handler.sendEmptyMessageDelayed(3, 1000);
        currentIndex = -1;
        imageLoader = ImageLoader.getInstance();
        // The shared loader is initialised with a default configuration each time a flipper is
        // constructed.
        imageLoader.init(ImageLoaderConfig.createDefault(getContext()));
        ImageOptionsBuilder builder = new ImageOptionsBuilder();
        // Loaded images are cached and decoded in a memory-saving mode.
        builder.useCache = true;
        builder.alwaysDecode = true;
        builder.mode = DecodeMode.MEMORY_SAVING;
        displayOptions = builder.build();
        setInAnimation(AnimationUtils.loadAnimation(getContext(), ApkResourceReader.getAndroidResourceId(getContext(), "anim", "fade_in")));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), ApkResourceReader.getAndroidResourceId(getContext(), "anim", "fade_out")));
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // getIndex returns positions within the requested array, so case 0 and case 1 follow the
        // order of ATTRIBUTE_NAMES.
        TypedArray a = context.obtainStyledAttributes(attrs, ApkResourceReader.getAttributeIds(context, ATTRIBUTE_NAMES));
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    Drawable drawable = a.getDrawable(attr);
                    defaultImage.setImageDrawable(drawable);
                    break;
                case 1:
                    // If the radius attribute is absent, this case never runs and radius stays 0
                    // for every image. The fallback value is 5 dp in pixels, e.g. densityDpi 240
                    // gives 240 / 160 × 5 = 7.5, rounded to 8.
                    radius = a.getDimensionPixelSize(attr,
                            Math.round(context.getResources().getDisplayMetrics().densityDpi / 160.0f * 5.0f));
                    defaultImage.setRadius(radius);
                    break;
            }
        }
        a.recycle();
    }
}
