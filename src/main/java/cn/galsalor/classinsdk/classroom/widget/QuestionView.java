/*
 * Card view inflated from a layout that shows a question's asker, content and like count, with a
 * delete button whose visibility setPermissions controls. A delete click passes this card to the
 * registered QuestionDeleteListener, if any. Attaching to a window notifies the
 * QuestionViewCallback created in the constructor. updatePosition animates the card toward a new
 * frame over 200 ms through a QuestionViewAnimator update listener.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;

/**
 * 板书上的学生提问卡片：提问人、内容、点赞人数；有权限时可删除
 */
public class QuestionView extends FrameLayout {

    public interface QuestionDeleteListener {
        void onQuestionDeleted(QuestionView view);
    }

    public interface Listener {
        void onViewAttached(QuestionView view);
    }

    private final TextView askerView;
    private final TextView contentView;
    private final TextView likedView;
    private final View deleteView;
    private final Listener listener;
    private QuestionDeleteListener questionDeleteListener;
    private String questionId = "";

    public QuestionView(Context context) {
        super(context);
        // Inflating with attachToRoot true adds the layout's views as children of this
        // FrameLayout, so the findViewById calls below can resolve them only after this line.
        LayoutInflater.from(context).inflate(R.layout.class_room_question_view, this, true);
        askerView = findViewById(R.id.question_asker);
        contentView = findViewById(R.id.question_content);
        likedView = findViewById(R.id.question_liked);
        deleteView = findViewById(R.id.question_delete);
        // The listener is read at click time, so one set after construction is still called; with
        // none set, the click does nothing.
        deleteView.setOnClickListener(v -> {
            if (questionDeleteListener != null) {
                questionDeleteListener.onQuestionDeleted(this);
            }
        });
        listener = new QuestionViewCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onViewAttached(this);
    }

    /**
     * Only a permitted user sees the delete button.
     */
    public void setPermissions(boolean permitted) {
        // GONE rather than INVISIBLE also frees the button's space in the card's layout.
        deleteView.setVisibility(permitted ? VISIBLE : GONE);
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionDeleteListener(QuestionDeleteListener listener) {
        this.questionDeleteListener = listener;
    }

    public void setLikedMemberNumber(int number) {
        likedView.setText(String.valueOf(number));
    }

    public void setAskerName(String name) {
        askerView.setText(name);
    }

    public void setQuestionContent(String content) {
        contentView.setText(content);
    }

    /**
     * Moves the card from where it is now to the given frame, animated.
     */
    public void updatePosition(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // The start frame comes from the current layout margins and size; with no layout params
        // yet, start equals target and the animation has nothing to move.
        Rect from = lp == null ? new Rect(left, top, right, bottom)
                : new Rect(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height);
        ValueAnimator animator = ValueAnimator.ofObject(new RectEvaluator(), from, new Rect(left, top, right, bottom));
        animator.addUpdateListener(new QuestionViewAnimator(this));
        animator.setDuration(200);
        animator.start();
    }
}
