/*
 * Builds the code editor's language popup inside an AnimatedPopupWindow, lays out its list, taps
 * one row and checks the title and key passed to the pick callback.
 */
package cn.galsalor.classinsdk.classroom.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galsalor.classinsdk.classroom.commonview.AnimatedPopupWindow;

/**
 * Language popup of the code editor: picking a row hands its title and key to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageListPopupTest {

    @Test
    public void pickedLanguageReachesTheEditor() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> picked = new ArrayList<>();
        AnimatedPopupWindow popup = new AnimatedPopupWindow(app,
                new LanguageListPopup(app, (title, language) -> picked.add(title + "/" + language)));
        RecyclerView list = (RecyclerView) popup.getContentView();
        // A fixed 300x600 measure and layout make the RecyclerView create its row views; before
        // that, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);

        // Row 6 is expected to carry title JavaScript and key Javascript, which the callback
        // records as title/key.
        list.getChildAt(6).findViewById(cn.galsalor.classinsdk.R.id.item_cm_document_sw_text).performClick();

        assertEquals("[JavaScript/Javascript]", picked.toString());
    }
}
