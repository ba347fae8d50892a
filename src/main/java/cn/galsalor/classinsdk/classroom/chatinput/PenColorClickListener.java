/*
 * Grid item listener for PenColorPopup: a colour tap highlights the cell, tells the popup's
 * current ColorListener the new colour and saves the palette.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.view.View;
import android.widget.AdapterView;

import cn.galsalor.classinsdk.common.SettingsStore;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PenColorClickListener implements AdapterView.OnItemClickListener {
    final PenColorPopup outer;

    PenColorClickListener(PenColorPopup outer) {
        this.outer = outer;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		VdsAgent.onItemClick(this, adapterView, view, position, id);
		// Updating the adapter first keeps the highlighted cell in step with the colour sent
		// below.
		outer.colorAdapter.setSelectedIndex(position);
        // position must be a valid index into penConfig.colors.
        this.outer.getListener().onColorChange(outer.penConfig.colors.get(position));
		// The palette's height field holds the selected colour index. syncSelection and syncConfig
		// read it back.
		outer.penConfig.height = position;
		// Saved on every tap, so the choice survives even if syncConfig(false) never runs.
		SettingsStore.saveDrawPenSettings(outer.penConfig);
    }
}
