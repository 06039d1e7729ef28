// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package mobi.cyleren.android.appwrapper;

import android.app.Activity;

class AppWrapperActivity extends Activity {
	boolean appActivityStarted;
	boolean runExitInstance;
}
