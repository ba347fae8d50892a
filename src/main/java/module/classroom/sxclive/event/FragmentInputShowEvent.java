/*
 * Event wrapping a show or hide choice; getVisibility maps SHOW_EVENT to View.VISIBLE and anything
 * else, null included, to View.GONE.
 */
package module.classroom.sxclive.event;

import android.view.View;

public class FragmentInputShowEvent {
    public static enum InputShowEvent
    {
        SHOW_EVENT,HIDE_EVENT;
    }

    InputShowEvent showEvent;
    public FragmentInputShowEvent(InputShowEvent showEvent)
    {
        this.showEvent=showEvent;
    }

    public int getVisibility()
    {
        if(showEvent==InputShowEvent.SHOW_EVENT)
            return View.VISIBLE;
        else
            return View.GONE;
    }
}
