/*
 * Renders a course outline list in which each ProductLive row is either a live lesson (view type
 * 1) or an exam (view type 2), as given by the item's getType(). Both bind entry points cast the
 * holder to ExamLiveViewHolder and route through bindItem, which dispatches on the view type to
 * bindLiveItem or bindExamItem. Live rows can show a horizontal task list built from the lesson's
 * resources. Taps on that list and on the enter-live button are passed to the
 * OutlineActionListener. The mode field, set before binding, dims rows and shows refund badges in
 * bindLiveItem.
 */
package com.ixvora.student.home.study.course.outline;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;

import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.R;
import com.ixvora.student.model.LiveResource;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.ui.recycleview.BaseAdapter;
import com.ixvora.student.ui.recycleview.BaseViewHolder;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.LiveRoomUtils;

import java.util.List;

public class CourseOutlineAdapter extends BaseAdapter {

    /**
     * Read only in bindLiveItem, where 4 and 5 change colors and badges; any other value gives the
     * normal look.
     */
    private int mode;

    public interface OutlineActionListener {
        void onResourceClick(LiveResource resource, int id, ProductLive live);
        void onEnterLesson(int lessonId, int productId);
    }

    private OutlineActionListener listener;

    public void setListener(OutlineActionListener listener) {
        this.listener = listener;
    }

    public CourseOutlineAdapter(Context mContext, List datas) {
        super(mContext, datas);
    }

