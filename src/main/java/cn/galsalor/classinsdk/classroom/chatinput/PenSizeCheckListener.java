/*
 * Radio-group listener for PenColorPopup that turns the checked button into a stroke width,
 * reports it with the button's corner radius and stores it in the shared palette.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.widget.RadioGroup;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.widget.DrawPenSizeRadioButton;
import cn.galsalor.classinsdk.common.SettingsStore;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PenSizeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PenColorPopup outer;

    PenSizeCheckListener(PenColorPopup outer) {
        this.outer = outer;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		// When clearCheck passes -1 this finds nothing and is null. No branch below runs in that
		// case, so it is never dereferenced.
		DrawPenSizeRadioButton button = (DrawPenSizeRadioButton) group.findViewById(checkedId);

		// Widths 1, 4, 8 and 20 must match the mapping in PenColorPopup.syncSelection and
		// syncConfig. For example, checking button 3 sends width 8 and stores 8.
		if(checkedId == R.id.cm_pen_color_RadioButton1) {
			this.outer.getListener().onStrokeWidthChange(1, button.getRoundRadii());
			outer.penConfig.width = 1;
		} else if(checkedId == R.id.cm_pen_color_RadioButton2) {
			this.outer.getListener().onStrokeWidthChange(4, button.getRoundRadii());
			outer.penConfig.width = 4;
		} else if(checkedId == R.id.cm_pen_color_RadioButton3) {
			this.outer.getListener().onStrokeWidthChange(8, button.getRoundRadii());
			outer.penConfig.width = 8;
		} else if(checkedId == R.id.cm_pen_color_RadioButton4) {
			this.outer.getListener().onStrokeWidthChange(20, button.getRoundRadii());
			outer.penConfig.width = 20;
		}

		// Runs for every change, including -1, so the palette is saved even when the width is
		// unchanged.
		SettingsStore.saveDrawPenSettings(outer.penConfig);
    }
}
