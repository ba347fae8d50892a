package cn.galsalor.classinsdk.classroom.commonview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;

/**
 * 通用标题栏：左侧图标、居中标题、右侧文字。左右两侧宽度变化时，较窄一侧补到同宽，标题保持居中
 */
public class CommonTitleView extends ResizeLayout {

    final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final TextView centerTxtView;
    private final ResizeLayout leftLayout;
    private final ResizeLayout rightLayout;
    private final ImageView leftIconView;
    private final TextView rightTextView;
    private String title = "";

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this, true);
        centerTxtView = findViewById(R.id.title_center_text);
        leftLayout = findViewById(R.id.title_left_layout);
        rightLayout = findViewById(R.id.title_right_layout);
        leftIconView = findViewById(R.id.title_left_icon);
        rightTextView = findViewById(R.id.title_right_text);
        // The bar itself refreshes its title after a resize; each side re-centres it.
        setOnResizeListener(new TitleRefreshListener(this));
        leftLayout.setOnResizeListener(new TitleRelayoutListener(this));
        rightLayout.setOnResizeListener(new TitleUpdateListener(this));
    }

    public void setLeftIcon(int drawableId, View.OnClickListener listener) {
        leftIconView.setImageResource(drawableId);
        leftIconView.setVisibility(VISIBLE);
        leftLayout.setOnClickListener(listener);
    }

    /**
     * @return the right-hand text view, so the caller can change its text later
     */
    public View setRightText(String text, View.OnClickListener listener) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
        rightLayout.setOnClickListener(listener);
        return rightTextView;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        centerTxtView.setText(this.title);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Sets the text again, so a changed width shortens or lengthens it.
     */
    void refreshTitle() {
        centerTxtView.setText(title);
    }

    /**
     * Gives both sides the width of the wider one, which keeps the title in the middle.
     */
    void relayoutTitle() {
        leftLayout.setMinimumWidth(0);
        rightLayout.setMinimumWidth(0);
        int width = Math.max(leftLayout.getWidth(), rightLayout.getWidth());
        leftLayout.setMinimumWidth(width);
        rightLayout.setMinimumWidth(width);
    }
}
