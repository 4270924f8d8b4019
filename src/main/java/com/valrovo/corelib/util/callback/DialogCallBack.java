package com.valrovo.corelib.util.callback;

/**
 * Result of a two-button dialog: which is 1 for confirm and 2 for cancel.
 */
public interface DialogCallBack {
    void callback(int which);
}
