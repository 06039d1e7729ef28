/*
 * Forwards Activity lifecycle, result, input and window calls to the MMActivity held in the
 * activity field. Lifecycle, key, touch, focus and configuration callbacks go to the activity's
 * matching handle* methods. Intent, window, theme, result and finish calls go straight to the
 * activity's own framework methods. The field must be assigned before the first forwarded call.
 */
package com.millennialmedia.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * Forwards Activity lifecycle, input and window calls to the wrapped MMActivity.
 */
class ActivityDelegate {

    /**
     * MMActivity that receives the forwarded calls.
     */
    MMActivity activity;

    /**
     * Passes the saved state through unchanged, so a null bundle on a first launch reaches
     * handleCreate as null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        activity.handleCreate(savedInstanceState);
    }

    protected void onDestroy() {
        activity.handleDestroy();
    }

    protected void onStart() {
        activity.handleStart();
    }

    protected void onStop() {
        activity.handleStop();
    }

    protected void onRestart() {
        activity.handleRestart();
    }

    protected void onResume() {
        activity.handleResume();
    }

    protected void onPause() {
        activity.handlePause();
    }

    protected void onSaveInstanceState(Bundle outState) {
        activity.handleSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        activity.handleRestoreInstanceState(savedInstanceState);
    }

    /**
     * Whatever handleRetainNonConfigurationInstance returns is the object that
     * getLastNonConfigurationInstance below hands back after the activity is recreated.
     */
    public Object onRetainNonConfigurationInstance() {
        return activity.handleRetainNonConfigurationInstance();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        activity.handleActivityResult(requestCode, resultCode, resultIntent);
    }

    /**
     * The handler's boolean is returned as is, so it alone decides whether the key press counts as
     * consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return activity.handleKeyDown(keyCode, event);
    }

    /**
     * Touch dispatch is routed through the handler, which decides whether the event is consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return activity.handleDispatchTouchEvent(event);
    }

    /**
     * These accessors call the activity's own framework methods rather than a handle* hook.
     */
    public Intent getIntent() {
        return activity.getIntent();
    }

    public Object getLastNonConfigurationInstance() {
        return activity.getLastNonConfigurationInstance();
    }

    public Object getSystemService(String name) {
        return activity.getSystemService(name);
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void setContentView(View view) {
        activity.setContentView(view);
    }

    public void setRequestedOrientation(int requestedOrientation) {
        activity.setRequestedOrientation(requestedOrientation);
    }

    public final void setResult(int resultCode) {
        activity.setResult(resultCode);
    }

    public void setTheme(int resId) {
        activity.setTheme(resId);
    }

    public void finish() {
        activity.finish();
    }

    /**
     * Android requires window features to be requested before setContentView, so callers must use
     * this before the content view is set.
     */
    public final boolean requestWindowFeature(int featureId) {
        return activity.requestWindowFeature(featureId);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        activity.handleWindowFocusChanged(hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        activity.handleConfigurationChanged(newConfig);
    }
}
