package cn.galsalor.classinsdk.classroom.blackboard;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Holds the context and the parent container of a classroom component.
 */
public class BaseClassroomView {
    /**
     * Each subclass sets both fields in its init method. They are null before that call.
     */
    protected ViewGroup parent;
    protected Context context;
}
