/*
 * Displays a single offer. The offer id and a buy flag arrive as intent extras, and bindViews
 * looks up every view by resource name. onBound then either redraws a saved OfferResponse or sends
 * an IdRequest whose listener gets a progress dialog. showOffer fills the views and runs
 * updateRunnable once; onStop removes any pending posts of it from handler. When the buy flag is
 * set, onReady shows a confirm dialog, and buyOffer sends the purchase request for offerId.
 * Messages with code 9 sent to the handler show a second confirm dialog whose callback receives
 * the message.
 */
package com.telbevio.sdk.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.ui.ExpandedLayout;
import com.telbevio.sdk.ui.ImageFlipper;
import com.telbevio.sdk.ui.OfferBought;
import com.telbevio.sdk.ui.OfferDiscount;

import unnamed.ApkResourceReader;
import unnamed.SingleOfferTimerRunnable;
import unnamed.BuyOfferClickListener;
import unnamed.SingleOfferLoadListener;
import unnamed.SingleOfferMessageRunnable;
import unnamed.OfferLinkConfirmCallback;
import unnamed.OfferConfirmCallback;
import unnamed.OfferPurchaseListener;
import unnamed.SimpleDate;
import unnamed.OfferStatusRequest;
import unnamed.IdRequest;
import unnamed.RequestManager;
import unnamed.OfferResponse;
import unnamed.WelcomeState;
import unnamed.MenuMode;
import unnamed.ProgressDialog2;
import unnamed.UrlClickSpan;

/**
 * Shows one offer and implements Handler.Callback, so messages sent to getHandler are
 * handled by handleMessage below.
 */
public class SingleOfferActivity extends AbstractActivity implements Handler.Callback {
	/**
	 * Created in bindViews with this activity as its callback, so messages sent to it reach
	 * handleMessage on the looper of the thread that ran bindViews.
	 */
	private Handler handler;
	/**
	 * Last loaded offer; it is kept in saved state so a restored activity can redraw it without
	 * another request.
	 */
	private OfferResponse offer;
	private ImageFlipper flipper;
	private TextView title;
	private TextView description;
	private OfferDiscount discount;
	private Button buyButton;
	private OfferBought bought;
	private TextView points;
	private TextView validity;
	private TextView alreadyBought;
	private TextView stock;
	private TextView url;
	
	//state
	private int offerId = -1;
	//set when the user needs to confirm the buy on start.
	private boolean buyRequested;
	
	/**
	 * Taken from the offer in showOffer and exposed through getOfferInfo, so it stays null until
	 * an offer is shown.
	 */
	private SimpleDate offerInfo;
	
	/**
	 * Run directly once at the end of each showOffer; onStop removes any pending post of it from
	 * handler.
	 */
	private Runnable updateRunnable = new SingleOfferTimerRunnable(this);
	
	//accessors used by the helper classes
	public static TextView getValidity(SingleOfferActivity activity) {
		return activity.validity;
	}
	
	public static OfferBought getBought(SingleOfferActivity activity) {
		return activity.bought;
	}
	
	public static SimpleDate getOfferInfo(SingleOfferActivity activity) {
		return activity.offerInfo;
	}
	
	/**
	 * Clears buyRequested, so onReady will not show the buy confirm dialog again after a later
	 * restore.
	 */
	public static void resetBuyFlag(SingleOfferActivity activity, boolean value) {
		activity.buyRequested = false;
	}
	
	public static Handler getHandler(SingleOfferActivity activity) {
		return activity.handler;
	}
	
	public static Context getContext(SingleOfferActivity activity) {
		return activity;
	}
	
	public static Runnable getUpdateRunnable(SingleOfferActivity activity) {
		return activity.updateRunnable;
	}
	
	@Override
	protected void onStop() {
		// Pending timer posts are removed before super.onStop, so no further updates reach the
		// views of a stopped activity.
		handler.removeCallbacks(updateRunnable);
		super.onStop();
	}
	
	@Override
	protected final int getLayoutId() {
		return ApkResourceReader.getResourceId(this, "layout", "single_offer");
	}

	@Override
	protected final void onPreContent() {
		// -1 is the no-id value; onBound sends no request for it.
		offerId = getIntent().getIntExtra("OFFER_ID", -1);
		buyRequested = getIntent().getBooleanExtra("BUY", false);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("OFFER", offer);
		// offerId and buyRequested are boxed to Integer and Boolean here and read back with getInt
		// and getBoolean in onRestore.
		outState.putSerializable("OFFER_ID", offerId);
		outState.putSerializable("BUY", buyRequested);
	}
	
	@Override
	protected final void onRestore(Bundle extras) {
		super.onRestore(extras);
		// A non-null offer here makes onBound redraw it directly instead of loading it again.
		offer = (OfferResponse)extras.getSerializable("OFFER");
		offerId = extras.getInt("OFFER_ID");
		buyRequested = extras.getBoolean("BUY");
	}
	
	@Override
	protected final void bindViews() {
		super.bindViews();
		
		//getting fonts
		
		Typeface plumbB = Typeface.createFromFile(
				ApkResourceReader.getRawFilePath(this, "plumbc_b"));

		flipper = (ImageFlipper) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferImage"));
		discount = (OfferDiscount) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferDiscount"));
		buyButton = (Button) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferBuy"));
		// The bold font is created from the raw file path on each bindViews and applied only to
		// the buy button.
		buyButton.setTypeface(plumbB);
		bought = (OfferBought) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferBought"));
		title = (TextView) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferTitle"));
		description = (TextView) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferDescription"));
		// Loading text until showOffer replaces it; it stays when nothing loads, e.g. offerId -1
		// with no saved offer.
		description.setText(ApkResourceReader.getTextResource(this, "single_offer_desc_loading"));
		points = (TextView) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferPoints"));
		validity = (TextView) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferValid"));
		alreadyBought = (TextView) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferAlreadyBought"));
		stock = (TextView) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferStock"));
		url = (TextView) findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferUrl"));
		handler = new Handler(this);
		topMenu.setMenuType(WelcomeState.NON_LOGINED, MenuMode.LOGINED);

	}