    /**
     * Takes effect for rows bound after this call; nothing is rebound here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns only ExamLiveViewHolder.
        bindItem((ExamLiveViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem((ExamLiveViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return createItemViewHolder(parent, type);
    }

    @NonNull
    public ExamLiveViewHolder createItemViewHolder(@NonNull ViewGroup parent, int type) {
        // The exam layout is the default, so a view type other than 1 or 2, such as the 0 that
        // getItemViewType returns for a negative position, still gets the exam layout.
        View view = mInflater.inflate(R.layout.course_outline_item_exam, null);
        // 1: 直播, 2: 考试
        switch (type) {
            case 1:
                view = mInflater.inflate(R.layout.course_outline_item_live, null);
                break;
            case 2:
                view = mInflater.inflate(R.layout.course_outline_item_exam, null);
                break;
        }
        return new ExamLiveViewHolder(view);
    }

    public void bindItem(@NonNull final ExamLiveViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ProductLive item = (ProductLive) data.get(position);
        // Types other than 1 and 2 get no row-specific binding and keep whatever the views already
        // show.
        switch (getItemViewType(position)) {
            case 1:
                bindLiveItem(holder, item);
                break;
            case 2:
                bindExamItem(holder, item);
                break;
        }
    }

    private void bindExamItem(@NonNull ExamLiveViewHolder holder, ProductLive item) {
        holder.courseName.setText(item.getName());
        holder.time.setText(item.getTestRemark());
        // Study statuses 1, 2 and 3 each set a label and a color; any other value leaves the
        // label's text and color as they were from the last bind of this view.
        if (item.getStudyStatus() == 1) {
            holder.status.setText("待开放");
            holder.status.setTextColor(Color.parseColor("#ffBBBBBB"));
        } else if (item.getStudyStatus() == 2) {
            holder.status.setText("未完成");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.c_ff870f));
        } else if (item.getStudyStatus() == 3) {
            holder.status.setText("已完成");
            holder.status.setTextColor(Color.parseColor("#ff333333"));
        }
        // Resource types 14 and 15 choose the position label; for any other type the position text
        // is not set here.
        if (item.getResourceType() == 14) {
            holder.position.setText("期中");
        } else if (item.getResourceType() == 15){
            holder.position.setText("期末");
        }
    }

    private void bindLiveItem(@NonNull ExamLiveViewHolder holder, ProductLive item) {
        holder.courseName.setText(item.getName());
        holder.time.setText(item.getLiveTime());
        // Each live status branch sets the icon, the status label, the enter button and the
        // countdown text. A status outside 1 to 4 sets none of them, so the view keeps what it
        // showed before.
        if (item.getLiveStatus() == 1) { //直播未开始
            holder.icon.setBackgroundResource(R.drawable.course_sign_frog2);
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("未开始");
            holder.enterLiveButton.setVisibility(View.GONE);
            if (item.isRecentLive()) {
                holder.goingToLiveText.setVisibility(View.VISIBLE);
                // The string resource is formatted with the recent-remark text. The first five
                // characters are then sized 15dp and the rest 12dp, because the true flag makes
                // the sizes dip. For a 12-character result, indexes 0-4 get 15dp and 5-11 get
                // 12dp. The text must be at least five characters long, or setSpan throws.
                SpannableString spannableString = new SpannableString(String.format(mContext.getResources().getString(R.string.live_days_to_start), item.getRecentRemark()));
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15,true);
                AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12,true);
                spannableString.setSpan(sizeSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(sizeSpan1, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.goingToLiveText.setText(spannableString);
            } else {
                holder.goingToLiveText.setVisibility(View.GONE);
            }
        } else if (item.getLiveStatus() == 2 || item.getLiveStatus() == 3) {
            holder.icon.setBackgroundResource(R.drawable.course_sign_frog2);
            holder.goingToLiveText.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.enterLiveButton.setVisibility(View.VISIBLE);
            holder.enterLiveButton.setOnClickListener((v) -> onEnterLiveClick(item, v));
        } else if (item.getLiveStatus() == 4) {
            holder.goingToLiveText.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.enterLiveButton.setVisibility(View.GONE);
            if (LiveRoomUtils.allResourcesCompleted(item.getLiveResourceList())) {
                holder.icon.setBackgroundResource(R.drawable.outline_sign_badges);
            } else {
                holder.icon.setBackgroundResource(R.drawable.course_sign_frog2);
            }
        }

        // The task list is shown only when the lesson has at least one resource and the user
        // product status is not 4; a null or empty resource list also hides it.
        if (!(item.getLiveResourceList() == null || item.getLiveResourceList().size() <= 0 || item.getUserProductStatus() == 4)) {
            holder.taskList.setVisibility(View.VISIBLE);
            // A new layout manager and TaskAdapter are created on every bind, so a recycled
            // holder's inner list always reflects this item's resources.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.taskList.setLayoutManager(manager);
            TaskAdapter taskAdapter = new TaskAdapter(mContext, item.getLiveResourceList());
            taskAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Stops before the cast when the position no longer indexes the task adapter's
                    // data.
                    if (AppUtils.isIndexOutOfRange(taskAdapter.getData(), position)) {
                        return;
                    }
                    LiveResource resource = (LiveResource) taskAdapter.getData().get(position);
                    if (null != listener)
                        listener.onResourceClick(resource, v.getId(), item);
                }
                @Override
                public void onItemLongClick(View v, int position) {}
            });
            holder.taskList.setAdapter(taskAdapter);
        } else {
            holder.taskList.setVisibility(View.GONE);
        }
        holder.position.setText(String.valueOf(item.getLiveNo()));

        // Mode 5 with user product status 2 or 3 dims the texts and shows a refund badge, with a
        // different drawable for each status. Mode 4 dims the texts without a badge. These
        // branches also hide the status label and enter button that the live status block may have
        // shown, while the final branch leaves both as that block set them.
        if (mode == 5 && item.getUserProductStatus() == 2) { //退款中
            holder.courseName.setTextColor(mContext.getResources().getColor(R.color.c_1e1e1e_opacity_50));
            holder.time.setTextColor(mContext.getResources().getColor(R.color.c_666666_opacity_50));
            holder.position.setTextColor(mContext.getResources().getColor(R.color.c_536577_opacity_50));
            holder.status.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
            holder.refundIcon.setVisibility(View.VISIBLE);
            holder.refundIcon.setBackgroundResource(R.drawable.outline_sign_refunding);
            holder.enterLiveButton.setVisibility(View.GONE);
        } else if (mode == 5 && item.getUserProductStatus() == 3) { //已退款
            holder.courseName.setTextColor(mContext.getResources().getColor(R.color.c_1e1e1e_opacity_50));
            holder.time.setTextColor(mContext.getResources().getColor(R.color.c_666666_opacity_50));
            holder.position.setTextColor(mContext.getResources().getColor(R.color.c_536577_opacity_50));
            holder.status.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
            holder.refundIcon.setVisibility(View.VISIBLE);
            holder.refundIcon.setBackgroundResource(R.drawable.outline_sign_refund);
            holder.enterLiveButton.setVisibility(View.GONE);
        } else if (mode == 4) {
            holder.courseName.setTextColor(mContext.getResources().getColor(R.color.c_1e1e1e_opacity_50));
            holder.time.setTextColor(mContext.getResources().getColor(R.color.c_666666_opacity_50));
            holder.position.setTextColor(mContext.getResources().getColor(R.color.c_536577_opacity_50));
            holder.status.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
            holder.refundIcon.setVisibility(View.GONE);
            holder.enterLiveButton.setVisibility(View.GONE);
        } else {
            holder.courseName.setTextColor(mContext.getResources().getColor(R.color.c_1e1e1e));
            holder.time.setTextColor(mContext.getResources().getColor(R.color.c_666666));
            holder.position.setTextColor(mContext.getResources().getColor(R.color.c_536577));
            holder.arrow.setVisibility(View.VISIBLE);
            holder.refundIcon.setVisibility(View.GONE);
        }
        // This check runs after the mode block because that block may hide the status label. The
        // name gets 60dp of right padding to clear a visible status and 20dp otherwise; for
        // example, live status 1 shows the label, but mode 4 hides it, so the name gets 20dp.
        if (View.VISIBLE == holder.status.getVisibility()) {
            holder.courseName.setPadding(0, 0, AppUtils.dpToPx(mContext,60f), AppUtils.dpToPx(mContext,2f));
        } else {
            holder.courseName.setPadding(0, 0, AppUtils.dpToPx(mContext,20f), AppUtils.dpToPx(mContext,2f));
        }
    }

    private void onEnterLiveClick(ProductLive item, View v) {
        if (listener != null) {
            listener.onEnterLesson(item.getLessonId(), item.getProductId());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A negative position, such as RecyclerView.NO_POSITION, maps to type 0 without reading
        // the data list; any non-negative position must lie within the list.
        if (position < 0) {
            return 0;
        }
        ProductLive item = (ProductLive) data.get(position);
        return item.getType();
    }
}
