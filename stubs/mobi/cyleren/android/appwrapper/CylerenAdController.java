// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package mobi.cyleren.android.appwrapper;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;

import org.ormma.view.OrmmaView;

class CylerenAdController {
	int action;
	Context context;
	AppWrapperActivity activity;
	ProgressBar progressBar;
	OrmmaView adComponentView;
	LinearLayout adPanel;
	Object jsInterface;
	File adFile;
	String adStoragePath;
	String showAt;
	String dialogMessage;
	String positiveButtonText;
	String negativeButtonText;
	boolean inAppAd;
	boolean inAppAdLoading;
	boolean staticAdShown;
	boolean staticAdLoading;
	boolean refreshAd;
	boolean refreshAdLoading;
	boolean showSkipButton;
	boolean showExitButton;
	boolean showCancelButton;

	void clearAdPanel() {
		if (adPanel != null) {
			adPanel.removeAllViews();
		}
	}

	File getAdFile(String path, String name) {
		return new File(path, name);
	}

	String readFileContents(String name) {
		return "";
	}
}
