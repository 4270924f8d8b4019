package com.sylevo.teacher.mutilavchat;

/**
 * What the teacher's side of a little-class room is showing: the plain video wall, a courseware
 * page on display, or the whiteboard (RTS) over it. MutilAvChatUI keeps the current one and
 * switches the content / RTS containers on DISPLAY and RTS.
 *
 * Each constant carries an int code that can be changed at run time (MutilAvChatVideoSurface sets
 * DISPLAY's code when a student joins during a courseware display).
 */
public enum MutilStateEnum {
    /** 视频 */
    VIDEO(0),
    /** 课件 */
    DISPLAY(1),
    /** 涂鸦 */
    RTS(2);

    private int value;

    MutilStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
