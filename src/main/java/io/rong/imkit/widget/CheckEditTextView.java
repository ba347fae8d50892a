/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the field when that icon is tapped. The icon comes from a styled attribute read in the
 * two- and three-argument constructors, and both focus changes and text changes decide its
 * visibility through setClearIconVisible. On each text change it also reports to a listener: the
 * raw length and text if an input listener is set, otherwise a yes or no on whether the length
 * fits the configured start and end bounds.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.rong.imkit.R;

/**
 * 检查长度的
 */

public class CheckEditTextView extends EditText implements View.OnFocusChangeListener {
    /**
     * Loaded from the Delete_Icon attribute; while it is null, setClearIconVisible does nothing.
     */
    private Drawable mClearDrawable; //X图标
    /**
     * Holds the last focus state so that onTextChanged only shows the icon while the field is
     * focused.
     */
    private boolean hasFoucs; //焦点是否在这个空间
    private OnSizeLengthChangedListener mOnSizeLengthChangedListener = null; //长度变化监听事件
    private OnInputSizeLengthListener mOnInputSizeLengthListener = null;
    private int startLength; //开始长度
    private int endLength; //结束长度


    public interface OnSizeLengthChangedListener {
        void callBack(View view, boolean isCanNext); //是否可以继续点击继续
    }


    /**
     * The two bounds decide how onTextChanged judges the length; see the cases there. They are
     * ignored while an input listener is set.
     */
    public void setmOnSizeLengthChangedListener(int startLength, int endLength, OnSizeLengthChangedListener mOnSizeLengthChangedListener) {
        this.mOnSizeLengthChangedListener = mOnSizeLengthChangedListener;
        this.startLength = startLength;
        this.endLength = endLength;

    }

    public interface OnInputSizeLengthListener {
        void callBack(int length, CharSequence data);
    }


    public void setOnInputSizeLengthListener(OnInputSizeLengthListener mOnInputSizeLengthListener) {
        this.mOnInputSizeLengthListener = mOnInputSizeLengthListener;
    }


    /**
     * Only super runs here, so no icon is loaded and no focus listener is registered, and the
     * clear icon never appears for views built this way.
     */
    public CheckEditTextView(Context context) {
        super(context);
    }

    /**
     * 构造
     */
    public CheckEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context, attrs);
        init();
    }

    /**
     * 构造
     */
    public CheckEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context, attrs);
        init();
    }

    private void initParams(Context context, AttributeSet attrs) {
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.edittext_delete_icon);
        //获取到自定义的图片，之后设置
        if (typedArray != null) {
            mClearDrawable = typedArray.getDrawable(R.styleable.
                    edittext_delete_icon_drawable_Delete_Icon);
            // The TypedArray must be recycled once the drawable has been read.
            typedArray.recycle();
        }

    }


    private void init() {

        //获取eidttext的 右边figure，用来设置显示删除符号
        if (mClearDrawable != null) {
            // setCompoundDrawables draws a drawable at its existing bounds, so they are set to the
            // intrinsic size here; otherwise the icon would be drawn with empty bounds.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                    mClearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        //焦点事件
        this.setOnFocusChangeListener(this);
    }

    @Override
    protected void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        super.onTextChanged(charSequence, i, i1, i2);
        if (hasFoucs) {
            setClearIconVisible(charSequence.length() > 0); //输入内容
        }
        if (mOnInputSizeLengthListener != null) {
            mOnInputSizeLengthListener.callBack(charSequence.length(), charSequence);
        } else {
            // Equal bounds, including the default 0 and 0, only ask for non-empty text.
            if (startLength == endLength) {
                if (mOnSizeLengthChangedListener != null) {
                    mOnSizeLengthChangedListener.callBack(CheckEditTextView.this, charSequence.length() > 0 ? true : false);
                }
                return;
            }
            // With start 0 the length must equal endLength exactly; for example, end 11 accepts
            // only 11 characters.
            if (startLength == 0) {
                if (mOnSizeLengthChangedListener != null) {
                    mOnSizeLengthChangedListener.callBack(CheckEditTextView.this, endLength == charSequence.length() ? true : false);
                }
            } else {
                // Otherwise the range is inclusive: with start 6 and end 16, lengths 6 through 16
                // give true, while 5 or 17 give false.
                if (mOnSizeLengthChangedListener != null) {
                    mOnSizeLengthChangedListener.callBack(CheckEditTextView.this, endLength + 1 > charSequence.length() && charSequence.length() > startLength - 1 ? true : false);
                }
            }

        }
    }


    //焦点改变时
    @Override
    @Instrumented
    public void onFocusChange(View view, boolean hasFocus) {
        // Forwards the event to VdsAgent before handling it.
        VdsAgent.onFocusChange(this, view, hasFocus);
        hasFoucs = hasFocus;
        if (hasFocus) {  //得到焦点
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false); //失去焦点
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        if (mClearDrawable != null) {
            // Only the right slot (index 2) is swapped; the left, top and bottom drawables are
            // kept.
            Drawable right = visible ? mClearDrawable : null;
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the clear icon is currently showing.
        if (event.getAction() == MotionEvent.ACTION_UP &&
                getCompoundDrawables()[2] != null) {
            // The hit area is the band the right drawable occupies, between the total right
            // padding and the plain right padding. For example, width 300, total right padding 50
            // and right padding 10 give 250 < x < 290.
            boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight()))
                    && (event.getX() < ((getWidth() - getPaddingRight())));


            if (isClean) {
                // Clearing the text runs onTextChanged with length 0, which hides the icon and
                // notifies the listeners.
                setText("");
            }
        }
        // The event still goes to EditText, so normal touch handling such as cursor placement and
        // focus continues.
        return super.onTouchEvent(event);
    }
}
