/*
 * Test host for the SDK. onCreate initializes TelbeVio, inflates the test layout, and wires the
 * bar and three buttons to listeners that receive this activity and the matching RelativeLayouts.
 * The static setters let helpers store UpdatedLayout and Flyer instances here, and onResume calls
 * update on each layout that has been set.
 */
package com.telbevio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalrorel.game.dochki2.free.R;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.ui.Flyer;
import com.telbevio.sdk.ui.UpdatedLayout;

import unnamed.HomeScreenClickListener;
import unnamed.BarsToggleClickListener;
import unnamed.FlyerClickListener;
import unnamed.PointsSendClickListener;

public class TestGameActivity extends Activity {

	private UpdatedLayout bannerLayout;
	private UpdatedLayout levelLayout;
	private UpdatedLayout flyerLayout;
	private Flyer flyer;
	
	//accessors used by the helper classes
	public static UpdatedLayout getBannerLayout(TestGameActivity activity) {
		return activity.bannerLayout;
	}
	
	public static void setBannerLayout(TestGameActivity activity, UpdatedLayout layout) {
		activity.bannerLayout = layout;
	}
	
	public static UpdatedLayout getLevelLayout(TestGameActivity activity) {
		return activity.levelLayout;
	}
	
	public static void setLevelLayout(TestGameActivity activity, UpdatedLayout layout) {
		activity.levelLayout = layout;
	}
	
	public static UpdatedLayout getFlyerLayout(TestGameActivity activity) {
		return activity.flyerLayout;
	}
	
	public static void setFlyerLayout(TestGameActivity activity, UpdatedLayout layout) {
		activity.flyerLayout = layout;
	}
	
	public static void setFlyer(TestGameActivity activity, Flyer flyer) {
		activity.flyer = flyer;
	}
	
	public static Flyer getFlyer(TestGameActivity activity) {
		return activity.flyer;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialization runs on every onCreate, including when the activity is recreated.
		TelbeVio.initialize(getApplicationContext(), "YOUR_APP_KEY", true);
		setContentView(R.layout.test_game);
		
		View theBar = findViewById(R.id.testGameCustomBar);
		theBar.setOnClickListener(new HomeScreenClickListener(this));
		
		final RelativeLayout banner = (RelativeLayout)findViewById(R.id.testGameBannerLayout);
		final RelativeLayout level = (RelativeLayout)findViewById(R.id.testGameLevelLayout);
		final RelativeLayout flyer = (RelativeLayout)findViewById(R.id.testGameFlyerLayout);
        
        Button bannerButton = (Button)findViewById(R.id.testGameBannerBtn);
        // The toggle listener gets both the banner and level containers, so one button acts on
        // both.
        bannerButton.setOnClickListener(new BarsToggleClickListener(this, banner, level));
        
        Button flyerButton = (Button)findViewById(R.id.testGameFlyerBtn);
        flyerButton.setOnClickListener(new FlyerClickListener(this, flyer));
        
        Button pointsButton = (Button)findViewById(R.id.testGamePointBtn);
        pointsButton.setOnClickListener(new PointsSendClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each layout stays null until a helper sets it, so only the ones already stored are
		// refreshed on resume.
		if(bannerLayout != null) {
			bannerLayout.update();
		}
		if(levelLayout != null) {
			levelLayout.update();
		}
		if(flyerLayout != null) {
			flyerLayout.update();
		}
	}
}
