/*
 * Popup for choosing a pen stroke width with four radio buttons and a colour from a grid. Width
 * and colour index live in a ColorPalette loaded from SettingsStore. PenSizeCheckListener and
 * PenColorClickListener write to that shared palette, notify the current ColorListener and save it
 * on every change. syncConfig(true) reloads the saved palette and replays it into the widgets.
 * syncConfig(false) writes the widget state back and clears the radio check.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.adapter.PenColorAdapter;
import cn.galsalor.classinsdk.classroom.board.ColorListener;
import cn.galsalor.classinsdk.classroom.commonview.RelativePopupWindow;
import cn.galsalor.classinsdk.classroom.widget.ColorPalette;
import cn.galsalor.classinsdk.common.SettingsStore;

public class PenColorPopup extends RelativePopupWindow {

	private ColorListener listener;
	private RadioGroup radioGroup;

	public PenColorPopup(Context context) {
		super(context);
		setContentView(LayoutInflater.from(context).inflate(R.layout.cm_pen_color_window_layout, null));
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);//设置宽、高
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Nothing stored gives a palette of width 4 and colour index 4. A stored palette without
        // its colour list is refilled before the adapter uses the list.
        penConfig = SettingsStore.getDrawPenSettings(ColorPalette.class);
        if(penConfig == null) {
            penConfig = new ColorPalette(4, 4);
        } else if(penConfig.colors == null){
            penConfig.initColors();
        }
        radioGroup = (RadioGroup) getContentView().findViewById(R.id.cm_pen_color_rg);
        colorGrid = (GridView) getContentView().findViewById(R.id.cm_pen_color_gv);
        // Listeners are attached before any selection is made, so syncSelection's programmatic
        // check and click flow through them.
        radioGroup.setOnCheckedChangeListener(new PenSizeCheckListener(this));

		colorAdapter = new PenColorAdapter(context, penConfig.colors);
		colorGrid.setAdapter(colorAdapter);
		colorGrid.setOnItemClickListener(new PenColorClickListener(this));
	}
	/**
	 * Shared with the listener classes in this package, which mutate and save it directly.
	 */
	ColorPalette penConfig;
	PenColorAdapter colorAdapter;

	private GridView colorGrid;

	/**
	 * Falls back to a no-op delegate, so the listener classes can call this before setListener
	 * without a null check.
	 */
	final ColorListener getListener() {
		if(listener == null) {
			listener = new PenColorDelegate(this);
		}

		return listener;
	}

	/**
	 * Replays the saved width and colour through the widgets so the listeners fire as if the user
	 * had chosen them. Widths 1, 4, 8 and 20 map to buttons 1 to 4; any other width falls back to
	 * button 2, the 4 width.
	 */
	private void syncSelection() {
		if(penConfig.width == 1) {
			radioGroup.check(R.id.cm_pen_color_RadioButton1);
		} else if(penConfig.width == 4) {
			radioGroup.check(R.id.cm_pen_color_RadioButton2);
		} else if(penConfig.width == 8) {
			radioGroup.check(R.id.cm_pen_color_RadioButton3);
		} else if(penConfig.width == 20) {
			radioGroup.check(R.id.cm_pen_color_RadioButton4);
		} else {
			radioGroup.check(R.id.cm_pen_color_RadioButton2);
		}

		// getChildAt returns null if that cell is not laid out. PenColorClickListener does not use
		// the view, only the position.
		View g = colorGrid.getChildAt(penConfig.height);
		colorGrid.performItemClick(g, penConfig.height, colorGrid.getItemIdAtPosition(penConfig.height));
	}

    /**
     * Syncing right after assignment sends the current width and colour to the new listener
     * immediately.
     */
    public void setListener(ColorListener colorListener) {
		listener = colorListener;
		syncSelection();
    }

    /**
     * true means load from storage into the UI; false means save the UI into storage.
     */
    public void syncConfig(boolean inOrOut) {
        if(inOrOut) {
            penConfig = SettingsStore.getDrawPenSettings(ColorPalette.class);
            if(penConfig == null) {
                penConfig = new ColorPalette(4, 4);
            } else if(penConfig.colors == null) {
                penConfig.initColors();
            }

			syncSelection();
        } else {
            // Stays 4 when no button is checked.
            int width = 4;
            int widthDpId = radioGroup.getCheckedRadioButtonId();
            if(widthDpId == R.id.cm_pen_color_RadioButton1) {
                width = 1;
            } else if(widthDpId == R.id.cm_pen_color_RadioButton2) {
                width = 4;
            } else if(widthDpId == R.id.cm_pen_color_RadioButton3) {
                width = 8;
            } else if(widthDpId == R.id.cm_pen_color_RadioButton4) {
                width = 20;
            }
            // clearCheck fires the check listener with id -1, which matches no branch and only
            // saves. Clearing also makes the next syncSelection check() count as a change, so the
            // listener is notified again even for the same button.
            radioGroup.clearCheck();
            penConfig.width = width;
            // Reads back the grid selection as the colour index stored in the height field.
            penConfig.height = colorAdapter.getSelectedIndex();
            SettingsStore.saveDrawPenSettings(penConfig);
        }
    }
}