	@Override
	protected final void initViews() {
		buyButton.setOnClickListener(new BuyOfferClickListener(this));
	}

	@Override
	protected final void onBound() {
		// A saved offer takes precedence over the id, so no request is sent after a restore that
		// carried one.
		if(offer != null) {
			showOffer(offer);
			return;
		}
		if(offerId != -1) {
			IdRequest req = new IdRequest(offerId);
			// The cancelable dialog is handed to the listener and is not dismissed here.
			ProgressDialog2 pd = ProgressDialog2.create(this);
			pd.setCancelable(true);
			req.addListener(new SingleOfferLoadListener(this, pd));
			RequestManager.getInstance(getApplicationContext()).sendRequest(req);
		}
	}

	public final void showOffer(OfferResponse offer) {
		this.offer = offer;
		title.setText(offer.getTitle());
		description.setText(offer.getDescription());
		
		flipper.setImageUrls(offer.getTags());
		flipper.startFlipping();
		
		ExpandedLayout conditions = (ExpandedLayout)findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferConditions"));
		for(String s : offer.getCategories()) {
			LinearLayout l = (LinearLayout)getLayoutInflater().inflate(ApkResourceReader.getResourceId(
					this, "layout", "condition_item"), null);
			TextView title = (TextView)l.findViewById(ApkResourceReader.getIdResourceId(this, "conditionItemText"));
			title.setText(s);
			// Each row is inserted at index 0, so rows appear in reverse list order and above any
			// children the layout already has: categories a, b, c show as c, b, a.
			conditions.addView(l, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		ExpandedLayout features = (ExpandedLayout)findViewById(ApkResourceReader.getIdResourceId(this, "singleOfferFeatures"));
		for(String s : offer.getFeatures()) {
			LinearLayout l = (LinearLayout)getLayoutInflater().inflate(ApkResourceReader.getResourceId(
					this, "layout", "condition_item"), null);
			TextView title = (TextView)l.findViewById(ApkResourceReader.getIdResourceId(this, "conditionItemText"));
			title.setText(s);
			// Same reverse-order insertion as the conditions list, using the same row layout.
			features.addView(l, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		
		discount.showOfferValues(
				offer.getDiscountPercent(), 
				offer.getSalePrice(), 
				offer.getDiscountPrice(),
				offer.getCreditCost(),
				"$");
		points.setText(String.valueOf(offer.getCouponPoints()));
		alreadyBought.setText(String.valueOf(offer.getBonusPoints()));
		int count = offer.getStoreCount();

		// A negative store count shows the single_offer_in_stock_count text instead of a number:
		// -1 shows that text, while 5 shows "5".
		stock.setText(count < 0 ? ApkResourceReader.getTextResource(this, "single_offer_in_stock_count") : 
			String.valueOf(count));
		
		
		// The offer URL labelled with its name comes first; otherwise the buy URL labelled with
		// the banner URL is used; with neither, the field is set to null.
		CharSequence urlName = offer.getOfferUrl() != null ? 
				ApkResourceReader.makeHtmlLink(offer.getOfferUrlName(), offer.getOfferUrl()) : 
					(offer.getBuyUrl() != null ? 
							ApkResourceReader.makeHtmlLink(offer.getBannerUrl(), offer.getBuyUrl()) : null);
		url.setText(urlName);
		UrlClickSpan.applyUrlTasks(url, new SingleOfferMessageRunnable(this));
		// LinkMovementMethod is what makes the link spans in url respond to taps.
		url.setMovementMethod(LinkMovementMethod.getInstance());
		
		offerInfo = offer.getDetails();
		// offerInfo is assigned before this first, direct run of updateRunnable.
		updateRunnable.run();
	}
	
	/**
	 * The only message code that handleMessage acts on.
	 */
	private static final int MESSAGE_SHOW_CONFIRM = 9;

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MESSAGE_SHOW_CONFIRM:
			// The callback gets the Message itself, so whatever the message carries reaches the
			// confirm handling.
			showConfirm(ApkResourceReader.getStringResource(this, "confirmation_title"), 
					ApkResourceReader.getStringResource(this, "confirmation_out"), 
					new OfferLinkConfirmCallback(this, msg));
			break;
		}
		// Every message, known or not, is reported as handled.
		return true;
	}
	
	@Override
	protected final void onReady() {
		super.onReady();
		
		// buyRequested comes from the BUY extra or from saved state, and stays set until
		// resetBuyFlag runs, so the dialog can appear again after a restore.
		if(buyRequested) {
			//show confirm dialog
			showConfirm(ApkResourceReader.getStringResource(this, "confirmation_title"), 
					ApkResourceReader.getStringResource(this, "confirmation_buy_offer"), 
					new OfferConfirmCallback(this));
		}
	}

	/**
	 * The request is built from offerId rather than the loaded offer, and the cancelable progress
	 * dialog is passed to OfferPurchaseListener.
	 */
	public static void buyOffer(SingleOfferActivity self) {
		//send buy request
		OfferStatusRequest req = new OfferStatusRequest(self.offerId);
		ProgressDialog2 pd = ProgressDialog2.create(self);
		pd.setCancelable(true);
		req.addListener(new OfferPurchaseListener(self, pd));
		RequestManager.getInstance(self.getApplicationContext()).sendRequest(req);
	}
}
