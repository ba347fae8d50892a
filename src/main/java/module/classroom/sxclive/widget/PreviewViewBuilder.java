/*
 * Attaches a PreviewView popup to the given view and starts it with a count of 3. When the preview
 * reports its event, the listener dismisses the popup, detaches the view from a FrameLayout
 * parent, and posts SHOW_VIDEO_EVENT to switch back to video. attachPreview returns the builder,
 * so the calls can be chained after create().
 */
package module.classroom.sxclive.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import module.classroom.sxclive.event.SwitchVideoAndImEvent;

import org.greenrobot.eventbus.EventBus;

public class PreviewViewBuilder
{
    PreviewView previewView;

    public static PreviewViewBuilder create()
    {
        return new PreviewViewBuilder();
    }

    public PreviewViewBuilder attachPreview(Context context, View viewById)
    {
        previewView = new PreviewView(context);
        previewView.setOnPreviewEventListener(new PreviewView.OnPreviewEventListener()
        {
            @Override
            public void onPreviewEvent()
            {
                previewView.dismissPopup();
                // Only a FrameLayout parent gets the view removed; instanceof is already false for
                // a null parent.
                if (previewView.getParent() != null && previewView.getParent() instanceof FrameLayout)
                    ((FrameLayout) previewView.getParent()).removeView(previewView);

                EventBus.getDefault().post(new SwitchVideoAndImEvent(SwitchVideoAndImEvent.SwichEvent.SHOW_VIDEO_EVENT));
            }
        });
        previewView.setPreviewCount(3);
        previewView.showPopup(viewById);
        previewView.startPreview(3);

        return PreviewViewBuilder.this;
    }
}
