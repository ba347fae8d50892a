/*
 * Shows an answer card whose panels depend on mode: mode 1 shows a web page panel, and mode 2
 * builds one EasyTestButton per option in a grid. In mode 2 an AnswerButtonGroup tracks the picks,
 * and the commit button is enabled only while something is selected. The mode arrives through
 * EventBus, and the panels are rebuilt on each onStart and on each mode event. Committing replaces
 * the detail panel with a result panel that lists the chosen options, marked right or wrong, next
 * to the correct ones. The back images slide the whole root view left to a thin strip and back
 * again. initData must have bound the views, and parentView must be set, before updatePanels or
 * either slide runs.
 */
package module.classroom.sxclive.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import module.classroom.sxclive.R;
import module.classroom.sxclive.base.mvp_no_dagger.BaseFragment;
import module.classroom.sxclive.util.DisplayUtil;
import module.classroom.sxclive.widget.EasyTestButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 答题卡fragment
 */
public class AnswerCardFra extends BaseFragment implements View.OnClickListener {

    private GridLayout answerGrid;
    private Button commitButton;
    private ConstraintLayout testPanel;
    private ConstraintLayout webViewPanel;
    /**
     * Shown in mode 2 before commit; showResult hides it and shows testResultPanel instead.
     */
    private ConstraintLayout testDetailPanel;
    private ConstraintLayout testResultPanel;
    private LinearLayout yourAnswerContainer;
    private LinearLayout correctAnswerContainer;
    private ConstraintLayout contentPanel;
    /**
     * backImage starts the slide out, and rightBackImage is the strip that stays visible
     * afterwards and slides the content back in.
     */
    private ImageView backImage;
    private ImageView rightBackImage;
    private WebView webView;

    /**
     * 模式：1：页面加载，2：选择回答
     */
    int mode = 1;
    /**
     * Recreated on every mode-2 update, so any earlier selection is dropped.
     */
    private AnswerButtonGroup answerCardGroup;

    private FragmentManager fragmentManager;

    /**
     * initData makes it visible, and its width sets how far the slides move, so it must be set
     * through newInstance or setParentView before the view is built.
     */
    private View parentView;


    public static AnswerCardFra newInstance(FragmentManager fragmentManager, View parentView) {
        // Chains both setters on a new instance whose constructor has already registered with
        // EventBus.
        return new AnswerCardFra().setFragmentManager(fragmentManager).setParentView(parentView);
    }

    public AnswerCardFra setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public AnswerCardFra setParentView(View view) {
        parentView = view;
        return this;
    }

    public AnswerCardFra() {
        // Registration happens at construction, so AnswerHolder events can reach this instance
        // from that point on.
        EventBus.getDefault().register(this);
        new AnswerHolder().value = 0;
    }

    public void unregisterEventBus() {
        // Counterpart of the registration made in the constructor.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_answer_card;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The views are looked up here because initView is empty, and updatePanels, showResult and
        // the click handlers all rely on these fields.
        answerGrid = (GridLayout) getRootView().findViewById(R.id.mGridLayout);
        commitButton = (Button) getRootView().findViewById(R.id.mCommitBtn);
        testPanel = (ConstraintLayout) getRootView().findViewById(R.id.mTestPanel);
        webViewPanel = (ConstraintLayout) getRootView().findViewById(R.id.mWebViewPanel);
        testDetailPanel = (ConstraintLayout) getRootView().findViewById(R.id.mTestDetailPanel);
        testResultPanel = (ConstraintLayout) getRootView().findViewById(R.id.mTestResultPanel);
        yourAnswerContainer = (LinearLayout) getRootView().findViewById(R.id.mYourAnswerContainer);
        correctAnswerContainer = (LinearLayout) getRootView().findViewById(R.id.mCorrectAnswerContainer);
        backImage = (ImageView) getRootView().findViewById(R.id.mBackImage);
        rightBackImage = (ImageView) getRootView().findViewById(R.id.mRightBackImage);
        contentPanel = (ConstraintLayout) getRootView().findViewById(R.id.mContentPanel);
        webView = (WebView) getRootView().findViewById(R.id.mWebView);
        // Needs parentView to have been set beforehand.
        parentView.setVisibility(View.VISIBLE);
        commitButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        rightBackImage.setOnClickListener(this);
    }

