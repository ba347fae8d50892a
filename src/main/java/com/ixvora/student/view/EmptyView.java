/*
 * Placeholder panel shown in place of content when there is nothing to show, no network, or a load
 * failure, built from an inflated layout that holds a message, an icon and a button. The
 * constructors read optional XML settings, then init inflates the layout and initView binds its
 * children, so the setters and show methods work once construction returns. The show methods make
 * the panel visible and set its text and image. A button click hides the panel and passes the
 * click to the registered listener.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;

public class EmptyView extends FrameLayout {


    private String message = "";
    private TextView mTxtMessage;
    private ImageView mImgIcon;
    private Button btn;
    private Drawable iconRes;
    private String btnMessage;
    private OnViewClickListener onViewClickListener;
    private Context mContext;
    private int emptyImgWidth;
    private boolean btnVisible;


    /**
     * Without attributes, the message is empty, the icon and button text are null, and the button
     * keeps the visibility it has in the layout.
     */
    public EmptyView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Reads attributes by their index in the EmptyView styleable: 2 is the icon, 3 the
        // message, 0 the button text, 4 the icon size in pixels (default -1) and 1 whether to show
        // the button (default false).
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        iconRes = ta.getDrawable(2);
        message = ta.getString(3);
        btnMessage = ta.getString(0);
        emptyImgWidth = ta.getDimensionPixelSize(4, -1);
        btnVisible = ta.getBoolean(1, false);
        init();
    }

    private void init() {
        // Inflated without a parent, then added with MATCH_PARENT on both axes so it fills this
        // frame.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(view, layoutParams);
        initView();
    }

    /**
     * 提供view操作
     */
    private void initView() {
        mTxtMessage = (TextView) findViewById(R.id.txt_message);
        mImgIcon = (ImageView) findViewById(R.id.img_icon);
        // A positive size makes the icon a square of that many pixels; the defaults of -1 or 0
        // keep the size from the layout.
        if (emptyImgWidth > 0) {
            //需要改变imgview的大小，用于个性化设置图片
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(emptyImgWidth, emptyImgWidth);
            mImgIcon.setLayoutParams(layoutParams);
        }
        mTxtMessage.setText(message);
        mImgIcon.setImageDrawable(iconRes);
        btn = (Button) findViewById(R.id.btn);
        btn.setText(btnMessage);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without a listener a click does nothing beyond the instrumentation call. With a
                // listener, the panel hides itself before the listener runs, so a retry handler
                // can show it again.
                if (onViewClickListener != null) {
                    setVisibility(GONE);
                    onViewClickListener.onViewClick(v);
                }
            }
        });
        // Can only turn the button on; false leaves the visibility the layout gives it.
        if (btnVisible) {
            btn.setVisibility(VISIBLE);
        }

    }

    public void setEmptyMsg(String msg) {
        if (null != mTxtMessage) {
            mTxtMessage.setText(msg);
        }
    }

    public void setEmptyImg(int id) {
        if (null != mImgIcon) {
            mImgIcon.setImageDrawable(mContext.getResources().getDrawable(id));
        }
    }

    /**
     * Switches to the no-network message and icon and shows a refresh button, which uses the same
     * click listener.
     */
    public void showNoNetView() {
        setVisibility(VISIBLE);
        mTxtMessage.setText("网络不给力哦");
        mImgIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_no_net));
        btn.setText("刷新");
        btn.setVisibility(VISIBLE);
    }

    /**
     * Changes only the message and the empty image; the button's text and visibility stay as set
     * earlier, so a button shown by showFailView remains visible.
     */
    public void showEmptyView(String msg) {
        setVisibility(VISIBLE);
        mTxtMessage.setText(msg);
        mImgIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pic_empty));
    }

    /**
     * Shows the failure message with the empty image and a retry button.
     */
    public void showFailView() {
        setVisibility(VISIBLE);
        mTxtMessage.setText("数据加载失败,请点击重试");
        mImgIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pic_empty));
        btn.setText("重试");
        btn.setVisibility(VISIBLE);
    }


    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

}
