/*
 * Shows one game's details: thumbnail, title, version, developer, description, a row of
 * screenshots and a button for each product. The game id comes from the launch intent's "game_id"
 * extra, with -1 meaning none. onBound shows a cached ProductDetailsResponse when one exists;
 * otherwise it requests the game with a GameMetaRequest, whose SingleGameLoadListener receives the
 * reply. The id and the loaded game are saved under the same keys that onRestore reads, so a
 * restored screen needs no new request.
 */
package com.telbevio.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.locale.InflaterFactory;
import com.telbevio.sdk.ui.PendingImageView;
import com.telbevio.sdk.ui.ZeeImageView;

import unnamed.ApkResourceReader;
import unnamed.SingleGameLoadListener;
import unnamed.GameLinkClickListener;
import unnamed.PolicyInfo;
import unnamed.GameMetaRequest;
import unnamed.RequestManager;
import unnamed.ProductDetailsResponse;

public class SingleGameActivity extends AbstractActivity {

	private int gameId = -1;
	
	private ZeeImageView image;
	private LinearLayout screenshotLayout;
	private TextView titleView;
	private TextView versionView;
	private TextView developerView;
	private TextView descriptionView;
	private LinearLayout platformsLayout;
	private ProductDetailsResponse game;
	
	public static Context asContext(SingleGameActivity activity) {
		return activity;
	}

	@Override
	protected final int getLayoutId() {
		return ApkResourceReader.getResourceId(this, "layout", "single_game");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("game_id", gameId);
		outState.putSerializable("game", game);
	}
	
	@Override
	protected final void onRestore(Bundle savedInstanceState) {
		// getInt gives 0, not -1, when "game_id" is missing from the bundle.
		gameId = savedInstanceState.getInt("game_id");
		game = (ProductDetailsResponse) savedInstanceState.getSerializable("game");
	}
	
	@Override
	protected final void onPreContent() {
		super.onPreContent();
		Intent intent = getIntent();
		gameId = intent.getIntExtra("game_id", -1);
	}
	
	@Override
	protected final void bindViews() {
		super.bindViews();
		image = (ZeeImageView) findViewById(
				ApkResourceReader.getIdResourceId(this, "singleGameImage"));
		screenshotLayout = (LinearLayout) findViewById(
				ApkResourceReader.getIdResourceId(this, "singleGameScreenshotLayout"));
		titleView = (TextView) findViewById(
				ApkResourceReader.getIdResourceId(this, "singleGameTitle"));
		versionView = (TextView) findViewById(
				ApkResourceReader.getIdResourceId(this, "singleGameVersion"));
		findViewById(
				ApkResourceReader.getIdResourceId(this, "singleGameUpdated"));
		developerView = (TextView) findViewById(
				ApkResourceReader.getIdResourceId(this, "singleGameDev"));
		descriptionView = (TextView) findViewById(
				ApkResourceReader.getIdResourceId(this, "singleGameText"));
		platformsLayout = (LinearLayout) findViewById(
				ApkResourceReader.getIdResourceId(this, "singleGamePlatforms"));
	}
	
	@Override
	protected final void initViews() {
	}
	
	@Override
	protected final void onBound() {
		if (game != null) {
			showGame(game);
		} else if (gameId != -1) {
			GameMetaRequest gameMetaRequest = new GameMetaRequest(gameId);
			gameMetaRequest.addListener(new SingleGameLoadListener(this));
			
			RequestManager.getInstance(getApplicationContext()).sendRequest(gameMetaRequest);
		}
	}
	
	public final void showGame(ProductDetailsResponse game) {
		// Keeping the game here lets onSaveInstanceState store it.
		this.game = game;
		image.setImgUrl(game.getThumbnail());
		titleView.setText(game.getTitle());
		versionView.setText(game.getVersion());
		developerView.setText(game.getDeliveryInfo().deviceName);
		descriptionView.setText(game.getDescription());
		
		for (String section : game.getSections()) {
			PendingImageView img = new PendingImageView(this, section);
			// The image is added first so the layout assigns it default parameters, which are then
			// copied and given right and bottom margins of 20 dp; at density 2.0 that is 40 px.
			screenshotLayout.addView(img);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(img.getLayoutParams());
			float density = getApplicationContext().getResources().getDisplayMetrics().density;
			params.setMargins(0, 0, Math.round(density * 20), Math.round(density * 20));
			img.setLayoutParams(params);
		}
		
		LayoutInflater inflater = InflaterFactory.createLayoutInflater(this);
		
		for (PolicyInfo policy : game.getProducts()) {
			// Inflating against platformsLayout without attaching gives the button layout
			// parameters for that parent; the button is added by hand below.
			PendingImageView img = (PendingImageView) inflater.inflate(
					ApkResourceReader.getResourceId(this, "layout", "platform_button"),
					platformsLayout, false);
			img.setImgUrl(policy.getPrivacyPolicyUrl());
			// The tag carries the guide URL with the view, while the privacy policy URL is the
			// image the view shows.
			img.setTag(policy.getGuideUrl());
			img.setOnClickListener(new GameLinkClickListener(this));
			platformsLayout.addView(img);
		}
		platformsLayout.invalidate();
	}
}
