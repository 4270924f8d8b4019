package com.sylevo.teacher.videochat.doodle;

import android.util.SparseArray;

import com.sylevo.teacher.videochat.doodle.action.Action;

/**
 * Which stroke kinds the whiteboard handles, and the Action class that draws each. A screen
 * registers the kinds it allows before it initialises its DoodleView; strokes of any other kind,
 * drawn locally or received, are ignored.
 */
public class SupportActionType {

    private static SupportActionType instance;

    private final SparseArray<Class<? extends Action>> actionTypes = new SparseArray<>();

    public static synchronized SupportActionType getInstance() {
        if (instance == null) {
            instance = new SupportActionType();
        }
        return instance;
    }

    private SupportActionType() {
    }

    public synchronized void addSupportActionType(int type, Class<? extends Action> clazz) {
        actionTypes.put(type, clazz);
    }

    /** The class registered for type, or null when the kind is not supported. */
    public synchronized Class<? extends Action> getActionClass(int type) {
        return actionTypes.get(type);
    }
}
