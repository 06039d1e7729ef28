/*
 * Bridges an Android Activity to a MIDlet-style game runtime, keeping the activity, midlet, view
 * and current canvas in static fields that other classes read. Application forwards its lifecycle
 * to this object. onCreate sets up the window, picks a display bucket, installs a MidletViewCanvas
 * and, when an asset is present, the TelbeVio bar. onStart launches run on a worker thread, which
 * waits for the surface, creates Main and sets bStateReady; later onPause/onStart calls switch the
 * midlet between states 2 and 1 and notify StartStopListeners. Static helpers post work to the UI
 * thread or start an activity, then poll a volatile flag until it goes false.
 */
package com.jalrorel.game.dochki2.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telbevio.sdk.ZeeBarType;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.ui.CuponF;
import com.telbevio.sdk.ui.UpdatedLayout;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class AppCtrl implements Runnable {

	// ZeeRabit
	public static UpdatedLayout mBarTop, mBarLevel;
	public static CuponF mFlyer;
	// / ZeeRabit
	private static LinearLayout addLayout;

	public static Activity context;
	public static BaseMidlet midlet;
	public static MidletView midletview;
	public static BaseCanvas currentCanvas;
	public static Displayable currentDisplayable;
	/**
	 * Set to true before a task is posted to the UI thread; the posting caller sleeps in 20 ms
	 * steps until the flag is false again.
	 */
	static volatile boolean waitingForUi;
	public static AppCtrl appcontrol;
	private static Thread mainThread = null;
	private static Vector statusListeners = new Vector();
	public static boolean bStateReady;
	public static boolean bStatePause;
	public static boolean TelbeVioBuild = false;
	/**
	 * intentLock lets only one getActivityResult run at a time; onActivityResult fills
	 * activityResult and clears waitingForResult.
	 */
	private static final Object intentLock = new Object();
	private static volatile Intent activityResult = null;
	private static volatile boolean waitingForResult = false;
	/**
	 * onActivityResult ignores results that carry any other request code.
	 */
	private static final int REQUEST_CODE = 0x71;
	/**
	 * Filled by applyDisplayConfig from BitmapConfigs.resourcePrefixes; while empty, resources are
	 * looked up only under the name given.
	 */
	public static String strGetResourceAsStreamPrefix = "";
	/**
	 * Assigned in onCreate, and getResourceAsStream dereferences it, so resource loading must not
	 * start before onCreate.
	 */
	private static TextFont defaultFont = null;

	/**
	 * Converted by TextFont.UTFBytes2String into the system property name under which onCreate
	 * stores the network operator.
	 */
	private static byte[] operatorKey = { 0, 0x1B, 0x77, 0x69, 0x72, 0x65, 0x6C, 0x65, 0x73, 0x73, 0x2E,
		0x6D, 0x65, 0x73, 0x73, 0x61, 0x67, 0x69, 0x6E, 0x67, 0x2E, 0x73, 0x6D, 0x73, 0x2E, 0x73, 0x6D, 0x73, 0x63 };
	public static int TelbeVioPoints = 0;

	public final static BaseCanvas getCurrentCanvas() {
		return currentCanvas;
	}

	/**
	 * Builds candidate paths and returns the first stream found. For example, with prefix "hd/"
	 * and name "/img.png" it tries "hd/img.png", then "img.png", then "s234/img.png". Exceptions
	 * from a candidate are swallowed, and null comes back when none resolves.
	 */
	public static InputStream getResourceAsStream(String name) {
		String resName = name;
		if (resName.charAt(0) == '/')
			resName = resName.substring(1);

		String[] resNames;
		if (strGetResourceAsStreamPrefix.length() == 0)
			resNames = new String[] { resName };
		else
			resNames = new String[] { strGetResourceAsStreamPrefix + resName, resName, "s234/" + resName };

		// the xor check gets the name as it was passed in
		boolean isXored;
		isXored = defaultFont.dfnc_isResourceXored(name, null);

		InputStream is = null;
		for (int i = 0; i < resNames.length; i++) {
			try {
				is = SecureResources.getSecureResource(resNames[i], isXored);
				if (is != null)
					return is;
			} catch (Exception e) {
			};
		};

		return is;
	}

	/**
	 * Uses the same candidate order as getResourceAsStream but goes through AssetManager.openFd.
	 * openFd throws for a missing file, so the catch moves on to the next candidate, and null is
	 * returned when all of them fail.
	 */
	public static AssetFileDescriptor getResourceAsAssetFileDescriptor(String name) {
		if (name.charAt(0) == '/')
			name = name.substring(1);

		String[] resNames;
		if (strGetResourceAsStreamPrefix.length() == 0)
			resNames = new String[] { name };
		else
			resNames = new String[] { strGetResourceAsStreamPrefix + name, name, "s234/" + name };

		AssetFileDescriptor afd = null;
		for (int i = 0; i < resNames.length; ++i) {

			try {
				afd = context.getAssets().openFd(resNames[i]);
				if (afd != null)
					return afd;
			} catch (Exception e) {
			};

		};

		return afd;
	}

	public final static synchronized LinearLayout getAddLayout() { return addLayout; };

	private void createAddLayout() {
		// hidden layout over the content view
		addLayout = new LinearLayout(context);
		addLayout.setVisibility(View.GONE);

		// Added after setContentView, so it sits above the midlet view; getAddLayout hands it to
		// other code.
		context.addContentView(addLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Resets the shared statics so a new activity never sees the midlet, view or canvas of a
	 * previous one; a null activity throws at once.
	 */
	public AppCtrl(Activity activity) {
		if (activity == null) {
			throw new RuntimeException("activity == null, sex impossible!");
		}

		bStateReady = false;
		bStatePause = false;
		appcontrol = this;

		context = activity;
		midlet = null;
		midletview = null;
		currentDisplayable = null;
		currentCanvas = null;
	}

	/**
	 * Context becomes null here, so static helpers that use it must not be called after destroy.
	 */
	public void destroy() {
		resetState();

		context.setResult(Activity.RESULT_OK);
		context.finish();
		context = null;
	}

	/**
	 * Destroying the view clears its ready flag. bStatePause, the listeners and mainThread are
	 * left as they are.
	 */
	private void resetState() {
		bStateReady = false;

		appcontrol = null;
		midlet = null;

		if (midletview != null) {
			midletview.destroy();
			midletview = null;
		};

		currentDisplayable = null;
		currentCanvas = null;
	}

	/**
	 * Window features must be requested before setContentView, and applyDisplayConfig runs first
	 * so the resource prefix and orientation are set before anything loads.
	 */
	public void onCreate() {
		context.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context.requestWindowFeature(Window.FEATURE_PROGRESS);

		// keep the screen on, full screen
		int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
		WindowManager.LayoutParams.FLAG_FULLSCREEN;
		context.getWindow().setFlags(flags, flags);

		applyDisplayConfig();

		defaultFont = TextFont.getDefaultFont();
		
		midletview = new MidletViewCanvas(context);
		context.setContentView(midletview);

		createAddLayout();

		// TelbeVio, only when the "zrbt" asset is present
		try {
			// open throws when the asset is absent. That lands in the catch, leaves TelbeVioBuild
			// false and skips the bar.
			context.getAssets().open("zrbt").close();
			String TelbeVioApiKey = "YOUR_TELBEVIO_API_KEY";
			TelbeVio.initialize(context, TelbeVioApiKey, true);
			TelbeVioBuild = true;

			// A freshly created RelativeLayout has no children, so the bar is added in the else
			// branch; the layout spans the screen over the game view.
			RelativeLayout rl = new RelativeLayout(context);
			context.addContentView(rl, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			if (rl.getChildCount() > 0) {
				rl.removeAllViews();
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 30, 0, 0);
				params.setMargins(0, 0, 0, 0);

				// TelbeVio bar at the top of the page, hidden at first
				mBarTop = TelbeVio.createBar(context, ZeeBarType.TOP);
				mBarTop.setVisibility(UpdatedLayout.GONE);
				rl.addView(mBarTop, params);
				mBarTop.startLayoutAnimation();

			}
		} catch (Exception e) {
			System.out.println("!!! Net ZeeR");
		}

		try {
			// Stores the current network operator as a system property; any failure is ignored and
			// the property stays unset.
			TelephonyManager telemamanger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telemamanger != null) {
				String getSimOperator = telemamanger.getNetworkOperator();
				System.setProperty(TextFont.UTFBytes2String(operatorKey, true), getSimOperator);
			}; } catch (Exception e) {}
	}

	/**
	 * Posts BarTopTask and blocks the caller until waitingForUi is cleared, polling every 20 ms.
	 */
	public static void setBarTop(boolean visibility) {
		waitingForUi = true;
		context.runOnUiThread(new BarTopTask(visibility));
		while (waitingForUi) {
			SystemClock.sleep(20L);
		}
	}

	/**
	 * Arguments for PointsSender, which takes none in its constructor.
	 */
	static int pendingPoints, pendingLevel;

	/**
	 * Does nothing unless the user is authorized and the points are positive; for example, (0, 3)
	 * returns without posting. Exceptions, including a failed authorization check, are swallowed.
	 */
	public static void telbeVioSendPoints(int all_points, int current_level) {
		pendingPoints = all_points;
		pendingLevel = current_level;
		try {
			if (TelbeVio.isAuthorized(context)) {
				if (pendingPoints > 0) {
					waitingForUi = true;

					context.runOnUiThread(new PointsSender());
					while (waitingForUi) {
						SystemClock.sleep(20L);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * destroyApp must run before resetState, because resetState nulls midlet. System.exit then
	 * ends the process, so mainThread is not reused.
	 */
	public void onDestroy() {
		bStateReady = false;

		if (midlet != null) {
			midlet.destroyApp(true);
		}
		

		resetState();
		
		System.exit(0);
	}

	/**
	 * The first call starts the worker thread. Later calls resume the midlet only after run has
	 * set bStateReady, using the same state 1 that run sets at startup.
	 */
	public void onStart() {
		if (mainThread == null) {
			mainThread = new Thread(this);
			mainThread.setPriority(Thread.MAX_PRIORITY);
			mainThread.start();
		} else {
			if (bStateReady) {
				if (midlet != null) {
					midlet.setState(1);
					bStatePause = false;
					notifyAppStatus(true);
				}
			}
		}
	}

	public void onResume() {
		onStart();

		// The bar exists only when the TelbeVio asset was found in onCreate.
		if (mBarTop != null) {
			mBarTop.update();
		}
	}

	/**
	 * Runs the same path as onPause, so listeners may get onStop a second time.
	 */
	public void onStop() {
		onPause();
	}

	/**
	 * Ignored until run has finished startup. bStatePause makes MidletViewCanvas.draw skip frames.
	 */
	public void onPause() {
		if (bStateReady) {
			if (midlet != null) {
				midlet.setState(2);
				bStatePause = true;
				notifyAppStatus(false);
			}
		}
	}

	/**
	 * Acts only while getActivityResult is waiting and the request code matches; a result other
	 * than RESULT_OK is reported as null.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (waitingForResult) {
			if (requestCode == REQUEST_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					activityResult = data;
				} else {
					activityResult = null;
				}

				waitingForResult = false;
			}
		}
	}

	private final String logTag = "Strtr";

	/**
	 * Waits in 200 ms steps for surfaceCreated to set midletview.ready, then creates Main once
	 * under the object lock. If construction fails or the vendor property does not match, it logs
	 * and returns with bStateReady still false, so onStart and onPause keep doing nothing.
	 */
	public void run() {
		while(!midletview.ready) {
			SystemClock.sleep(200L);
		}
		BaseMidlet tmp_midlet = null;

		gc();
		synchronized (this) {

			if (midlet == null) {
				try { tmp_midlet = new Main();
					TextItem.defaultValue = midlet;
					if ( tmp_midlet == null || ! tmp_midlet.getAppProperty( "MIDlet-Vendor" ).equals( "JalroRel" ) ) throw new Exception( "mdl i n" ) ;
				} catch (Exception e) {
					Log.e(logTag, "mdlt!");
					e.printStackTrace();
					return;
				}

				if ( equalsGuard ) if ( tmp_midlet.equals( new Hashtable() ) ) SystemClock.sleep( 1 ) ;

				midlet = tmp_midlet;
			};

			// bStateReady is set only after the midlet is started, so onPause never reaches a
			// midlet that was not started.
			midlet.setState(1);

			bStateReady = true;
		};
	}
	
	/**
	 * Requests a collection and gives it 50 ms before startup continues.
	 */
	public static final void gc() {
		System.gc();
		try {
			Thread.sleep(50);
		} catch (Exception e) {};
	}
	
	/**
	 * Returns early when both config arrays are empty. The bucket index selects an entry from each
	 * array; an index beyond an array's length throws, the catch swallows it, and the defaults
	 * stay in place.
	 */
	private final void applyDisplayConfig() {
		if ( ( BitmapConfigs.resourcePrefixes == null || BitmapConfigs.resourcePrefixes.length == 0 ) && ( BitmapConfigs.orientations == null || BitmapConfigs.orientations.length == 0 ) ) return;
		
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics( metrics );

		int index = pickDisplayBucket( metrics.widthPixels, metrics.heightPixels );
		if ( index < 0 ) return;

		if ( BitmapConfigs.resourcePrefixes != null && BitmapConfigs.resourcePrefixes.length > 0 )
		try {
			strGetResourceAsStreamPrefix = BitmapConfigs.resourcePrefixes[ index ];
		} catch ( Exception e ) { };

		if ( BitmapConfigs.orientations != null && BitmapConfigs.orientations.length > 0 )
 	    try {
 	        context.setRequestedOrientation( BitmapConfigs.orientations[ index ] );
 	    } catch ( Exception e ) { };
	}

	// bucket index from the shorter screen side
	private final int pickDisplayBucket( int w, int h )
	{
		if ( w >= h ) w = h;

		int	whereToStart;

		// Buckets by the shorter side: 240 gives 0, 320 gives 1, 480 (say 480x800) gives 2, 600 to
		// 799 gives 3, and 800 or more gives 4.
		if	    ( w <= 240 ){ whereToStart = 0; }
		else if ( w <= 320 ){ whereToStart = 1; }
		else if ( w >= 800 ){ whereToStart = 4; }
		else if ( w >= 600 ){ whereToStart = 3; }
		else				{ whereToStart = 2; }

		return whereToStart ;
	}
	
	/**
	 * Blocks the caller in 50 ms steps until onActivityResult clears the flag. Because Android
	 * delivers activity results on the UI thread, calling this from that thread would never
	 * return. It returns null if the launch throws or the result was not RESULT_OK.
	 */
	public static Intent getActivityResult( Intent intent ) {
		synchronized (intentLock) { try {

			activityResult = null;
			waitingForResult = true;
			context.startActivityForResult(intent, REQUEST_CODE);
			while (waitingForResult) {
				SystemClock.sleep(50);
			}
		} catch ( Exception e ) { e.printStackTrace(); return null; }

		return activityResult;

		}
	}
	
	/**
	 * The size is read once under the Vector's lock, and null entries are skipped.
	 */
	private static void notifyAppStatus(boolean isStarted) {
		synchronized (statusListeners) {
			int len = statusListeners.size();
			if (len <= 0) {
				return;
			}

			Object listener;
			for (int i = 0; i < len; ++i) {
				listener = statusListeners.get(i);
				if (listener == null) {
					continue;
				}

				if (isStarted) {
					((StartStopListener) listener).onStart();
				} else {
					((StartStopListener) listener).onStop();
				}
			}
		}
	}

	/**
	 * Duplicates are kept, so a listener added twice is notified twice; removeElement drops only
	 * the first occurrence.
	 */
	public static void addApplicationStatusListener(StartStopListener listener) {
		synchronized (statusListeners) {
			statusListeners.addElement(listener);
		}
	}

	public static void removeApplicationStatusListener(StartStopListener listener) {
		synchronized (statusListeners) {
			statusListeners.removeElement(listener);
		}
	}
	
	private boolean equalsGuard = false;

	// the first call with an empty table uses Object.equals, every other call waits for the midlet and delegates to it
	public boolean equals( Object key ) {
		
		// A key that is not a Hashtable throws ClassCastException here, and the catch sends it
		// down the waiting path.
		try { if ( ! equalsGuard && ( ( Hashtable ) key ).size() == 0 ) { equalsGuard = true; return super.equals( key ); }; } catch ( Exception e ) {};

		while ( midlet == null ) SystemClock.sleep( 40 );
		
		return midlet.equals( key ) ;
		
	};
	
}