    /**
     * Rebuilds the panels for the current mode, and any mode other than 1 or 2 changes nothing.
     */
    private void updatePanels() {
        switch (mode) {
            case 1: {
                testPanel.setVisibility(View.GONE);
                webViewPanel.setVisibility(View.VISIBLE);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setBuiltInZoomControls(true);
                webView.loadUrl("https://www.baidu.com");
                VdsAgent.loadUrl((View) webView, "https://www.baidu.com");
                webView.setWebViewClient(new WebViewClient());
            }
            break;
            case 2: {
                // A fresh AnswerData and button group are created each time, so mode 2 always
                // starts with nothing selected.
                AnswerData answerData = new AnswerData();
                testPanel.setVisibility(View.VISIBLE);
                webViewPanel.setVisibility(View.GONE);
                answerCardGroup = new AnswerButtonGroup<AnswerData>(answerData);
                // Commit starts gray and unclickable until the item listener sees a selection.
                commitButton.setBackground(getResources().getDrawable(R.drawable.bg_answer_card_commit_btn_gray));
                commitButton.setClickable(false);

                contentPanel.setVisibility(View.VISIBLE);
                testDetailPanel.setVisibility(View.VISIBLE);
                testResultPanel.setVisibility(View.GONE);

                answerCardGroup.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // getSelected returns the group's live list, which onButtonSelected has
                        // already updated before this listener runs. For example, deselecting the
                        // only chosen option leaves the list empty and disables commit again.
                        final List<Integer> select = answerCardGroup.getSelected();
                        boolean result = false;
                        if (select != null && select.size() > 0) {
                            result = true;
                        }
                        commitButton.setBackground(getResources().getDrawable(result ? R.drawable.bg_answer_card_commit_btn : R.drawable.bg_answer_card_commit_btn_gray));
                        commitButton.setClickable(result);
                    }
                });
                // Clearing first keeps repeated mode-2 updates from stacking a second set of
                // buttons.
                answerGrid.removeAllViews();
                for (int i = 0; i < answerData.options.size(); i++) {
                    EasyTestButton button = new EasyTestButton(getContext());
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    int margin = DisplayUtil.dp2px(getContext(), 12);
                    int marginVertical = DisplayUtil.dp2px(getContext(), 6);
                    layoutParams.setMargins(margin, marginVertical, margin, marginVertical);
                    button.setLayoutParams(layoutParams);
                    button.setLeftText(answerData.options.get(i));
                    // The loop index becomes the button's tag, which links it to options and to
                    // correctAnswers.
                    answerCardGroup.addButton(button, i);
                    answerGrid.addView(button);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Commit disables itself and then builds the result panel from the group's current
        // selection.
        if (view.getId() == R.id.mCommitBtn) {
            commitButton.setBackground(getResources().getDrawable(R.drawable.bg_answer_card_commit_btn_gray));
            commitButton.setClickable(false);
            submitAnswers(new ArrayList<Integer>());
            showResult();
        } else if (view.getId() == R.id.mBackImage) {
            slideToResultPanel();
        } else if (view.getId() == R.id.mRightBackImage) {
            slideBackToContent();
        }
    }


