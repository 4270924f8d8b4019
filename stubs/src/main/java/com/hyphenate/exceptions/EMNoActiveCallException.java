// Stand-in for the Easemob call SDK's "no active call" exception: the real SDK cannot be had; this lets the app's code
// run.
package com.hyphenate.exceptions;

public class EMNoActiveCallException extends HyphenateException {
    public EMNoActiveCallException(String message) {
        super(message);
    }
}
