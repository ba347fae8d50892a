/*
 * A settings-style row built by inflating a fixed layout into this RelativeLayout. The row has a
 * title with an optional first title before it, content text or a hint, a leading icon, a right
 * image, an arrow and a divider. initView reads the styled attributes into fields once, then
 * syncContext pushes them onto the child views. After that, the public setters change those
 * children directly. Only the two-argument constructor inflates the layout, so with the
 * one-argument constructor every child reference stays null.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvora.student.R;

public class TwoTextViewWithArrow extends RelativeLayout
{

    /**
     * mTitle, mContent and mHintContent keep the last value given to the setters, including empty
     * values that never reached the screen.
     */
    private CharSequence mTitle;
    private String mFirstTitle;
    private CharSequence mContent;
    private CharSequence mHintContent;


    private TextView firsttitle;

    private TextView title;
    public ImageView arrow;
    public ImageView imgRight;
    private TextView content;
    private View devider;
    private ImageView ic_view;
    private RelativeLayout parent;
    private Context mContext;


    private LayoutInflater inflater;


    private boolean isShowArrow = false;
    private boolean isShowDiver = false;

    /**
     * These ids, and the sizes and colours below, hold -1 when the attribute was not supplied, and
     * syncContext skips any field that is still -1.
     */
    private int resId;
    private int resId_leftimg;
    private int resRightId;

    private boolean rightIconVisiable;


    private int textsize;
    private int textcolor;
    private int contentcolor;
    private int firsttitlesize;
    private int firsttitlecolor;
    private int devidercolor;
    private int paddinglr;
    private int img_margleft;

    public TwoTextViewWithArrow(Context context)
    {
        super(context);
    }

    public TwoTextViewWithArrow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs)
    {

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoTextViewWithArrow);

        // Attributes are read by raw index into the TwoTextViewWithArrow styleable array, so these
        // numbers must match that array's entry order.
        mTitle = mTypedArray.getString(8);
        mFirstTitle = mTypedArray.getString(0);
        mContent = mTypedArray.getString(4);
        mHintContent = mTypedArray.getString(1);
        isShowArrow = mTypedArray.getBoolean(6, false);
        isShowDiver = mTypedArray.getBoolean(7, false);

        // 获取所使用的drawable图标
        resId = mTypedArray.getResourceId(13, -1);
        resRightId = mTypedArray.getResourceId(14, -1);

        // This defaults to true, so the arrow stays visible unless the attribute is explicitly
        // false.
        rightIconVisiable = mTypedArray.getBoolean(15, true);

        textsize = mTypedArray.getDimensionPixelSize(17, -1);
        firsttitlesize = mTypedArray.getDimensionPixelSize(12, -1);

        firsttitlecolor = mTypedArray.getColor(11, -1);
        textcolor = mTypedArray.getColor(16, -1);
        contentcolor = mTypedArray.getColor(9, -1);

        devidercolor = mTypedArray.getColor(10, -1);

        paddinglr = mTypedArray.getDimensionPixelSize(5, -1);

        resId_leftimg = mTypedArray.getResourceId(3, -1);

        img_margleft = mTypedArray.getDimensionPixelSize(2, -1);


        // Recycle only after every value has been copied out, because the TypedArray must not be
        // read after it is recycled.
        mTypedArray.recycle();

        // 上下文
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);


        // With attachToRoot set to true, the inflated children go directly under this view, which
        // lets the findViewById calls below find them.
        inflater.inflate(R.layout.widget_uitableview_two_text_with_arrow, this,
                true);


        parent = (RelativeLayout) findViewById(R.id.rl_parent);

        firsttitle = (TextView) findViewById(R.id.firsttitle);
        title = (TextView) findViewById(R.id.title);
        imgRight = (ImageView) findViewById(R.id.ic_right_img);
        content = (TextView) findViewById(R.id.content);
        arrow = (ImageView) findViewById(R.id.iv_arrow);
        ic_view = (ImageView) findViewById(R.id.ic_view);
        devider = findViewById(R.id.devider);


        // This must run after the lookups above because it writes to those child views.
        syncContext();

    }



    private void syncContext() {
        // The setters run first, and the attribute overrides below may then change the visibility
        // and colours they set.
        setTitle(mTitle, mFirstTitle);
        setMessage(mContent);
        setHintContent(mHintContent);
        setIsShowArrow(isShowArrow);
        setIsShowDiver(isShowDiver);

        if (textcolor != -1) {
            title.setTextColor(textcolor);
        }

        if (contentcolor != -1) {
            content.setTextColor(contentcolor);
        }

        if (textsize != -1) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        }

        if (resRightId != -1) {
            arrow.setBackgroundResource(resRightId);
        }
        // This runs after setIsShowArrow, so this attribute, not the show-arrow flag, decides the
        // arrow's final visibility.
        if (rightIconVisiable) {
            arrow.setVisibility(VISIBLE);
        } else {
            arrow.setVisibility(GONE);
        }


        // ic_view is made visible only when an icon is supplied; otherwise it keeps the visibility
        // from the layout.
        if (resId != -1) {
            ic_view.setVisibility(View.VISIBLE);
            ic_view.setBackgroundResource(resId);
        }

        // Only the horizontal padding comes from the attribute; the top and bottom padding are set
        // to 0.
        if (paddinglr != -1) {
            parent.setPadding(paddinglr, 0, paddinglr, 0);
        }
        if (img_margleft != -1) {
            // The cast assumes imgRight sits directly in a RelativeLayout, and setting the params
            // again makes the view request a new layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgRight.getLayoutParams();
            params.leftMargin = img_margleft;
            imgRight.setLayoutParams(params);
        }
        // This attribute's drawable goes to imgRight as its background and makes it visible.
        if (resId_leftimg != -1) {
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setBackgroundResource(resId_leftimg);
        }

        // Supplying a divider colour also shows the divider, even when the show-divider flag is
        // false.
        if (devidercolor != -1) {
            devider.setBackgroundColor(devidercolor);
            devider.setVisibility(View.VISIBLE);
        }


        // Either a first-title size or a first-title colour is enough to make the first title
        // visible, even when it has no text.
        if (firsttitlesize != -1) {
            firsttitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, firsttitlesize);
            firsttitle.setVisibility(View.VISIBLE);
        }
        if (firsttitlecolor != -1) {
            firsttitle.setTextColor(firsttitlecolor);
            firsttitle.setVisibility(View.VISIBLE);
        }
    }

    public void setFirstTextColor(int color) {
        firsttitle.setTextColor(color);
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
    }

    /**
     * Null or empty strings are ignored and the previous title stays; unlike setTitle, this method
     * does not update mTitle.
     */
    public void setTitleText(String str) {
        if (!TextUtils.isEmpty(str)) {
            title.setText(str);
        }
    }

    public TextView getContentView() {
        return content;
    }

    /**
     * The value is stored even when it is empty, but only non-empty text reaches the TextView, so
     * an empty value leaves the old text showing.
     */
    public void setTitle(CharSequence title) {
        this.mTitle = title;
        if(this.title != null && !TextUtils.isEmpty(mTitle)) {
            this.title.setText(this.mTitle);
        }
    }

    /**
     * This sets the arrow's background, the same property the attribute path in syncContext sets,
     * not its image source.
     */
    public void setResRightId(int res) {
        this.resRightId = res;
        arrow.setBackgroundResource(resRightId);
    }

    /**
     * This returns the displayed text, which can differ from mTitle after setTitleText or after an
     * empty setTitle.
     */
    public String getTitle() {
        return title.getText().toString();
    }

    public void setTitle(CharSequence title,CharSequence firsttitle) {
        this.mTitle = title;
        if(this.title != null && !TextUtils.isEmpty(mTitle)) {
            this.title.setText(this.mTitle);
        }
        // An empty first title leaves the firsttitle view as it was; this method never hides it.
        if(firsttitle != null && !TextUtils.isEmpty(firsttitle)) {
            this.firsttitle.setText(firsttitle);
            this.firsttitle.setVisibility(View.VISIBLE);
        }

    }

    public void setMessage(CharSequence content) {
        this.mContent = content;
        if(this.content != null && !TextUtils.isEmpty(mContent)) {
            this.content.setText(this.mContent);
        }
    }

    /**
     * This clears the shown text and leaves mContent untouched, because setMessage ignores empty
     * text and cannot be used to clear it.
     */
    public void clearMessage() {
        if (content == null)
            return;
        this.content.setText("");
    }

    /**
     * The emptiness check tests the argument, so an empty hint is stored but the old hint stays on
     * screen.
     */
    public void setHintContent(CharSequence content) {
        this.mHintContent = content;
        if(this.content != null && !TextUtils.isEmpty(content)) {
            this.content.setHint(this.mHintContent);
        }
    }

    public String getMessage() {
        // Returns an empty string instead of null when the content view was never inflated.
        return content != null ? content.getText().toString() : "";
    }

    public void setIsShowArrow(boolean isShow) {
        this.isShowArrow = isShow;
        if(null != arrow)arrow.setVisibility(this.isShowArrow ? View.VISIBLE : View.GONE);
    }

    public void setIsShowDiver(boolean isShow) {
        this.isShowDiver = isShow;
        if(null != devider)devider.setVisibility(this.isShowDiver ? View.VISIBLE : View.GONE);
    }

    /**
     * This only changes the divider's colour; its visibility still follows setIsShowDiver or a
     * colour attribute.
     */
    public void setShowDiverColor(int color){

        devider.setBackgroundColor(color);
    }

    /**
     * This sets ic_view's image source, while syncContext sets its background, so both can show at
     * once; it does not change visibility.
     */
    public void setTitleDrawable(int res)
    {
        if(ic_view != null)
        {
            ic_view.setImageResource(res);
        }
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through getResources();
     * setTextColor and setFirstTextColor take the colour value itself.
     */
    public void setMessageColor(int colorRes)
    {
        if(content != null)
        {
            content.setTextColor(getResources().getColor(colorRes));
        }
    }

}
