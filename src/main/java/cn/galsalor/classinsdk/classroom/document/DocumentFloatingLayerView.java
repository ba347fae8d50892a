/*
 * Builds a bottom-aligned control strip, 24 dp high, over a document and manages when it shows.
 * The constructor inflates the strip, then reads the documentType XML attribute to choose which
 * sub-layout is shown: page controls, code tools or media. Visibility is tracked by the shown and
 * pinned flags, which setLayerVisible and setPinned change. scheduleAutoHide clears pending
 * handler messages and queues message 1 again after 4 seconds, but only while the strip is shown
 * and not pinned. Host views wire clicks and page numbers through the setters and call
 * releaseLayer last, after which scheduleAutoHide returns at once.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.adapter.LanguageListPopup;
import cn.galsalor.classinsdk.classroom.adapter.LanguageListPopup.LanguageSelectListener;
import cn.galsalor.classinsdk.classroom.commonview.AnimatedPopupWindow;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;

public class DocumentFloatingLayerView extends RelativeLayout {
    private Context context;
    private LinearLayout codeOperatorLayout;
    private RelativeLayout pdfOrPptLayout, coderLayout, videoOrAudioLayout, controlLayout;
    private ImageButton stopButton, playButton, leftButton, rightButton;
    private TextView durationTextView, positionTextView, spanTextView, durationAlias, languageTextView, saveTextView;
    /**
     * True while the strip is meant to be on screen; inflateLayer sets it to true, and after that
     * only setLayerVisible changes it.
     */
    private boolean shown;
    private Handler handler;
    /**
     * When true, scheduleAutoHide clears the queue and leaves no delayed message, so the strip
     * keeps its current state.
     */
    private boolean pinned;
    private String documentType;
    private CheckBox micCheckBox;
    private LanguageSelectListener languageListener;
    /**
     * inflateLayer must run first because the switch below uses the layouts it looks up; the
     * handler then queues message 1 at 4000 ms even before anyone calls scheduleAutoHide.
     */
    @SuppressLint("HandlerLeak")
    public DocumentFloatingLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayer();
        handler = new VisibilityHandler(this);
        handler.sendEmptyMessageDelayed(1, 4000);
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.DocumentFloatingLayerView);
        documentType = typedArray.getString(R.styleable.DocumentFloatingLayerView_documentType);
        if(null != documentType){
            // documentType is a string parsed here, so a non-numeric value throws
            // NumberFormatException, and values outside 1–5 leave every sub-layout at its XML
            // default. Types 1 and 2 share the page layout with play/stop, 3 shows the code
            // layout, and 4 and 5 show the media layout. Type 4 uses a more opaque black (alpha
            // 0x90 against 0x60), and 5 keeps the XML background.
            switch (Integer.valueOf(documentType)){
                case 1:
                    pdfOrPptLayout.setVisibility(VISIBLE);
                    setPageControlsVisible(true);
                    controlLayout.setBackgroundColor(Color.parseColor("#60000000"));
                    break;
                case 2:
                    pdfOrPptLayout.setVisibility(VISIBLE);
                    setPageControlsVisible(true);
                    controlLayout.setBackgroundColor(Color.parseColor("#60000000"));
                    break;
                case 3:
                    coderLayout.setVisibility(VISIBLE);
                    controlLayout.setBackgroundColor(Color.parseColor("#60000000"));
                    break;
                case 4:
                    videoOrAudioLayout.setVisibility(VISIBLE);
                    controlLayout.setBackgroundColor(Color.parseColor("#90000000"));
                    break;
                case 5:
                    videoOrAudioLayout.setVisibility(VISIBLE);
                    break;
            }
        }
        typedArray.recycle();
    }

    public DocumentFloatingLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentFloatingLayerView(Context context) {
        this(context, null);
    }

    public void setPinned(boolean pinned){
        this.pinned = pinned;
        // Pinning while shown fades a hidden strip back in; the scheduleAutoHide call after it
        // then drops the pending message and, being pinned, queues no new one.
        if(this.pinned && this.shown) {
            animateVisibility(this.contentView, View.VISIBLE);
        }
        this.scheduleAutoHide();
    }

    /**
     * Pending messages are removed before the shown and pinned checks, so hiding or pinning also
     * cancels an earlier timer. If the content is not visible, a ShowRunnable is posted before the
     * 4 s message is queued again. For example, two calls 3 s apart restart the 4 s countdown from
     * the second call.
     */
    public void scheduleAutoHide(){
        if(null == handler || null == contentView){
            return;
        }

        handler.removeCallbacksAndMessages(null);
        if(!shown){
            return;
        }
        if(pinned){
            return;
        }
        if(!isContentVisible()){
            post(new ShowRunnable(this));
        }
        handler.sendEmptyMessageDelayed(1, 4000);
    }

    private boolean isContentVisible(){
        return contentView.getVisibility() == View.VISIBLE;
    }


    /**
     * Only play and stop are toggled, and INVISIBLE keeps their layout space; the left and right
     * arrows are untouched.
     */
    public void setPageControlsVisible(boolean visibility){
        if(!visibility) {
            stopButton.setVisibility(INVISIBLE);
            playButton.setVisibility(INVISIBLE);
        }else {
            stopButton.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Root of the inflated strip; it is null after releaseLayer, which turns setLayerVisible and
     * scheduleAutoHide into no-ops.
     */
    View contentView;

    public void setLayerVisible(boolean visible, boolean animated) {
        // shown is set before the null check, so the requested state is kept even after release.
        this.shown = visible;

        if(contentView == null)
            return;

        if(animated) {
            if (!visible) {
                animateVisibility(this.contentView, View.GONE);
            }else {
                animateVisibility(this.contentView, View.VISIBLE);
            }
        } else {
            if(!visible) {
                contentView.setVisibility(View.GONE);
            }else {
                contentView.setVisibility(View.VISIBLE);
            }
        }

        // Rescheduling after every change means showing restarts the 4 s timer and hiding clears
        // it.
        scheduleAutoHide();
    }

    /**
     * Does nothing if the view already has the target visibility. Showing sets VISIBLE first so
     * the 1 s alpha fade from 0 to 1 can be seen. Hiding fades from 1 to 0 without changing
     * visibility here and leaves the final state to HideOnAnimationEnd. Because setLayerVisible
     * passes GONE, an INVISIBLE view still runs the fade-out.
     */
    void animateVisibility(final View view, final int visibility){
        if(view != null && view.getVisibility() != visibility) {
            ObjectAnimator objectAnimator;
            if(visibility == View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.f, 1.f).setDuration(1000);
                objectAnimator.addListener(new ShowOnAnimationEnd(this, view));
            }else{
                objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.f, 0.f).setDuration(1000);
                objectAnimator.addListener(new HideOnAnimationEnd(this, view));
            }
            objectAnimator.start();
        }
    }

    /**
     * Queued messages are cleared before the handler is dropped; afterwards scheduleAutoHide and
     * setLayerVisible return early.
     */
    public void releaseLayer(){
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        handler = null;
        context = null;
        contentView = null;
    }

    @SuppressLint("InflateParams")
    public void inflateLayer(){
        // The layout is inflated with no parent, so the root's XML layout params are ignored and
        // replaced below with full width, 24 dp height and alignment to the parent bottom.
        contentView = LayoutInflater.from(context).inflate(R.layout.class_room_document_suspended, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 24.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentView.setLayoutParams(layoutParams);
        addView(contentView);
        controlLayout = contentView.findViewById(R.id.cm_document_floating_layer_control);
        pdfOrPptLayout = contentView.findViewById(R.id.cm_document_pdf_or_ppt_rl);
        coderLayout = contentView.findViewById(R.id.cm_document_coder_rl);
        videoOrAudioLayout = contentView.findViewById(R.id.cm_document_video_or_audio_rl);
        stopButton = contentView.findViewById(R.id.cm_document_pager_stop);
        playButton = contentView.findViewById(R.id.cm_document_pager_play);
        leftButton = contentView.findViewById(R.id.cm_document_pager_left);
        rightButton = contentView.findViewById(R.id.cm_document_pager_right);
        // durationAlias and durationTextView refer to the same TextView.
        durationTextView = durationAlias = contentView.findViewById(R.id.cm_document_pager_duration);
        positionTextView = contentView.findViewById(R.id.cm_document_pager_position);
        spanTextView = contentView.findViewById(R.id.cm_document_pager_span);
        codeOperatorLayout = contentView.findViewById(R.id.ll_code_operator);
        languageTextView = codeOperatorLayout.findViewById(R.id.tv_language);
        saveTextView = findViewById(R.id.tv_float_code_save);
        micCheckBox = contentView.findViewById(R.id.cb_mic);
        // The strip starts as shown, matching the 4 s message the constructor queues.
        shown = true;
    }

    /**
     * After showPlayButton or showStopButton, exactly one of play and stop is visible.
     */
    public void showPlayButton(){
        stopButton.setVisibility(INVISIBLE);
        playButton.setVisibility(VISIBLE);
    }

    public void showStopButton(){
        playButton.setVisibility(INVISIBLE);
        stopButton.setVisibility(VISIBLE);
    }

    /**
     * One listener serves the arrows, play/stop, the code operator row and the save text, and
     * callers tell them apart by view id, as DocumentPDFView.onClick does for the arrow ids.
     */
    public void setViewOnClick(OnClickListener onClickListener){
        leftButton.setOnClickListener(onClickListener);
        playButton.setOnClickListener(onClickListener);
        stopButton.setOnClickListener(onClickListener);
        rightButton.setOnClickListener(onClickListener);
        codeOperatorLayout.setOnClickListener(onClickListener);
        saveTextView.setOnClickListener(onClickListener);
    }

    /**
     * The listener is only stored here; it goes to the popup that showLanguageMenu builds on each
     * call, so it must be set first.
     */
    public void setLanguageOnClick(LanguageSelectListener selectListener){
        languageListener = selectListener;
    }

    public void setOnCheckListener(OnClickListener onClickListener){
        micCheckBox.setOnClickListener(onClickListener);
    }

    public void setNumberTotalPages(int totalPage){
        durationTextView.setText(String.valueOf(totalPage));
    }

    public void setPositionPages(int position){
        positionTextView.setText(String.valueOf(position));
    }

    /**
     * A new popup is created on every call and anchored to the code operator row.
     */
    public void showLanguageMenu(){
        AnimatedPopupWindow animatedPopupWindow =
                new AnimatedPopupWindow(context, new LanguageListPopup(context, languageListener));
        animatedPopupWindow.showWithDelegate(codeOperatorLayout, 1, 0, 0, 0);
    }

    public void setLanguage(String language){
        languageTextView.setText(language);
    }

    public void setCheckState(boolean state){
        micCheckBox.setChecked(state);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setSaveLogin(int visibility){
        saveTextView.setVisibility(visibility);
    }

    /**
     * Same as setLayerVisible with animation turned on.
     */
    public void setShownAnimated(boolean shown){
        this.setLayerVisible(shown, true);
    }

}
