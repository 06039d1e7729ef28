/*
 * Shows a list of rewards loaded through a GameRequest that is sent when the activity is ready.
 * Clicks and adapter selections go to listener classes, which reach the adapter and progress
 * dialog through static getters.
 */
package com.telbevio.sdk.activity;

import android.content.res.Configuration;
import android.widget.ListView;

import unnamed.ApkResourceReader;
import unnamed.GameRequest;
import unnamed.ProgressDialog2;
import unnamed.RequestManager;
import unnamed.RewardItemClickListener;
import unnamed.RewardsAdapter;
import unnamed.RewardsLoadListener;
import unnamed.RewardsSelectionCallback;
import unnamed.WelcomeState;
import unnamed.MenuMode;

public class RewardsActivity extends AbstractActivity {

	private RewardsAdapter adapter;

	private ListView rewardsList;
	
	private ProgressDialog2 progressDialog;
	
	public static RewardsAdapter getAdapter(RewardsActivity activity) {
		return activity.adapter;
	}

	public static ProgressDialog2 getProgressDialog(
			RewardsActivity activity) {
		return activity.progressDialog;
	}

	@Override
	protected final int getLayoutId() {
		return ApkResourceReader.getResourceId(this, "layout", "rewards");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		refreshList();
	}
	
	@Override
	protected final void initViews() {
		// adapter is created in bindViews, so this relies on bindViews having run first.
		adapter.setListener(new RewardsSelectionCallback(this));
		rewardsList.setOnItemClickListener(new RewardItemClickListener(this));
	}

	@Override
	protected final void bindViews() {
		super.bindViews();
		adapter = new RewardsAdapter(this);
		refreshList();
		topMenu.setMenuType(WelcomeState.NON_LOGINED, MenuMode.LOGINED);
	}
	
	@Override
	protected final void onReady() {
		super.onReady();
		loadReward(0);
	}
	
	private void refreshList() {
		if (rewardsList != null) {
			// On a configuration change the old list view's children are dropped and the view is
			// looked up again, then the same adapter is attached, so no data is reloaded.
			rewardsList.removeAllViewsInLayout();
			rewardsList = null;
		}
		rewardsList = (ListView) findViewById(
				ApkResourceReader.getIdResourceId(this, "rewardsList"));
		rewardsList.setAdapter(adapter);
	}

	private void loadReward(Integer id) {
		// Each load builds a new progress dialog, replacing the field, and asks for 128x128
		// images; RewardsLoadListener handles the reply.
		GameRequest gameRequest = new GameRequest(7, id);
		gameRequest.setImageSize(128, 128);
		progressDialog = ProgressDialog2.create(this);
		progressDialog.setCancelable(true);
		gameRequest.addListener(new RewardsLoadListener(this));
		
		RequestManager.getInstance(getApplicationContext()).sendRequest(gameRequest);
	}

	public static void loadReward(RewardsActivity activity, Integer id) {
		activity.loadReward(id);
	}
}
