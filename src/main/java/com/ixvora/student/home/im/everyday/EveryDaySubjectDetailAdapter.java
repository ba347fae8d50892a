/*
 * Adapter for a list of FileUrlsBeanXX attachments. Every row uses the single detail layout and
 * the picture holder, whatever its view type.
 */
package com.ixvora.student.home.im.everyday;

import android.view.View;

import com.ixvora.student.R;

import java.util.List;

public class EveryDaySubjectDetailAdapter extends EveryDayBaseAdapter<DaytopicDetailMode.ObjectBean.DayExplainInfosBean.FileUrlsBeanXX> {

    public EveryDaySubjectDetailAdapter(List<DaytopicDetailMode.ObjectBean.DayExplainInfosBean.FileUrlsBeanXX> infos) {
        super(infos);
    }

    @Override
    public EveryDayBaseViewHolder<DaytopicDetailMode.ObjectBean.DayExplainInfosBean.FileUrlsBeanXX> getHolder(View view, int viewType) {
        // One holder type for all rows, since this adapter never reports more than one view type.
        return new EveryDaySubjectDetailHolderEveryDay(view);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_every_day_subject_detail_layout;
    }


}
