/*
 * Draws a round responder widget: a filled disc inside three stroked rings, plus a thin progress
 * ring and centered text chosen by `state` (1, 2 or 4) and the viewer's `identity` byte.
 * updateState stores the state and, in state 1, starts a 100 ms java.util.Timer running a
 * RoundProgressTask, while other cases only request a redraw; onDraw uses `progress` as a sweep
 * angle in degrees. ACTION_DOWN sorts a touch into a close area, outside the disc or inside it,
 * and a lift then reports a delay in state 1 or closes the widget in state 4. One TextPaint serves
 * every drawing step, so each step sets the style, width, color and shader it needs.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.aidkit.ClassroomToolView;
import cn.galsalor.classinsdk.classroom.model.ResponderGlobalData;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.classinsdk.classroom.util.ServerClock;
import cn.galsalor.classinsdk.classroom.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RoundProgressBar extends View {
    public interface OnRoundClickListener {
        void onClose();

        void onTouch(View view, MotionEvent event);

        void onDelay(int delayedTime);
    }

    /**
     * onDraw rewrites this in state 1 (digits or prompt) and state 4 (no-answer text); a lift in
     * state 1 sets the wait text, which the countdown branch then keeps.
     */
    private String displayText = "抢答器";
    private String responseText;
    private int innerRadius;
    private int innerColor;
    private int progressColor;
    private int innerStartColor;
    private int innerEndColor;
    private int firstStrokeWidth;
    private int secondStrokeWidth;
    private int thirdStrokeWidth;
    private int firstColor;
    private int secondColor;
    private int thirdColor;
    private int closeColor;
    /**
     * Only 1, 2 and 4 add drawing; any other value shows just the background, disc and rings.
     */
    private int state;
    private TextPaint textPaint;
    private OnRoundClickListener clickListener;
    private int textSize;
    private int closeTextSize;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Compared with 1 to 4: 1 sees the countdown, 2 sees in-progress text without a sweep, and 3
     * or 4 also get the close control and forwarded outside-disc touches.
     */
    private byte identity;
    private int [] screenParams;
    /**
     * Seconds on the ServerClock scale; startTimed and the state 1 lift both compare it with
     * ServerClock's current seconds.
     */
    private int acceptTime;

    public void setToolTemporaryListener(ClassroomToolView.ToolCallback toolListener) {
        this.toolListener = toolListener;
    }

    ClassroomToolView.ToolCallback toolListener;

    /**
     * Cancels any running timer first so two never tick together; a new TimerTask is needed
     * because java.util.Timer rejects a task that was already scheduled or cancelled.
     */
    private void initTimer(){
        cancelTimer();
        timer = new Timer();
        timerTask =new RoundProgressTask(this);
    }

    public void setRoundClick(OnRoundClickListener clickListener) {
        this.clickListener = clickListener;
    }



    /**
     * Set on ACTION_DOWN so the MOVE and UP of the same gesture act on where it started.
     */
    private int touchState;
    private ResponderGlobalData responderData;
    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
       initAttrs(context, attrs);
    }

    /**
     * Dimension defaults are in dp or sp and converted with the display metrics; at density 2 the
     * 73 dp radius becomes 146 px and the 5, 6 and 10 dp ring widths become 10, 12 and 20 px.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        innerColor = ta.getColor(R.styleable.RoundProgressBar_inner_round_init_color, Color.YELLOW);
        innerEndColor = ta.getColor(R.styleable.RoundProgressBar_inner_round_end_color, Color.GREEN);
        innerStartColor = ta.getColor(R.styleable.RoundProgressBar_inner_round_start_color, Color.GREEN);

        innerRadius = ta.getDimensionPixelOffset(R.styleable.RoundProgressBar_inner_round_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 73, getResources().getDisplayMetrics()));

        firstStrokeWidth = ta.getDimensionPixelOffset(R.styleable.RoundProgressBar_first_arc_width,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        firstColor = ta.getColor(R.styleable.RoundProgressBar_first_arc_color, Color.LTGRAY);

        secondStrokeWidth = ta.getDimensionPixelOffset(R.styleable.RoundProgressBar_second_arc_width,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        secondColor = ta.getColor(R.styleable.RoundProgressBar_second_arc_color, Color.GRAY);

        thirdStrokeWidth = ta.getDimensionPixelOffset(R.styleable.RoundProgressBar_third_arc_width,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        thirdColor = ta.getColor(R.styleable.RoundProgressBar_third_arc_color, Color.DKGRAY);

        progressColor =ta.getColor(R.styleable.RoundProgressBar_progress_color,Color.GREEN);
        textSize=ta.getLayoutDimension(R.styleable.RoundProgressBar_round_text_size,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,10,getResources().getDisplayMetrics()));
        closeTextSize=ta.getLayoutDimension(R.styleable.RoundProgressBar_round_text_size,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,8,getResources().getDisplayMetrics()));
        ta.recycle();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);

    }

    /**
     * Both axes use getWidth()/2 as the center, so the rings line up with the full-size background
     * only when the view is square.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        /**背景**/
        textPaint.setColor(innerColor);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), 0, 360, true, textPaint);
        /**内圆**/
        textPaint.setColor(innerColor);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawArc(new RectF(center - innerRadius, center - innerRadius, center + innerRadius, center + innerRadius),
                0, 360, true, textPaint);

        // Each ring's oval radius is innerRadius plus this ring's width and the widths inside it;
        // with 146/10/12/20 px that gives 156, 168 and 188, and each stroke spreads half its width
        // either side of that radius.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(firstStrokeWidth);
        textPaint.setColor(firstColor);
        canvas.drawArc(new RectF(center - innerRadius - firstStrokeWidth, center - innerRadius - firstStrokeWidth,
                        center + innerRadius + firstStrokeWidth, center + innerRadius + firstStrokeWidth),
                0, 360, false, textPaint);

        textPaint.setStrokeWidth(secondStrokeWidth);
        textPaint.setColor(secondColor);
        canvas.drawArc(new RectF(center - innerRadius - firstStrokeWidth - secondStrokeWidth,
                        center - innerRadius - firstStrokeWidth - secondStrokeWidth,
                        center + innerRadius + firstStrokeWidth + secondStrokeWidth,
                        center + innerRadius + firstStrokeWidth + secondStrokeWidth),
                 0, 360, false, textPaint);

        textPaint.setStrokeWidth(thirdStrokeWidth);
        textPaint.setColor(thirdColor);
        canvas.drawArc(new RectF(center - innerRadius - firstStrokeWidth - secondStrokeWidth - thirdStrokeWidth,
                            center - innerRadius - firstStrokeWidth - secondStrokeWidth - thirdStrokeWidth,
                            center + innerRadius + firstStrokeWidth + secondStrokeWidth + thirdStrokeWidth,
                            center + innerRadius + firstStrokeWidth + secondStrokeWidth + thirdStrokeWidth),
                            0, 360, false, textPaint);
        Paint.FontMetrics fontMetrics;
        float textActualWidth;
        float x;
        float y;
        // State 4: gradient disc, the answerer's name or the no-answer text, the close control for
        // identities 3 and 4, and a complete progress ring.
        if (state==4) {
            /**中心颜色渐变*/
            Shader shader = new RadialGradient(center, center, innerRadius, innerStartColor, innerEndColor, Shader.TileMode.CLAMP);
            // The shader overrides the paint color for this fill and is cleared right after, so
            // later text and arcs are not painted with the gradient.
            textPaint.setShader(shader);

            textPaint.setColor(innerEndColor);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawArc(new RectF(center - innerRadius, center - innerRadius, center + innerRadius, center + innerRadius),
                    0, 360, true, textPaint);
            textPaint.setShader(null);
            textPaint.setColor(Color.WHITE);//抢答者
            textPaint.setTextSize(textSize);
            if (!StringUtils.isBlank(responseText)) {
                textActualWidth = textPaint.measureText(responseText);
                if (textActualWidth>innerRadius*2) {
                    // Names wider than the disc diameter are cut to three characters plus "...";
                    // the field itself is overwritten, so later draws start from the short form.
                    responseText = responseText.substring(0, 3) + "...";
                }
                x = (getWidth() - textActualWidth) / 2;
                fontMetrics = textPaint.getFontMetrics();
                // Adding (|ascent| - descent)/2 to a target y gives a baseline that centers the
                // glyphs on it; with ascent -20 and descent 5 the baseline sits 7.5 px below the
                // target, here a third of the height.
                y = (getHeight() / 3 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2);
                canvas.drawText(responseText, x, y, textPaint);
                String response=getContext().getString(R.string.class_room_tool_responder_success);
                textActualWidth = textPaint.measureText(response);
                canvas.drawText(response, (getWidth() - textActualWidth) / 2, getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2, textPaint);
            } else {
                displayText = getContext().getString(R.string.class_room_tool_no_one_answer);
                textActualWidth = textPaint.measureText(displayText);
                x = (getWidth() - textActualWidth) / 2;
                fontMetrics = textPaint.getFontMetrics();
                y = (getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2);
                canvas.drawText(displayText, x, y, textPaint);
            }
            if(identity==4||identity==3) {
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(closeTextSize);
                String closeText = getContext().getString(R.string.class_room_tool_responder_close);
                textActualWidth=textPaint.measureText(closeText);
                x=(getWidth() - textActualWidth) / 2;
                fontMetrics = textPaint.getFontMetrics();
                // Baseline near the bottom of the disc: half the height plus innerRadius, raised
                // by the same centering offset.
                canvas.drawText(closeText,x, getHeight()/2 + innerRadius- (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2, textPaint);

                int buttonWidth = DensityUtil.dp2px(getContext(), 10);
                // Half-width of the close arc, computed in int before the square root; it equals
                // sqrt((3r + b)(r - b))/2, so r = 146 and b = 20 give sqrt(14427), about 120, and
                // an arc about 240 px wide.
                float height = (float) Math.sqrt(3 * innerRadius *innerRadius/4 - buttonWidth * buttonWidth / 4 - innerRadius * buttonWidth / 2);
                float offHeight= DensityUtil.dp2px(getContext(),3);
                float buttonPosX = center - height;
                // With r = 146, offHeight 6 px and center 200 this is 78 - 6 + 200 = 272.
                float buttonPosY = (innerRadius+10)/2 - offHeight+center;
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setColor(closeColor);
                textPaint.setStrokeWidth(firstStrokeWidth/2.0f);
                // Sweeping 0 to 180 degrees clockwise traces the lower half of an oval 2*offHeight
                // tall, a shallow curve under the close label; this float overload of drawArc
                // needs API level 21.
                canvas.drawArc(buttonPosX, buttonPosY, buttonPosX + 2 * height, buttonPosY + 2 * offHeight, 0, 180, false, textPaint );
            }
            //内嵌圆进度
            int outerInnerRadius = 2;
            // The progress ring's radius is 2 px beyond the third ring's; its arcs start at -90,
            // which is twelve o'clock.
            float ringLeftTopPosX = center - innerRadius - firstStrokeWidth - secondStrokeWidth - thirdStrokeWidth - outerInnerRadius;
            float ringLeftTopPosY = ringLeftTopPosX;
            float ringRightBottomPosX = center + innerRadius + firstStrokeWidth + secondStrokeWidth + thirdStrokeWidth + outerInnerRadius;
            float ringRightBottomPosY = ringRightBottomPosX;
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(2);
            textPaint.setColor(progressColor);
            canvas.drawArc(new RectF(ringLeftTopPosX,ringLeftTopPosY, ringRightBottomPosX, ringRightBottomPosY), -90, 360, false, textPaint);
        } else   if (state==1) {
            //外嵌圆进度
            int outerInnerRadius = 2;
            float ringLeftTopPosX = center - innerRadius - firstStrokeWidth - secondStrokeWidth - thirdStrokeWidth - outerInnerRadius;
            float ringLeftTopPosY = ringLeftTopPosX;
            float ringRightBottomPosX = center + innerRadius + firstStrokeWidth + secondStrokeWidth + thirdStrokeWidth + outerInnerRadius;
            float ringRightBottomPosY = ringRightBottomPosX;
            textPaint.setStrokeWidth(2);
            textPaint.setColor(progressColor);
            if (identity == 1) {
                canvas.drawArc(new RectF(ringLeftTopPosX, ringLeftTopPosY, ringRightBottomPosX, ringRightBottomPosY), -90, progress, false, textPaint);
                if (state == 1) {
                    // Each third of a turn shows one digit: up to 120 shows "3", 121 to 239 "2",
                    // 241 to 359 "1", above 360 the prompt unless the wait text is showing;
                    // exactly 240 or 360 keep the previous text.
                    if (progress <= 120) {
                        displayText = "3";
                    } else if (progress > 120 && progress < 240) {
                        displayText = "2";
                    } else if (progress > 240 && progress < 360) {
                        displayText = "1";
                    } else if (progress > 360 && !displayText.equals(getContext().getString(R.string.class_room_tool_responder_wait))) {
                        displayText = getContext().getString(R.string.class_room_tool_responder);
                    }
                }
                // Style is still STROKE from the rings, so the text is drawn as outlines; width 0
                // makes them hairline instead of 2 px.
                textPaint.setStrokeWidth(0);
                textPaint.setTextSize(textSize);
                textActualWidth = textPaint.measureText(displayText);//文字宽度
                float x1 = (getWidth() - textActualWidth) / 2;
                fontMetrics = textPaint.getFontMetrics();
                float y1 = (getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2);
                canvas.drawText(displayText, x1, y1, textPaint);
            } else if (identity==4 ||identity==3 || identity ==2) {
                // The paint still holds progressColor, so both the full ring and the disc below
                // are filled with it.
                textPaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(new RectF(ringLeftTopPosX, ringLeftTopPosY, ringRightBottomPosX, ringRightBottomPosY),
                        -90, 360, false, textPaint);
                textPaint.setStyle(Paint.Style.FILL);
                canvas.drawArc(new RectF(center - innerRadius, center - innerRadius, center + innerRadius, center + innerRadius),
                        0, 360, true, textPaint);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(textSize);
                displayText = getContext().getString(R.string.class_room_tool_responder_ing);
                textActualWidth = textPaint.measureText(displayText);
                x = (getWidth() - textActualWidth) / 2;
                fontMetrics = textPaint.getFontMetrics();
                y = (getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2);
                canvas.drawText(displayText, x, y, textPaint);
                // Identities 3 and 4 get a light gray sweep over the ring that follows progress.
                if (identity!=2) {
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setStrokeWidth(2);
                    textPaint.setColor(Color.LTGRAY);
                    canvas.drawArc(new RectF(ringLeftTopPosX, ringLeftTopPosY, ringRightBottomPosX, ringRightBottomPosY),
                            -90, progress, false, textPaint);
                }
            }
        } else if (state==2) {
            //外嵌圆进度
            int outerInnerRadius = 2;
            // State 2 shows the full ring and in-progress text for every identity, with the disc
            // in innerStartColor and no sweep.
            float ringLeftTopPosX = center - innerRadius - firstStrokeWidth - secondStrokeWidth - thirdStrokeWidth - outerInnerRadius;
            float ringLeftTopPosY = ringLeftTopPosX;
            float ringRightBottomPosX = center + innerRadius + firstStrokeWidth + secondStrokeWidth + thirdStrokeWidth + outerInnerRadius;
            float ringRightBottomPosY = ringRightBottomPosX;
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(2);
            textPaint.setColor(progressColor);
            canvas.drawArc(new RectF(ringLeftTopPosX, ringLeftTopPosY, ringRightBottomPosX, ringRightBottomPosY),
                    -90, 360, false, textPaint);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(innerStartColor);
            canvas.drawArc(new RectF(center - innerRadius, center - innerRadius, center + innerRadius, center + innerRadius),
                    0, 360, true, textPaint);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textActualWidth = textPaint.measureText(getContext().getString(R.string.class_room_tool_responder_ing));
            x = (getWidth() - textActualWidth) / 2;
            fontMetrics = textPaint.getFontMetrics();
            y = (getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2);
            canvas.drawText(getContext().getString(R.string.class_room_tool_responder_ing), x, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so secondary-pointer actions fall to the default branch.
        int actionMasked = event.getAction();
        int center = getWidth() / 2;
        float rx = event.getX() - center;
        float cy = event.getY() - center;
        float dis = rx * rx + cy * cy;
        boolean flag;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // Close area: right of the third ring's left edge and below closeY; in a square
                // view closeY is innerRadius/2, so with r = 146 any touch more than 73 px below
                // center counts, even outside the disc, because this test runs before the distance
                // check.
                float closeX = -(innerRadius + firstStrokeWidth + secondStrokeWidth + thirdStrokeWidth);
                float closeY = getHeight() / 2 + innerRadius / 2 - center;
                flag = rx > closeX && cy > closeY;
                int innerRadiusSqr = innerRadius * innerRadius;
                // 4: close area, -1: outside the inner circle, 0: inside the inner circle
                if (flag) {
                    touchState = 4;
                } else if (dis > innerRadiusSqr){
                    touchState = -1;
                    // Only identities 3 and 4 forward the DOWN, while MOVE and UP check touchState
                    // alone; clickListener has no null check, so setRoundClick must come before
                    // such touches.
                    if(identity==3||identity==4) {
                        clickListener.onTouch(this, event);
                    }
                } else {
                    touchState = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == -1) {
                    clickListener.onTouch(this, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == -1) {
                    clickListener.onTouch(this, event);
                }
                // Any lift in state 1, wherever it lands, shows the wait text and reports the time
                // since acceptTime in milliseconds: acceptTime 100 and server time 103 give 3000.
                if(state==1){
                    displayText= getContext().getString(R.string.class_room_tool_responder_wait);
                    postInvalidate();
                    clickListener.onDelay((ServerClock.getInstance().currentTimeSeconds()-acceptTime)*1000);
                }
                else if(state==4){//已有人抢答
                    // Closing needs the gesture to have started in the close area; the timer stops
                    // before the view is hidden.
                    if((identity==3||identity==4)&&touchState==4) {
                        clickListener.onClose();
                        cancelTimer();
                        setVisibility(GONE);
                    }
                }
                break;
            default:
                break;
        }
        // For a View that is not clickable, super returns false on ACTION_DOWN and the MOVE and UP
        // branches then get no events.
        return super.onTouchEvent(event);
    }

    int step;
    /**当前进度*/
    int progress;
    public void startProgress(){
        progress = 0;
        step=12;
        initTimer();
        timer.schedule(timerTask,0,100);
    }
    public void startTimed(){
        progress = 0;
        int remaining = acceptTime-ServerClock.getInstance().currentTimeSeconds();
        // Step from the seconds left until acceptTime, with int division: 3 s gives 360/3/10 = 12,
        // 30 s gives 1, over 36 s gives 0 raised to 1, and a passed acceptTime gives 360.
        step = remaining > 0 ? Math.max(1, 360/remaining/10) : 360;
        initTimer();
        timer.schedule(timerTask,0,100);
    }

    /**
     * Can be called repeatedly; Timer.cancel ends the background thread and the nulled fields let
     * initTimer start fresh.
     */
    final void cancelTimer() {
        if(timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void setScreenParams(int [] screenParams){
        this.screenParams=screenParams;
    }


    /**
     * State 1 starts the fixed countdown only for identity 1 with beginTimer, and the timed sweep
     * for identities 3 and 4 regardless of beginTimer; every other case only calls postInvalidate,
     * which works from any thread.
     */
    public void updateState(int state,boolean beginTimer,ResponderGlobalData data){
        this.state=state;
        this.responderData=data;
        if (state==1) {
            if(identity==1&&beginTimer) {
                startProgress();
            }else{
                if (identity==3||identity==4) {
                    startTimed();
                }else {
                    postInvalidate();
                }
            }
        } else {
            postInvalidate();
        }
    }

    /**
     * 设置身份
     */
    public void setIdentity(byte identity ){
        this.identity=identity;
    }
    /**
     * These setters only store values; nothing redraws until the next invalidate, such as from
     * updateState.
     */
    public void setFirstColor(int firstColor){
        this.firstColor=firstColor;
    }
    public void setSecondColor(int secondColor){
        this.secondColor=secondColor;
    }
    public void setThirdColor(int thirdColor){
        this.thirdColor=thirdColor;
    }
    /**
     * Until this is called closeColor is 0, which is fully transparent, so the close arc is not
     * visible.
     */
    public void setCloseColor(int closeColor){
        this.closeColor=closeColor;
    }
    public void setFirst_stroke_width(int first_stroke_width) {
        this.firstStrokeWidth = first_stroke_width;
    }
    public void setSecond_stroke_width(int second_stroke_width) {
        this.secondStrokeWidth = second_stroke_width;
    }
    public void setThird_stroke_width(int third_stroke_width) {
        this.thirdStrokeWidth = third_stroke_width;
    }
    public void setInnerRadiuColor(int innerColor){
        this.innerColor=innerColor;
    }
    public void setInnerRadiu(int radiu){
        this.innerRadius=radiu;
    }
    public void setInnerRadiuStartColor(int startColor){
        this.innerStartColor=startColor;
    }
    public void setInnerRadiuEndColor(int endColor){
        this.innerEndColor=endColor;
    }
    public void setProgreeBarColor(int color){
        this.progressColor=color;
    }
    /**
     * A null or blank value makes state 4 show the no-answer text.
     */
    public void setResoponse(String text){
         this.responseText=text;
    }
    public void setAcceptTime(int seconds){
        this.acceptTime=seconds;
    }
}
