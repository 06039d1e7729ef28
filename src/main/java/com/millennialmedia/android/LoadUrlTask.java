/*
 * Runnable that loads the stored URL into the stored web view when run, without setting any web
 * view flag.
 */
package com.millennialmedia.android;

class LoadUrlTask implements Runnable {
    final BridgeController owner;
    final AdWebView webView;
    final String url;

    LoadUrlTask(BridgeController owner, AdWebView webView, String url) {
        this.owner = owner;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        webView.loadUrl(url);
    }
}