    /**
     * 向左滑出，只留下右侧的返回按钮
     */
    private void slideToResultPanel() {
        // Example: a parent width of 1080 and a strip width of 80 give keyframes 0, -1080 and
        // -1000, so the view travels past the full width and settles with an 80px strip showing.
        int xDelta = parentView.getWidth();
        int targetDelta = rightBackImage.getWidth();
        View v = getRootView();
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX", 0, -xDelta, -xDelta + targetDelta);
        anim.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean flag = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // With three evenly spaced keyframes, fraction 0.5 is where the view reaches
                // -xDelta, so the strip appears and the content hides at that point. flag limits
                // the swap to once per animation.
                if (value >= 0.5 && !flag) {
                    rightBackImage.setVisibility(View.VISIBLE);
                    contentPanel.setVisibility(View.INVISIBLE);
                    flag = true;
                }
            }

        });

        anim.start();
    }

    private void slideBackToContent() {
        int xDelta = parentView.getWidth();
        int targetDelta = rightBackImage.getWidth();
        // Content is made visible before animating so that it slides in instead of appearing at
        // the end.
        contentPanel.setVisibility(View.VISIBLE);
        View v = getRootView();
        // Starts from the resting offset left by slideToResultPanel; with the numbers above it
        // moves from -1000 back to 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX", -xDelta + targetDelta, 0);
        anim.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean flag = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // The strip is removed once the view has covered half the distance back.
                if (value >= 0.5 && !flag) {
                    rightBackImage.setVisibility(View.GONE);
                    flag = true;
                }
            }
        });
        anim.start();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each onStart rebuilds the current mode, so returning to the fragment in mode 2 resets
        // the selection.
        updatePanels();
    }


    /**
     * Requires answerCardGroup, which only a mode-2 update creates. Both containers are emptied
     * first so that a second commit does not append duplicate entries.
     */
    private void showResult() {
        testDetailPanel.setVisibility(View.GONE);
        testResultPanel.setVisibility(View.VISIBLE);
        yourAnswerContainer.removeAllViews();
        correctAnswerContainer.removeAllViews();
        answerCardGroup.showYourAnswers(yourAnswerContainer);
        answerCardGroup.showCorrectAnswers(correctAnswerContainer);
    }


    private void submitAnswers(List<Integer> answers) {
    }

    /**
     * Holds the option labels and zero-based indexes into them for the correct answers; here those
     * are options 1 and 2, "饕餮" and "qqq".
     */
    private class AnswerData {
        public AnswerData() {
            options.add("a");
            options.add("饕餮");
            options.add("qqq");
            options.add("虎");
            options.add("朱雀");
            correctAnswers = new ArrayList<>();
            correctAnswers.add(1);
            correctAnswers.add(2);

        }

        public List<String> options = new ArrayList<>();
        public List<Integer> correctAnswers;

    }

    /**
     * Event payload whose value becomes mode.
     */
    public static class AnswerHolder {
        public int value;
    }

    /**
     * The mode arrives as an AnswerHolder on the bus the constructor registers with: 1 shows the
     * page, 2 the options to answer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerHolder holder) {
        // Any value is stored, but only 1 and 2 change the panels.
        mode = holder.value;
        updatePanels();
    }


    /**
     * Tracks which option buttons are selected and renders the answer and result lists; the
     * constructor puts it in multi-choice mode.
     */
    private static class AnswerButtonGroup<ITestObject> {
        public AnswerButtonGroup(AnswerData testInfo) {
            answerData = testInfo;
            setSingleChoice(false);
        }

        private AnswerData answerData;
        private List<EasyTestButton> buttons;
        /**
         * Option indexes in the order they were picked, which is also the order showYourAnswers
         * lists them.
         */
        private List<Integer> selectedIndexes = new ArrayList<>();
        private View.OnClickListener externalListener;
        private boolean singleChoice;

        public void setOnItemClickListener(View.OnClickListener listener) {
            externalListener = listener;
        }

        /**
         * Shared by every button: it updates the selection first and then forwards to the external
         * listener, so that listener sees the new state.
         */
        private View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onButtonSelected((EasyTestButton) view);
                if (externalListener != null) {
                    externalListener.onClick(view);
                }
            }
        };

        private void addButton(EasyTestButton button, int index) {
            // A null button or negative index is ignored, and the list is created on the first
            // add.
            if (button == null || index < 0) {
                return;
            }
            if (buttons == null) {
                buttons = new ArrayList<>();
            }
            button.setTag(index);
            buttons.add(button);
            button.setOnClickListener(buttonClickListener);
        }

        private void setSingleChoice(boolean single) {
            singleChoice = single;
        }

        /**
         * Multi-choice toggles picks: with [1, 3] selected, clicking 3 leaves [1] and clicking 2
         * gives [1, 3, 2]. Single-choice replaces the list with the clicked index.
         */
        private void onButtonSelected(EasyTestButton button) {
            int index = (int) button.getTag();
            if (!singleChoice) {
                boolean isContain = false;
                for (Iterator i = selectedIndexes.iterator(); i.hasNext(); ) {
                    if (index == (int) i.next()) {
                        i.remove();
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    selectedIndexes.add(index);
                }
            } else {
                selectedIndexes.clear();
                selectedIndexes.add(index);
            }
            refreshButtons();
        }

        /**
         * Sets each button's look from whether its tag is in selectedIndexes, so the whole grid
         * matches the selection after any change.
         */
        private void refreshButtons() {
            if (buttons == null) {
                return;
            }
            for (int i = 0; i < buttons.size(); i++) {
                EasyTestButton button = buttons.get(i);
                int index = (int) button.getTag();
                boolean isContain = false;
                for (int j = 0; j < selectedIndexes.size(); j++) {
                    if (index == selectedIndexes.get(j)) {
                        isContain = true;
                        break;
                    }
                }
                if (isContain) {
                    button.setSelectedState();
                } else {
                    button.setNormalState();
                }
            }
        }

        public List<Integer> getSelected() {
            // Returns the field itself rather than a copy, so callers see later changes.
            return selectedIndexes;
        }

        /**
         * Example with correct answers 1 and 2: picking 3 and then 1 lists "虎" in the wrong state,
         * then "饕餮" in the correct state.
         */
        private void showYourAnswers(LinearLayout container) {
            if (answerData == null || answerData.options == null || selectedIndexes == null) {
                return;
            }
            for (int i = 0; i < selectedIndexes.size(); i++) {
                int index = selectedIndexes.get(i);
                // Indexes come from button tags 0 through options.size()-1, so this lookup stays
                // in range.
                String text = answerData.options.get(index);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int les = DisplayUtil.dp2px(container.getContext(), 6);
                layoutParams.setMargins(les, les, les, les);
                EasyTestButton text_btn = new EasyTestButton(container.getContext());
                text_btn.setLayoutParams(layoutParams);
                text_btn.setLeftText(text);
                if (isCorrect(index)) {
                    text_btn.setCorrectState();
                } else {
                    text_btn.setWrongState();
                }
                container.addView(text_btn);
            }
        }

        /**
         * Every correct index must fall within options, or get throws IndexOutOfBoundsException.
         */
        private void showCorrectAnswers(LinearLayout container) {
            if (answerData == null || answerData.correctAnswers == null) {
                return;
            }
            for (int i = 0; i < answerData.correctAnswers.size(); i++) {
                int index = answerData.correctAnswers.get(i);
                String text = answerData.options.get(index);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int les = DisplayUtil.dp2px(container.getContext(), 6);
                layoutParams.setMargins(les, les, les, les);
                EasyTestButton text_btn = new EasyTestButton(container.getContext());
                text_btn.setLayoutParams(layoutParams);
                text_btn.setLeftText(text);
                text_btn.setCorrectState();
                container.addView(text_btn);
            }
        }

        /**
         * Linear scan of correctAnswers that returns false when the list is missing or holds no
         * match.
         */
        private boolean isCorrect(int index) {
            if (answerData == null || answerData.correctAnswers == null) {
                return false;
            }
            for (int i : answerData.correctAnswers) {
                if (i == index) {
                    return true;
                }
            }
            return false;
        }
    }
}
