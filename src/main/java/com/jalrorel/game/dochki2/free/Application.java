/*
 * Activity that creates an AppCtrl in onCreate and forwards every later lifecycle callback and
 * activity result to it; the null checks cover callbacks that arrive without a controller.
 */
package com.jalrorel.game.dochki2.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Application extends Activity {
	
	private AppCtrl appController = null;
	
	public Application() {
		super();
		appController = null;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		appController = new AppCtrl( this );
		appController.onCreate();
	}

	/**
	 * The controller's onDestroy ends with System.exit, so nothing after it in the process runs.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if ( appController != null ) appController.onDestroy();
	}

	protected void onStart() {
		super.onStart();
		if ( appController != null ) appController.onStart();
	}

	protected void onResume() {
		super.onResume();
		if ( appController != null ) appController.onResume();
	}

	protected void onStop() {
		super.onStop();
		if ( appController != null ) appController.onStop();
	}

	protected void onPause() {
		super.onPause();
		if ( appController != null ) appController.onPause();
	}
	
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		if ( appController != null ) appController.onActivityResult( requestCode, resultCode, data );
	}

}
