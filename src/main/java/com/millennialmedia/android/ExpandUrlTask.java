package com.millennialmedia.android;

/**
 * Runnable used to load a URL, flagging the web view when the bridge method is expandWithProperties.
 */
class ExpandUrlTask implements Runnable {
    final BridgeController owner;
    final AdWebView webView;
    final String url;

    ExpandUrlTask(BridgeController owner, AdWebView webView, String url) {
        this.owner = owner;
        this.webView = webView;
        this.url = url;
    }

    /**
     * The expanding flag is set before loading, so it is already visible when the expand URL
     * loads.
     */
    @Override
    public void run() {
        if (owner.method.getName().equals("expandWithProperties")) {
            webView.expanding = true;
        }
        webView.loadUrl(url);
    }
}
