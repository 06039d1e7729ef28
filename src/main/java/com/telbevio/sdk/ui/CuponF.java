/*
 * Coupon view that inflates the cupon_f layout into itself once, in init, and keeps references to
 * its image flipper, discount view, text fields and QR image so the setters only update those
 * views. A separate cupon_image layout is inflated but not attached. Its image view receives the
 * coupon image URL, with a CuponFCallback as loading listener. Static accessors expose that
 * wrapper, its image view and the inner layout outside the class. update() asks the inner
 * NotifiedRelativeLayout to notify a change only once a coupon image URL is set.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.locale.InflaterFactory;

import unnamed.ApkResourceReader;
import unnamed.CuponFCallback;

/**
 * A custom layout that shows a coupon with its images, texts and QR code.
 */
public class CuponF extends UpdatedLayout {

	private LayoutInflater inflater;
	/**
	 * Inflated with this view as layout root but not added to any parent here.
	 */
	private View cuponImageWrap;
	
	private NotifiedRelativeLayout cuponLayout;
	private ImageFlipper cuponImageFlipper;
	private PendingImageView couponImageView;
	private OfferDiscount cuponDiscount;
	private TextView cuponTitle;
	private TextView cuponDescription;
	private TextView cuponPoints;
	private TextView cuponValid;
	private TextView cuponCode;
	private PendingImageView cuponQRCode;

	public CuponF(Context context) {
		super(context);
		
		init();
	}

	public CuponF(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	/**
	 * Initializes views
	 */
	private void init() {
		Context context = getContext();
		inflater = InflaterFactory.createLayoutInflater(context);
		// Inflated without a parent, so it is attached explicitly below with WRAP_CONTENT in both
		// directions.
		LinearLayout cuponLayoutF = (LinearLayout) inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "cupon_f"), null);
		cuponLayout = (NotifiedRelativeLayout) cuponLayoutF.findViewById(ApkResourceReader.getIdResourceId(context, "cuponLayout"));
		// Uses the platform id android:id/empty, resolved at runtime, as the empty view of the
		// inner layout.
		View cuponList = cuponLayoutF.findViewById(ApkResourceReader.getAndroidResourceId(context, "id", "empty"));
		cuponLayout.setEmptyView(cuponList);
		addView(cuponLayoutF, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// These lookups search this view's tree, so they only find the inflated views after the
		// addView call above.
		cuponImageFlipper = (ImageFlipper) findViewById(ApkResourceReader.getIdResourceId(context, "cuponImage"));
		cuponDiscount = (OfferDiscount) findViewById(ApkResourceReader.getIdResourceId(context, "cuponDiscount"));
		cuponTitle = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "cuponTitle"));
		cuponDescription = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "cuponInformation"));
		cuponPoints = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "cuponPoints"));
		cuponValid = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "cuponValid"));
		cuponCode = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "cuponCode"));
		cuponQRCode = (PendingImageView) findViewById(ApkResourceReader.getIdResourceId(context, "cuponQRImage"));
		
		cuponImageWrap = (LinearLayout) inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "cupon_image"), this, false);
		// The id name is the same as in the flipper lookup, but this search runs in
		// cuponImageWrap, so it finds a different view.
		couponImageView = (PendingImageView) cuponImageWrap.findViewById(ApkResourceReader.getIdResourceId(context, "cuponImage"));
	}

	@Override
	public void update() {
		// Skipped while the coupon image has no URL, for example when setCouponImageUrl was only
		// given a value that isNotEmpty rejects.
		if (ApkResourceReader.isNotEmpty(couponImageView.getImgUrl())) {
			cuponLayout.notifyChanged();
		}
	}

	/**
	 * Sets the coupon description text
	 */
	public void setDescription(String desc) {
		cuponDescription.setText(desc);
	}

	/**
	 * Sets the coupon title text
	 */
	public void setTitle(String title) {
		cuponTitle.setText(title);
	}

	/**
	 * Sets the coupon points text
	 */
	public void setPoints(String points) {
		cuponPoints.setText(points);
	}

	/**
	 * Sets the coupon validity text
	 */
	public void setValid(String valid) {
		cuponValid.setText(valid);
	}

	/**
	 * Sets the coupon code text
	 */
	public void setCode(String code) {
		cuponCode.setText(code);
	}

	/**
	 * Sets the images of the flipper and starts flipping
	 */
	public void setImages(String[] images) {
		cuponImageFlipper.setImageUrls(images);
		cuponImageFlipper.startFlipping();
	}
	
	public final OfferDiscount getDiscountView() {
		return cuponDiscount;
	}

	/**
	 * Sets the URL of the QR code image
	 */
	public void setQRImageUrl(String url) {
		cuponQRCode.setImgUrl(url);
	}

	/**
	 * Sets the URL of the coupon image
	 */
	public void setCouponImageUrl(String url) {
		if (ApkResourceReader.isNotEmpty(url)) {
			// The listener is set before the URL so it is in place when loading starts; a URL
			// rejected by isNotEmpty leaves both unchanged.
			couponImageView.setImageLoadingListener(new CuponFCallback(this, (byte) 0));
			couponImageView.setImgUrl(url);
		}
	}

	public static NotifiedRelativeLayout getCouponLayout(CuponF cupon) {
		return cupon.cuponLayout;
	}

	public static View getCouponImageWrap(CuponF cupon) {
		return cupon.cuponImageWrap;
	}

	public static PendingImageView getCouponImageView(CuponF cupon) {
		return cupon.couponImageView;
	}
}
