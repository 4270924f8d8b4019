package com.sylevo.teacher.videochat.avchat;

/**
 * Told by DoodleView about the teacher's own strokes, so the screen around the whiteboard can
 * hide its tools while a stroke is drawn and bring them back afterwards.
 */
public interface ActionListener {

    /** A stroke starts (finger down). */
    void actionPre();

    /** The stroke goes on (finger moves). */
    void actionMove();

    /** The stroke is finished (finger up or the gesture is cancelled). */
    void actionEnd();
}
