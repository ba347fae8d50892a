/*
 * Adapter for the list of explanation entries. Every row uses one layout and the explanation
 * holder.
 */
package com.ixvora.student.home.im.everyday;

import android.view.View;

import com.ixvora.student.R;

import java.util.List;

public class EveryDaySubjectExplainAdapter extends EveryDayBaseAdapter<DaytopicDetailMode.ObjectBean.DayExplainInfosBean> {

    public EveryDaySubjectExplainAdapter(List<DaytopicDetailMode.ObjectBean.DayExplainInfosBean> infos) {
        super(infos);
    }

    @Override
    public EveryDayBaseViewHolder<DaytopicDetailMode.ObjectBean.DayExplainInfosBean> getHolder(View view, int viewType) {
        // The view type is ignored because every row is an explanation.
        return new EveryDaySubjectExplainHolderEveryDay(view);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_every_day_subject_explain_layout;
    }


}
