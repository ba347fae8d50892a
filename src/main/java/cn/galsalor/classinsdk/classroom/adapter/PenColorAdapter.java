/*
 * Backs a list or grid of pen colors with one DrawPenColorCheckView per entry, showing a selection
 * rect on at most one row. selectedIndex starts at -1, so nothing is marked until setSelectedIndex
 * is called. getView reuses recycled views but resets both color and rect each time, so a recycled
 * row never keeps a stale mark.
 */
package cn.galsalor.classinsdk.classroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.galsalor.classinsdk.classroom.widget.DrawPenColorCheckView;

import java.util.List;

public class PenColorAdapter extends BaseAdapter {

    private List<Integer> colors;
    private Context context;

    private int selectedIndex;

    public PenColorAdapter(Context context, List<Integer> colors) {
        this.colors = colors;
        this.context = context;
        selectedIndex = -1;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Every row rebinds, so the previous selection's rect is cleared.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, since colors carry no id of their own.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DrawPenColorCheckView colorCheckView = null;
        if (convertView == null) {
            colorCheckView = new DrawPenColorCheckView(context);
        } else {
            colorCheckView = (DrawPenColorCheckView) convertView;
        }

        colorCheckView.setCurrentShowColor(colors.get(position));
        // An index of -1, or one past the end, matches no row, so every rect is hidden.
        if (position == selectedIndex) {
            colorCheckView.setShowRect(true);
        } else {
            colorCheckView.setShowRect(false);
        }

        return colorCheckView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
