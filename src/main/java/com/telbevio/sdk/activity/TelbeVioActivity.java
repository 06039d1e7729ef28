/*
 * Main screen: a ZeeGallery of featured items fed by a PendingImageAdapter, a featured button, and
 * a lower section that shows either games or popular offers. onPreContent reads the mode from
 * SessionManager. bindViews creates the handler, gallery and adapter, and initViews attaches
 * listeners that receive this activity. onReady then sends the requests whose callbacks fill the
 * views. onResume can post a delayed task when the launch intent carries a showLogin or
 * showRegister extra.
 */
package com.telbevio.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.telbevio.sdk.ui.ZeeGallery;

import java.util.ArrayList;

import unnamed.ApkResourceReader;
import unnamed.SliderAdvanceTask;
import unnamed.FeaturedOffersCallback;
import unnamed.RefreshCallback;
import unnamed.FeaturedOffersClickListener;
import unnamed.OfferItemClickListener;
import unnamed.ShowTaskRunnable;
import unnamed.HideTaskRunnable;
import unnamed.FeaturedLoadCallback;
import unnamed.GameListCallback;
import unnamed.PopularOffersCallback;
import unnamed.PendingImageAdapter;
import unnamed.Size;
import unnamed.IconRef;
import unnamed.GridRequest;
import unnamed.BannerRequest;
import unnamed.ImageSizeRequest;
import unnamed.OrderRequest;
import unnamed.RequestManager;
import unnamed.SessionManager;
import unnamed.WelcomeState;
import unnamed.MenuMode;

public class TelbeVioActivity extends AbstractActivity {
	/**
	 * Saved to the instance state as saved_banners; nothing in this class assigns it.
	 */
	public ArrayList<IconRef> banners;

	private ZeeGallery gallery;
	private Handler handler;

	private Button featuredButton;

	private PendingImageAdapter adapter;

	/**
	 * Handed to helpers through getRunnable; nothing in this class posts it.
	 */
	private Runnable runnable = new SliderAdvanceTask(this);

	//true when games are shown instead of popular offers
	private boolean gameMode = false;

	//accessors used by the helper classes
	public static ZeeGallery getGallery(TelbeVioActivity activity) {
		return activity.gallery;
	}

	public static PendingImageAdapter getAdapter(TelbeVioActivity activity) {
		return activity.adapter;
	}

	public static Context getContext(TelbeVioActivity activity) {
		return activity;
	}

	public static Handler getMessageHandler(TelbeVioActivity activity) {
		return activity.handler;
	}

	public static Runnable getRunnable(TelbeVioActivity activity) {
		return activity.runnable;
	}

	@Override
	protected final void requestNoTitle() {
		super.requestNoTitle();
	}
	
	@Override
	protected final void onPreContent() {
		super.onPreContent();
		
		// isLoading decides the mode: true shows games, false shows popular offers.
		gameMode = SessionManager.getInstance(getApplicationContext()).isLoading();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("saved_game_mode", gameMode);
		outState.putSerializable("saved_banners", banners);
	}
	
	@Override
	protected final void onRestore(Bundle extras) {
		super.onRestore(extras);

		// The mode is read again from SessionManager, not from saved_game_mode, so a restore
		// follows the current session state.
		gameMode = SessionManager.getInstance(getApplicationContext()).isLoading();
	}

	@Override
	protected final int getLayoutId() {
		return ApkResourceReader.getResourceId(this, "layout", "main");
	}

	@Override
	protected final void bindViews() {
		super.bindViews();

		handler = new Handler();

		gallery = (ZeeGallery)findViewById(ApkResourceReader.getIdResourceId(this, "mainGallery"));
		adapter = new PendingImageAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setClip(false);
		featuredButton = (Button)findViewById(ApkResourceReader.getIdResourceId(this, "mainFeaturedButton"));

		topMenu.setMenuType(WelcomeState.NON_LOGINED, MenuMode.LOGINED);
	}

	@Override
	protected final void initViews() {
		topMenu.setOnLogin(new RefreshCallback(this));
		featuredButton.setOnClickListener(new FeaturedOffersClickListener(this));

		gallery.setOnItemClickListener(new OfferItemClickListener(this));
	}

	@Override
	public final void onReady() {
		float density = getResources().getDisplayMetrics().density;
		
		// The first request's image size is 320 by 128 scaled to pixels: at density 1.5 this gives
		// 480 by 192, and the int cast drops any fraction.
		final Size size = new Size((int)(320 * density), (int)(128 * density));
		OrderRequest req = new OrderRequest(10, 
				size	);
		req.addListener(new FeaturedOffersCallback(this));
		RequestManager.getInstance(getApplicationContext()).sendRequest(req);

		BannerRequest req2 = new BannerRequest(10, 0);
		// This request uses a fixed 180 by 144 size that is not scaled by density.
		req2.setImageSize(180, 144);
		req2.addListener(new FeaturedLoadCallback(this));
		RequestManager.getInstance(getApplicationContext()).sendRequest(req2);

		// Only one of the two sections is made visible, and only its list is requested, so the
		// hidden section gets no data.
		if(gameMode) {
			findViewById(ApkResourceReader.getIdResourceId(this, "mainPopularOffers")).setVisibility(View.GONE);
			findViewById(ApkResourceReader.getIdResourceId(this, "mainGames")).setVisibility(View.VISIBLE);

			GridRequest req3 = new GridRequest(10, 0);
			req3.setImageSize(142, 142);
			req3.addListener(new GameListCallback(this));
			RequestManager.getInstance(getApplicationContext()).sendRequest(req3);
		} else {
			findViewById(ApkResourceReader.getIdResourceId(this, "mainPopularOffers")).setVisibility(View.VISIBLE);
			findViewById(ApkResourceReader.getIdResourceId(this, "mainGames")).setVisibility(View.GONE);

			//request popular offers
			ImageSizeRequest req3 = new ImageSizeRequest(10, 0);
			req3.setImageSize(180, 144);
			req3.addListener(new PopularOffersCallback(this));
			RequestManager.getInstance(getApplicationContext()).sendRequest(req3);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		//determine if we show register or login
		Intent launch = getIntent();
		if(launch != null) {
			//check extras
			String loginExtra = launch.getStringExtra("showLogin");
			if(loginExtra != null) {
				handler.postDelayed(new ShowTaskRunnable(this), 1000);
				return;
			}
			String regExtra = launch.getStringExtra("showRegister");
			if(regExtra != null) {
				handler.postDelayed(new HideTaskRunnable(this), 1000);
				return;
			}
		}
	}
}
