package com.sylevo.teacher.videochat.doodle;

/**
 * Kinds of whiteboard strokes. The value travels with every stroke point (see Transaction), and
 * SupportActionType maps it to the Action class that draws it.
 */
public enum ActionTypeEnum {
    /** 自由画线 */
    Path(1);

    private final int value;

    ActionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
