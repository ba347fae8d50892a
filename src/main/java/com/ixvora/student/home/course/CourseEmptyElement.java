/*
 * An Element subclass that keeps its item view and adds nothing to the base class's creation step.
 */
package com.ixvora.student.home.course;

import android.view.View;

import com.ixvora.student.view.UIElement.Element;

public class CourseEmptyElement extends Element {

    public CourseEmptyElement(View itemView) {
        super(itemView);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

}
