/*
 * Shows an image fetched by URL through the shared ImageLoader, inside an inflated layout that
 * also holds a progress bar. Each constructor first inflates the layout and finds its two child
 * views. It then either loads a URL or reads the default-image attribute from XML. setImgUrl hands
 * the URL, the inner ImageView, fixed decode options and the current loading listener to the
 * loader, so setActivity and setImageLoadingListener must come before that call to affect it.
 * reset and showDefaultImage fall back to the drawable read from XML.
 */
package com.telbevio.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import unnamed.ApkResourceReader;
import unnamed.DecodeMode;
import unnamed.FlipperListener;
import unnamed.ImageLoader;
import unnamed.ImageLoaderConfig;
import unnamed.ImageOptions;
import unnamed.ImageOptionsBuilder;
import unnamed.PendingImageVisibilityCallback;

public class PendingImageView extends LinearLayout {

    private static final String[] styleAttrNames = {"defaultImg"};
    private Drawable defaultDrawable;

    private ProgressBar progressBar = null;
    private String imgUrl = null;
    private Activity activity;
    private ImageView imageView = null;
    private FlipperListener imageLoadingListener;

    /**
     * Called from initViews during construction, before any subclass fields are set, so an
     * override such as the one in ZeeImageView must return a constant. The layout it names has to
     * contain views with the ids zeeImagePreloader and zeeImage.
     */
    protected String getLayoutName() { return "pending_image_view"; }

    /**
     * Static accessor for the private progress bar, which has no instance getter.
     */
    public static ProgressBar getProgressBar(PendingImageView view) { return view.progressBar; }

    public PendingImageView(Context context) {
        this(context, (String)null);
    }

    public PendingImageView(Context context, String imgUrl) {
        super(context);
        initViews(context);
        setImgUrl(imgUrl);
    }

    public PendingImageView(Context context, String imgUrl, ImageView.ScaleType scaleType) {
        super(context);
        initViews(context);
        Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
        // The width is fixed at 320 density-independent pixels converted to pixels for this
        // screen: at a density of 2.0 that is 640 px, while the height stays WRAP_CONTENT.
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
        setLayoutParams(lp);
        // imageView exists only after initViews, so the scale type can only be set after it.
        imageView.setScaleType(scaleType);
        setImgUrl(imgUrl);
    }

    public PendingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // This constructor loads no URL; only the default drawable is taken from XML.
        readAttributes(context, attrs);
    }

    public void setImageLoadingListener(FlipperListener imageLoadingListener) {
        // Replaces the PendingImageVisibilityCallback set in initViews; it only affects loads
        // started by later setImgUrl calls.
        this.imageLoadingListener = imageLoadingListener;
    }

    private void initViews(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = ApkResourceReader.getResourceId(context, "layout", getLayoutName());
        inflater.inflate(layoutId, this);

        progressBar = (ProgressBar) findViewById(ApkResourceReader.getIdResourceId(context, "zeeImagePreloader"));
        imageView = (ImageView) findViewById(ApkResourceReader.getIdResourceId(context, "zeeImage"));

        // Default listener handed to the loader by setImgUrl until setImageLoadingListener
        // replaces it.
        imageLoadingListener = new PendingImageVisibilityCallback(this, (byte) 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs,
                ApkResourceReader.getAttributeIds(context, styleAttrNames));
        final int N = array.getIndexCount();
        for (int i = 0; i < N; ++i) {
            final int attr = array.getIndex(i);
            switch (attr) {
                // getIndex returns the position in the requested names array, so 0 is
                // "defaultImg"; when the attribute is absent defaultDrawable stays null.
                case 0:
                    defaultDrawable = array.getDrawable(attr);
                    break;
                default:
                    break;
            }
        }
        // recycle returns the TypedArray to the framework, so it must not be read after this.
        array.recycle();
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        // The URL is stored even when null or empty, but then nothing is loaded and the current
        // image is left as it is.
        if ((this.imgUrl == null) || (this.imgUrl.length() == 0)) return;

        ImageLoader loader = ImageLoader.getInstance();
        // The loader is initialised on every call, with the activity if setActivity ran earlier
        // and with the view's own context otherwise. The URL constructors reach this before any
        // activity can be set.
        if (activity != null)
            loader.init(ImageLoaderConfig.createDefault(activity));
        else
            loader.init(ImageLoaderConfig.createDefault(getContext()));

        ImageOptionsBuilder imageOptionsBuilder = new ImageOptionsBuilder();
        imageOptionsBuilder.useCache = true;
        imageOptionsBuilder.alwaysDecode = true;
        imageOptionsBuilder.mode = DecodeMode.MEMORY_SAVING;
        final ImageOptions imageOptions = imageOptionsBuilder.build();
        // The inner imageView is the target, and whatever imageLoadingListener holds now receives
        // the loader's callbacks for this load.
        loader.display(this.imgUrl, imageView, imageOptions, imageLoadingListener);
    }

    /** Hides the progress bar and shows the default image, if any, in place of the image */
    public final void reset() {
        progressBar.setVisibility(INVISIBLE);
        // When no default drawable was read, this passes null and clears the image.
        imageView.setImageDrawable(defaultDrawable);
    }

    public void setImg(Drawable img) {
        imageView.setImageDrawable(img);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void showDefaultImage() {
        if (defaultDrawable != null) {
            imageView.setImageDrawable(defaultDrawable);
            // Does nothing when no default drawable was read, unlike reset, which clears the image
            // in that case.
            invalidate();
        }
    }

}
