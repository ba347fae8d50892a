/*
 * Drawing blackboard panel that inflates its layout, wires the pen and choice radio buttons plus
 * the delete and camera buttons, and forwards tool choices to the EoDrawingView inside. Pen size
 * and color start from the stored pen settings. Whenever pen mode is applied, they are passed
 * together with the scale that configureDrawingView computes. configureDrawingView and
 * initDrawingConfigurator set the view's width scale, message path, page height and page count.
 * setCurrentState switches the header between answering (1) and reviewing (2), and pen changes
 * take effect at once only while the pen is checked in state 1.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingColorConfig;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingConfigListener;
import cn.galsalor.classinsdk.classroom.model.SmallBlackboard;
import cn.galsalor.classinsdk.classroom.widget.ColorPalette;
import cn.galsalor.classinsdk.common.SettingsStore;
import cn.galsalor.protocol.model.FootPrint;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class SmallBlackBoardFl extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    RadioButton penRadioButton;
    RadioButton choiceRadioButton;
    TextView nameTextView;
    RelativeLayout titleLayout;
    ImageView deleteImageView;
    ImageView cameraImageView;
    TextView reminderTextView;
    TextView stateTextView;
    TextView recycleTextView;
    RadioGroup toolRadioGroup;
    EoDrawingView drawingView;
    private Context context;
    private ClassRoomActivity activity;
    private ColorPalette penStyle;
    /**
     * Width relative to a 1280-wide reference, set by configureDrawingView. It stays 0 until then,
     * and 0 is what pen mode receives if it is applied earlier.
     */
    private float drawingScale;
    /**
     * 1 means answering and 2 means reviewing. The value decides whether pen color and size
     * changes are applied immediately.
     */
    private int currentState;
    private int penSize;
    private int penColor;

    public SmallBlackBoardFl(@NonNull Context context) {
        this(context, null);
    }

    private void initViews() {
        penRadioButton = findViewById(R.id.cm_small_black_pen_cb);
        choiceRadioButton = findViewById(R.id.cm_small_black_choice_cb);
        nameTextView = findViewById(R.id.cm_small_black_name_tv);
        titleLayout = findViewById(R.id.title);
        deleteImageView = findViewById(R.id.cm_small_black_delete_cb);
        cameraImageView = findViewById(R.id.cm_small_black_camera_cb);
        reminderTextView = findViewById(R.id.cm_small_black_reminder_tv);
        stateTextView = findViewById(R.id.cm_small_black_state_tv);
        recycleTextView = findViewById(R.id.cm_small_black_recycle_tv);
        toolRadioGroup = findViewById(R.id.cm_small_black_rg);
        drawingView = findViewById(R.id.cm_small_black_draw_fl);
    }

    //显示当前的页码
    public void showPageReminder(double index) {
        // Drops pending hide messages first, so an earlier two-second timer cannot cut the new
        // reminder short.
        hideHandler.removeCallbacksAndMessages(null);
        if (reminderTextView.getVisibility() == GONE) {
            reminderTextView.setVisibility(VISIBLE);
        }
        // The total is fixed at 10 to match withNumberOfPages(10). Because index is a double,
        // String.valueOf gives 3.0 for 3.
        reminderTextView.setText(context.getString(R.string.blackboard_page, String.valueOf(index), String.valueOf(10)));
        // Sends message 1 to hideHandler after 2000 ms.
        hideHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * In the constructor this runs before the checked-change listeners are attached, so unchecking
     * the buttons here triggers no callbacks.
     */
    public void resetToolButtons() {
        toolRadioGroup.clearCheck();
        penRadioButton.setChecked(false);
        choiceRadioButton.setChecked(false);
        penRadioButton.setVisibility(GONE);
        choiceRadioButton.setVisibility(GONE);
        deleteImageView.setVisibility(GONE);
        cameraImageView.setVisibility(GONE);
    }

    /**
     * Checking the pen fires onCheckedChanged, which unchecks the choice tool and puts the drawing
     * view in pen mode with the current scale, size and color.
     */
    public void selectPenTool() {
        toolRadioGroup.check(penRadioButton.getId());
        penRadioButton.setChecked(true);
    }


    public void showUserNameLabel() {
        nameTextView.setVisibility(VISIBLE);
    }

    public void showToolButtons() {
        penRadioButton.setVisibility(VISIBLE);
        choiceRadioButton.setVisibility(VISIBLE);
        deleteImageView.setVisibility(VISIBLE);
        cameraImageView.setVisibility(VISIBLE);
    }

    public EoDrawingView getDrawingView() {
        return drawingView;
    }

    /**
     * Created as a field initializer, so it exists before the constructor body runs and before any
     * showPageReminder call.
     */
    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new HideViewHandler(this);

    /**
     * Keeps pen and choice mutually exclusive, because checking one unchecks the other through
     * setCheckBoxStatus. For example, checking choice unchecks the pen, and the nested
     * pen-unchecked call finds choice already checked and does nothing, so only the rectangle
     * brush is applied.
     */
    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        int id = buttonView.getId();
        if (id == R.id.cm_small_black_pen_cb) {
            if (isChecked) {
                setCheckBoxStatus(penRadioButton);
                drawingView.setPenModeWithColor(drawingScale, penSize, penColor);
            } else {
                if (choiceRadioButton.isChecked()) {
                    // 如果移动工具是被选中的，那么笔刷是非选中状态
                } else {
                    // Neither tool is checked any more, so touch drawing is re-enabled.
                    drawingView.setDisableTouchDraw(false);
                }
            }
        } else if (id == R.id.cm_small_black_choice_cb) {
            if (isChecked) {
                setCheckBoxStatus(choiceRadioButton);
                drawingView.enableRectangleBrush();
            } else {
                drawingView.setDisableTouchDraw(false);
                // Leaving the choice tool also clears the canvas.
                drawingView.clearCanvas();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.cm_small_black_delete_cb) {
            // Delete recycles the drawing only while the choice tool is selected; otherwise the
            // button does nothing.
            if (choiceRadioButton.isChecked()) {
                drawingView.recycle();
            }
        } else if (id == R.id.cm_small_black_camera_cb) {
            activity.promptMediaSource(3);
        }
    }

    public void setAtPresentUser(SmallBlackboard.Participator participator) {
        nameTextView.setText(participator.getName());
    }

    /**
     * A null button, or any button other than the two tools, leaves both unchanged.
     */
    public void setCheckBoxStatus(RadioButton rb) {
        if (rb == null) {
            return;
        }
        if (rb == penRadioButton) {
            choiceRadioButton.setChecked(false);
        } else if (rb == choiceRadioButton) {
            penRadioButton.setChecked(false);
        }
    }

    /**
     * States 1 and 2 toggle the recycle label and status text; any other value is only stored.
     */
    public void setCurrentState(int currentState) {
        this.currentState = currentState;
        if (currentState == 1) {
            recycleTextView.setVisibility(GONE);
            stateTextView.setText(context.getString(R.string.small_blackboard_answering_state));
        } else if (currentState == 2) {
            stateTextView.setText(context.getString(R.string.small_blackboard_reviewing_state));
            recycleTextView.setVisibility(VISIBLE);
            recycleTextView.setText(context.getString(R.string.small_blackboard_recycle_state));
        }
    }

    public void setDisableTouchDraw(boolean dddd) {
        drawingView.setDisableTouchDraw(dddd);
    }

    public void setLoginId(long id) {
        if (drawingView != null) {
            drawingView.setLoginId(id);
        }
    }

    /**
     * The stored color is used the next time pen mode is applied. It takes effect immediately only
     * while the pen is checked and the state is 1.
     */
    public void setPenColor(int color) {
        penColor = color;
        if (penRadioButton.isChecked() && currentState == 1) {
            drawingView.setPenModeWithColor(drawingScale, penSize, penColor);
        }
    }

    /**
     * Follows the same rule as setPenColor, for the pen size.
     */
    public void setPenSize(int size) {
        penSize = size;
        if (penRadioButton.isChecked() && currentState == 1) {
            drawingView.setPenModeWithColor(drawingScale, penSize, penColor);
        }
    }

    public void setPhotoSize(long size) {
        if (drawingView != null) {
            drawingView.setPhotoSize(size);
        }
    }

    public SmallBlackBoardFl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallBlackBoardFl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cm_small_black_board_layout, this);
        initViews();
        setBackgroundColor(Color.parseColor("#333740"));
        resetToolButtons();
        this.context = context;
        drawingView.setTouchPass(true);
        // The context must be a ClassRoomActivity, or this cast throws ClassCastException; the
        // camera button relies on it.
        activity = (ClassRoomActivity) context;
        penRadioButton.setOnCheckedChangeListener(this);
        choiceRadioButton.setOnCheckedChangeListener(this);
        deleteImageView.setOnClickListener(this);
        cameraImageView.setOnClickListener(this);
        // Loads the saved pen settings, falling back to ColorPalette(4, 4), and fills in colors if
        // the stored palette has none.
        penStyle = SettingsStore.getDrawPenSettings(ColorPalette.class);
        if (penStyle == null) {
            penStyle = new ColorPalette(4, 4);
        } else {
            if (penStyle.colors == null) {
                penStyle.initColors();
            }
        }
        // The palette's height field is used as the index into its colors list for the pen color,
        // and its width field becomes the pen size.
        penColor = penStyle.colors.get(penStyle.height);
        penSize = penStyle.width;
    }

    int screenWidth;

    public void hideUserNameLabel() {
        nameTextView.setVisibility(GONE);
    }

    /**
     * PhotoCompleteListener is created as a field initializer and added to the configurator in
     * initDrawingConfigurator.
     */
    private DrawingConfigListener drawingCallback = new PhotoCompleteListener(this);

    /**
     * 配置 drawingView 的宽度、缩放比例和消息路径
     *
     * @param screenWidth        drawingView 的宽度
     * @param classRoomMessageId 拼接在消息路径后的 id
     */
    public void configureDrawingView(int screenWidth, long classRoomMessageId) {
        this.screenWidth = screenWidth;
        // For example, a 1920-wide view gives 1920 / 1280 = 1.5 and a 640-wide one gives 0.5; the
        // same scale goes to the width, the text and later pen mode.
        drawingScale = (float) this.screenWidth / 1280.0F;
        drawingView.setDrawingViewWidth(screenWidth);
        drawingView.setClassRoomWidthScale(drawingScale);
        drawingView.setTextScale(drawingScale);
        drawingView.setDrawingViewTextScale(1.36f);
        // The id is appended directly, so 42 gives WhiteBoard-TabBlackboard42.
        drawingView.setSendMessagePath("WhiteBoard-TabBlackboard" + classRoomMessageId);
    }

    /**
     * 初始化绘图配置类，配置尺寸，监听器
     */
    public void initDrawingConfigurator(int drawingHeight, DrawingConfigListener drawingConfigListener, DrawingColorConfig drawingColorConfig) {
        /**
         * 设置绘图相关的配置
         */
        drawingView.getConfigurator()
                .withOnePageHeight(drawingHeight)
                .withNumberOfPages(10)
                .withSendListener(drawingConfigListener)
                .withScrollListener(drawingColorConfig)
                .withSendListener(drawingCallback)
                .apply();
        // Sets the view's height to one page's height while the configurator holds 10 pages,
        // reusing the layout params the view already has.
        ViewGroup.LayoutParams layoutParams = drawingView.getLayoutParams();
        layoutParams.height = drawingHeight;
        drawingView.setLayoutParams(layoutParams);
    }

    /**
     * Forwards a batch of footprints to the drawing view, skipping the call if there is none.
     */
    public void showFootPrints(List<FootPrint> footPrints) {
        if (drawingView != null) {
            drawingView.addFootPrintBatch(footPrints);
        }
    }


}
