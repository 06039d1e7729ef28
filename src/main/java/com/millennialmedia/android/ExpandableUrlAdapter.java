/*
 * Treats an ad as expanding to a URL only while it is expandable and not already expanded.
 */
package com.millennialmedia.android;

class ExpandableUrlAdapter extends ExpandableBase{
    final AdContext holder;

    ExpandableUrlAdapter(AdContext holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    public boolean isExpandingToUrl() {
        // Expandable but already expanded gives false.
        return holder.adView.adProperties.isExpandable() && !holder.adView.adProperties.isExpanded();
    }
}
