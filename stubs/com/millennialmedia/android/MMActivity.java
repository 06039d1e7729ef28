// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

class MMActivity extends Activity {
    AdWebView contentView;

    void handleCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void handleDestroy() {
        super.onDestroy();
    }

    void handleStart() {
        super.onStart();
    }

    void handleStop() {
        super.onStop();
    }

    void handleRestart() {
        super.onRestart();
    }

    void handleResume() {
        super.onResume();
    }

    void handlePause() {
        super.onPause();
    }

    void handleSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    void handleRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    Object handleRetainNonConfigurationInstance() {
        return super.onRetainNonConfigurationInstance();
    }

    void handleActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    boolean handleKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    boolean handleDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    void handleWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    void handleConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
