package com.millennialmedia.android;

/**
 * Page event handler that disables clicks on the ad view while a page loads.
 */
class ExpandWebViewClient extends PageEventHandler {
    final BaseAdView view;

    ExpandWebViewClient(BaseAdView view) {
        this.view = view;
    }

    /**
     * Clicks stay disabled from page start until page finish.
     */
    @Override
    void onPageStarted(String url) {
        view.setClickable(false);
    }

    @Override
    public void onPageFinished(String url) {
        view.setClickable(true);
        // notify the overlay's view according to its current window focus
        if (view.overlay != null) {
            if (view.overlay.contentView != null) {
                // Locks the content view so the focus check and the matching handler run as one
                // step.
                synchronized (view.overlay.contentView) {
                    if (view.overlay.contentView.hasWindowFocus()) {
                        view.overlay.contentView.handleWindowFocused();
                    } else {
                        view.overlay.contentView.handleWindowUnfocused();
                    }
                }
            }
        }
    }
}
