// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

class OperationResult {
    static OperationResult create(String message) {
        return new OperationResult();
    }
}
