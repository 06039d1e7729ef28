/*
 * Applies one user-interface change to the ad controller's activity, chosen by the controller's
 * current action code: showing a loading spinner, building and loading the ad web view, clearing
 * it, toggling skip, exit or cancel menu buttons, or asking a question in a dialog. The controller
 * holds all shared state (views, flags, texts and the action itself), so the caller must set the
 * action and any related fields before this runs. Because it creates views and calls
 * setContentView, it has to run on the UI thread.
 */
package mobi.cyleren.android.appwrapper;

import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import org.ormma.view.OrmmaView;

class AdViewUpdater implements Runnable {

	final CylerenAdController controller;

	AdViewUpdater(CylerenAdController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			// Action 0 puts a centered spinner on screen and marks which kinds of ad are now
			// loading.
			if (controller.action == 0) {
				LinearLayout linearLayout = new LinearLayout(controller.context);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setGravity(Gravity.CENTER);
				controller.progressBar = new ProgressBar(controller.context, null,
						android.R.attr.progressBarStyle);
				controller.progressBar.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams paramsProgressBar = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				controller.progressBar.setLayoutParams(paramsProgressBar);
				linearLayout.addView(controller.progressBar);
				// The spinner replaces the whole screen only when the wrapped app has not started,
				// the ad is not an in-app ad, or the exit instance is running; otherwise the
				// spinner is created but never attached.
				if (!controller.activity.appActivityStarted || !controller.inAppAd
						|| controller.activity.runExitInstance) {
					controller.activity.setContentView(linearLayout);
				}
				// Each loading flag mirrors its shown or requested flag, so only the ad kinds
				// currently in play are marked as loading.
				if (controller.staticAdShown) {
					controller.staticAdLoading = true;
				}
				if (controller.inAppAd) {
					controller.inAppAdLoading = true;
				}
				if (controller.refreshAd) {
					controller.refreshAdLoading = true;
				}
			} else if (controller.action == 1) {
				// Assumes action 0 ran earlier; if no spinner exists yet, this throws and the
				// failure is logged below.
				controller.progressBar.setVisibility(View.INVISIBLE);
			} else if (controller.action == 6) {
				// Action 6 tears the ad down: the menu is refreshed, the web view cleared, the
				// spinner hidden and the panel emptied, and each step is skipped when its view
				// does not exist.
				controller.activity.invalidateOptionsMenu();
				if (controller.adComponentView != null) {
					controller.adComponentView.clearView();
				}
				if (controller.progressBar != null) {
					if (controller.progressBar.getVisibility() == View.VISIBLE) {
						controller.progressBar.setVisibility(View.INVISIBLE);
					}
				}
				if (controller.adPanel != null) {
					controller.adPanel.removeAllViews();
				}
			} else if (controller.action == 4) {
				// Action 4 replaces any previous panel with a new full-width panel holding a
				// scrolling ad web view.
				controller.clearAdPanel();
				controller.adPanel = new LinearLayout(controller.context);
				LinearLayout.LayoutParams paramsLinearLayout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				controller.adPanel.setLayoutParams(paramsLinearLayout);
				controller.adPanel.setOrientation(LinearLayout.VERTICAL);
				// The start or end ad page is chosen by showAt, but only while no static ad is
				// shown; otherwise the adFile chosen earlier is loaded again.
				if (controller.showAt.equals("start")) {
					if (controller.staticAdShown == false) {
						controller.adFile = controller.getAdFile(controller.adStoragePath,
								"startAd.html");
					}
				} else {
					if (controller.staticAdShown == false) {
						controller.adFile = controller.getAdFile(controller.adStoragePath, "endAd.html");
					}
				}
				ScrollView scrollView = new ScrollView(controller.context);
				controller.adComponentView = new OrmmaView(controller.context,
						controller, controller.activity);
				LinearLayout.LayoutParams paramsWebView = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				paramsWebView.setMargins(0, 20, 0, 0);
				scrollView.setLayoutParams(paramsWebView);
				// JavaScript is enabled and the interface registered before loadFile, so the
				// page's scripts can reach the controller under that name.
				controller.adComponentView.requestFocus();
				controller.adComponentView.getSettings()
						.setPluginsEnabled(true);
				controller.adComponentView.getSettings().setJavaScriptEnabled(
						true);
				controller.adComponentView.addJavascriptInterface(
						controller.jsInterface, "CylerenAdControllerInterface");
				controller.adComponentView.loadFile(controller.adFile,
						controller.readFileContents("cyleren_ormmaReady.txt"));
				scrollView.addView(controller.adComponentView);
				if (controller.progressBar != null) {
					if (controller.progressBar.getVisibility() == View.VISIBLE) {
						controller.progressBar.setVisibility(View.INVISIBLE);
					}
				}
				controller.adPanel.addView(scrollView);
				// The panel becomes the entire content view, replacing the spinner layout from
				// action 0.
				controller.activity.setContentView(controller.adPanel);
			} else if (controller.action == 5) {
				// A start ad gains a skip button and an end ad an exit button; any other showAt
				// value changes no flag but still refreshes the menu.
				if (controller.showAt.equals("start")) {
					controller.showSkipButton = true;
				} else if (controller.showAt.equals("end")) {
					controller.showExitButton = true;
				}
				controller.activity.invalidateOptionsMenu();
			} else if (controller.action == 2) {
				controller.showCancelButton = true;
				controller.activity.invalidateOptionsMenu();
			} else if (controller.action == 3) {
				controller.showCancelButton = false;
				controller.activity.invalidateOptionsMenu();
			} else if (controller.action == 7) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						controller.activity);
				builder.setMessage(controller.dialogMessage);
				builder.setCancelable(false);
				builder.setPositiveButton(controller.positiveButtonText,
						new PositiveButtonListener(this));
				builder.setNegativeButton(controller.negativeButtonText,
						new NegativeButtonListener(this));
				builder.show();
				// Resetting the action to -1 means a repeat run shows no second dialog until a new
				// action is set.
				controller.action = -1;
			}
		} catch (Exception exception) {
			// Any failure, including a missing view, is logged with the action code instead of
			// reaching the caller.
			Log.e("AdViewUpdater", "Ad view update failed for action "
					+ controller.action, exception);
		}
	}
}
