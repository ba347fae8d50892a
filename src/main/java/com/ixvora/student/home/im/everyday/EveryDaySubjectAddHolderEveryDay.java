/*
 * Holder for the trailing add slot. It binds nothing because the adapter passes null data at that
 * position, and its taps reach the item listener through the base holder.
 */
package com.ixvora.student.home.im.everyday;

import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

public class EveryDaySubjectAddHolderEveryDay extends EveryDayBaseViewHolder<LocalMedia> {

    public EveryDaySubjectAddHolderEveryDay(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(LocalMedia data, int position) {

    }
}
