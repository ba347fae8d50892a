/*
 * Gets a chat message's summary from the RongIM template registered for its class, then colours
 * every non-overlapping, case-sensitive keyword match. Empty text is returned when the content or
 * its template summary is missing.
 */
package com.ixvora.student.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

/**
 * A message's summary text (as its message template shows it) with each occurrence of the search
 * keyword in the app's green.
 */
public class KeywordHighlighter {
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#09D198");

    @SuppressWarnings("unchecked")
    public static CharSequence highlight(String keyword, MessageContent content) {
        if (content == null) return "";
        // A message class with no registered template gives a null provider, and then an empty
        // result.
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
        CharSequence summary = provider != null ? provider.getContentSummary(content) : null;
        if (summary == null) return "";
        SpannableString text = new SpannableString(summary);
        if (TextUtils.isEmpty(keyword)) return text;
        String plain = summary.toString();
        int start = plain.indexOf(keyword);
        while (start >= 0) {
            // Each match needs its own span object, because setting the same span again would only
            // move it.
            text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap. Example: "aa" in
            // "aaaa" colours 0–2 and 2–4.
            start = plain.indexOf(keyword, start + keyword.length());
        }
        return text;
    }
}
