/*
 * Runs three SearchActivity instances on the same start intent one after another. History written
 * by one is read by the next, so they share stored state. The first starts with no history,
 * searches with a space in the keyword, then searches again; the second shows the single tag,
 * searches from it and clears history with the bin; the third checks that the area stays hidden.
 * findText digs a tag's label out of its view tree.
 */
package com.ixvora.student.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Search history: a search opens the results page with the keyword and is kept (spaces removed,
 * once) as a history tag the next search screen shows; a tag searches again; the bin clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void searchesAreKeptAsHistoryTags() {
        Intent start = new Intent().putExtra("search_url", "http://127.0.0.1/s?x=1");
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        // With no saved history, the history area starts hidden.
        assertEquals(View.GONE, first.findViewById(R.id.rl_search).getVisibility());
        ((EditText) first.findViewById(R.id.et_search)).setText("有理 数");
        first.findViewById(R.id.tv_search).performClick();
        // The keyword is URL-encoded and appended to the given search URL as &keyword=, with the
        // typed space kept as '+'.
        assertEquals("http://127.0.0.1/s?x=1&keyword=%E6%9C%89%E7%90%86+%E6%95%B0",
                shadowOf(first).getNextStartedActivity().getStringExtra("intent_key_url"));
        // Repeating the same search must not add a second tag; the next screen shows exactly one
        // child.
        first.findViewById(R.id.tv_search).performClick();

        ActivityController<SearchActivity> again = Robolectric.buildActivity(SearchActivity.class, start).setup();
        SearchActivity second = again.get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.rl_search).getVisibility());
        TagFlowLayout tags = second.findViewById(R.id.tag_search);
        assertEquals(1, tags.getChildCount());
        // The stored tag has the space removed, unlike the keyword sent in the first search.
        assertEquals("有理数", findText(tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        // The keyword taken from the tag has no space, so the encoded value has no '+'.
        assertEquals("http://127.0.0.1/s?x=1&keyword=%E6%9C%89%E7%90%86%E6%95%B0",
                shadowOf(second).getNextStartedActivity().getStringExtra("intent_key_url"));

        second.findViewById(R.id.iv_delete).performClick();
        assertEquals(View.GONE, second.findViewById(R.id.rl_search).getVisibility());
        // A fresh screen opened after clearing also hides the area, so the clear was stored and
        // not only shown.
        assertEquals(View.GONE, Robolectric.buildActivity(SearchActivity.class, start).setup().get()
                .findViewById(R.id.rl_search).getVisibility());
    }

    /**
     * Depth-first search that returns the first TextView in the tree, or null when none is found.
     * Any view that is not a TextView is treated as a ViewGroup and its children are searched in
     * order.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView found = findText(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
