/*
 * Wraps one long timer field that is read but never set here.
 */
package com.sylevo.teacher.mobileapi.beans;

public class ServerTimeBean extends BaseBean{
    private long timer;

    public long getTimer() {
        return timer;
    }

}
