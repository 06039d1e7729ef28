// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

class AdProperties {
    boolean isExpandable() {
        return false;
    }

    boolean isExpanded() {
        return false;
    }
}
