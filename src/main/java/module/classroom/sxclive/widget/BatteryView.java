/*
 * setPower clamps the level and redraws, and onDraw paints body outline, head and fill from the
 * current size. The nested receiver turns each battery broadcast into a percentage and passes it
 * to setPower.
 */
package module.classroom.sxclive.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled in proportion to the charge level (0..100).
 */
public class BatteryView extends View {
    private int power = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        // Clamped so the fill never runs outside the outline: 130 becomes 100 and -5 becomes 0.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int headWidth = width / 10;
        // At least 1 px, so short views still get a visible outline.
        float stroke = Math.max(1f, height / 10f);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(stroke / 2, stroke / 2, width - headWidth - stroke / 2, height - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(width - headWidth, height / 4f, width, height * 3 / 4f, paint);
        // Red below 20 percent so a low battery stands out.
        paint.setColor(power < 20 ? Color.RED : Color.WHITE);
        // With width 100 and height 40: head 10, stroke 4, outline from 2 to 88, inner width 82,
        // so power 50 fills from 4 to 45 and power 100 reaches 86, the inner edge of the outline.
        float inner = (width - headWidth - stroke * 2) * power / 100f;
        canvas.drawRect(stroke, stroke, stroke + inner, height - stroke, paint);
    }

    /**
     * Passes the level of each ACTION_BATTERY_CHANGED broadcast to the view, as a percentage of
     * the scale.
     */
    public static class PowerViewChangeReceiver extends BroadcastReceiver {
        private final BatteryView batteryView;

        public PowerViewChangeReceiver(BatteryView batteryView) {
            this.batteryView = batteryView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to level 0 of scale 100, which draws an empty battery.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Skipping scale 0 avoids dividing by zero; integer division truncates, so level 45 of
            // scale 50 gives 90 and level 1 of scale 3 gives 33.
            if (batteryView != null && scale > 0) {
                batteryView.setPower(level * 100 / scale);
            }
        }
    }
}
