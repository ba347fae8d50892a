/*
 * Grid adapter for picked LocalMedia images with an optional trailing add slot. View type 0 shows
 * a picture and type 1 the add button. The add slot disappears once the list holds six items, or
 * after setDismissAddView(true).
 */
package com.ixvora.student.home.im.everyday;

import android.view.View;

import com.ixvora.student.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class EveryDaySubjectAdapter extends EveryDayBaseAdapter<LocalMedia> {


    private boolean isDismissAddView = false;

    public EveryDaySubjectAdapter(List<LocalMedia> infos) {
        super(infos);
    }

    @Override
    public EveryDayBaseViewHolder<LocalMedia> getHolder(View view, int viewType) {
        // While the add view is dismissed, every holder is a picture holder.
        if (viewType == 0 || isDismissAddView) {
            return new EveryDaySubjectHolderEveryDay(view);
        } else {
            return new EveryDaySubjectAddHolderEveryDay(view);
        }
    }

    /**
     * 是否隐藏添加按钮
     */
    public void setDismissAddView(boolean dismiss) {
        this.isDismissAddView = dismiss;
    }

    @Override
    public int getItemCount() {
        if (isDismissAddView) {
            return getInfos().size();
        } else {
            // Example: 4 items give 5 rows, the last one being the add slot; 6 items give exactly
            // 6 rows and no add slot.
            if (getInfos().size() == 6) {
                return getInfos().size();
            } else {
                return getInfos().size() + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the list is type 1, and the count reaches that position only
        // while the add slot is shown.
        return position == getInfos().size() ? 1 : 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.item_every_day_subject;
        } else {
            return R.layout.item_every_day_add_subject;
        }
    }
}
