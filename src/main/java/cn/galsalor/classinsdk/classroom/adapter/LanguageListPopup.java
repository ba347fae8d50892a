/*
 * Supplies a fixed-size popup that lists code languages for selection. The constructor builds one
 * CodeLanguage per entry from two parallel arrays. When the popup attaches, the list view gets an
 * adapter over those entries and a click handler, which reports the chosen title and key to the
 * listener and dismisses the popup.
 */
package cn.galsalor.classinsdk.classroom.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.commonview.AnimatedPopupWindow;
import cn.galsalor.classinsdk.classroom.document.switchover.CodeLanguage;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LanguageListPopup implements AnimatedPopupWindow.PopupDelegate {
    private Context context;
    /**
     * Keys and titles are parallel, with index i of one matching index i of the other. The click
     * handler reads both by row position, so any edit must keep their lengths and order aligned.
     */
    String[] languageKeys = {"Text", "Java", "C++", "C", "Python", "PHP", "Javascript", "HTML", "CSS", "Pascal", "Perl", "R", "SQL", "Markdown"};
    String[] languageTitles = {"Plain Text", "Java", "C++", "C", "Python", "PHP", "JavaScript", "HTML", "CSS", "Pascal", "Perl", "R", "SQL", "Markdown"};

    private List<CodeLanguage> languages;
    LanguageSelectListener listener;
    AnimatedPopupWindow popup;

    public interface LanguageSelectListener {
        void onLanguageSelected(String title, String language);
    }

    public LanguageListPopup(Context context, LanguageSelectListener listener) {
        this.listener = listener;
        this.context = context;
        buildLanguageList();
    }

    private void buildLanguageList() {

        languages = new ArrayList<>();
        for (int i = 0; i < languageKeys.length; i++) {
            // Each entry takes the key first and the title second, in array order, so list rows
            // follow the array order.
            languages.add(new CodeLanguage(languageKeys[i], languageTitles[i]));
        }
    }

    @Override
    public int getHeight() {
        // Width and height are both 100dp, converted to pixels for the current screen density.
        return DensityUtil.dp2px(context, 100.0F);
    }

    @Override
    public void onPopupAttached(@NonNull AnimatedPopupWindow popup, @NonNull View anchor) {

        // Kept so the click handler can dismiss this popup after a pick.
        this.popup = popup;
        // The anchor is cast straight to RecyclerView, so whatever view is passed here must be
        // one, or the cast throws.
        RecyclerView recyclerView = (RecyclerView) anchor;

        DocumentSwitchAdapter adapter = new DocumentSwitchAdapter(context, languages);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnDocumentSwitchListener(new LanguageClickHandler(this));

    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.simple_lauguage_list;
    }

    @Override
    public int getPopupWidth() {
        return DensityUtil.dp2px(context, 100.0F);
    }


    @Override
    public Animator createEnterAnimator(@NonNull View target) {
        return null;
    }

    @Override
    public Animator createExitAnimator(@NonNull View target) {
        return null;
    }
}
