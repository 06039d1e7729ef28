/*
 * Shows one coupon in a CuponF view. The coupon id arrives as the cupon_id extra, and onBound
 * sends a CountryRequest for it whose SingleRewardLoadListener gets this activity. Helpers reach
 * the view, handler and timer runnable through the static accessors, and onStop removes pending
 * posts of that runnable.
 */
package com.telbevio.sdk.activity;

import android.content.Context;
import android.os.Handler;

import com.telbevio.sdk.ui.CuponF;

import unnamed.ApkResourceReader;
import unnamed.SingleRewardTimerRunnable;
import unnamed.SingleRewardLoadListener;
import unnamed.SimpleDate;
import unnamed.CountryRequest;
import unnamed.RequestManager;
import unnamed.WelcomeState;
import unnamed.MenuMode;

public class SingleRewardActivity extends AbstractActivity {
	private CuponF cuponView;
	private int cuponId;
	private Handler handler;
	public SimpleDate reward;

	private Runnable updateRunnable = new SingleRewardTimerRunnable(this);

	//accessors used by the helper classes
	public static CuponF getCupon(SingleRewardActivity activity) {
		return activity.cuponView;
	}

	public static Handler getHandler(SingleRewardActivity activity) {
		return activity.handler;
	}

	public static Context getContext(SingleRewardActivity activity) {
		return activity;
	}

	public static Runnable getUpdateRunnable(SingleRewardActivity activity) {
		return activity.updateRunnable;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Here super.onStop runs before the pending timer posts are removed.
		handler.removeCallbacks(updateRunnable);
	}

	@Override
	protected final int getLayoutId() {
		return ApkResourceReader.getResourceId(this, "layout", "single_reward");
	}

	@Override
	protected final void onPreContent() {
		// -1 when the extra is missing; onBound then sends no request.
		cuponId = getIntent().getIntExtra("cupon_id", -1);
	}

	@Override
	protected final void bindViews() {
		super.bindViews();
		cuponView = (CuponF)findViewById(ApkResourceReader.getIdResourceId(this, "singleRewardCupon"));
		topMenu.setMenuType(WelcomeState.NON_LOGINED, MenuMode.PERSONAL);
		// A plain Handler with no callback, so messages sent to it get the default, empty
		// handling.
		handler = new Handler();
	}

	@Override
	protected final void initViews() {

	}

	@Override
	protected final void onBound() {
		if(cuponId != -1) {
			//load cupon
    		CountryRequest req = new CountryRequest(cuponId);
    		req.addListener(new SingleRewardLoadListener(this));
    		RequestManager.getInstance(getApplicationContext()).sendRequest(req);
		}
	}

}
