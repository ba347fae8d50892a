/*
 * Renders one scheduled live lesson in the course table from a LiveListBean: subject, title,
 * lesson number, time, the first teacher and the first coach with avatars, and a status area.
 * bindData maps the lesson status either to a text label through showStatus or to an action button
 * through showButton. It also wires taps on the status area to onItemClick, which routes to
 * onLiveClick or onNotStartedClick of a LiveItemClickListener. The adapter's owner must set that
 * listener on the holder with setListener; without it, taps do nothing.
 */
package com.ixvora.student.home.CourseListActivity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;
import com.ixvora.student.model.CourseCalendarListResponse;
import com.ixvora.student.view.CircleImageView;

import java.util.List;

public class LiveCourseItem extends CementModel<LiveCourseItem.LiveItemViewHolder> {
    /**
     * May be null, in which case bindData fills nothing and the holder keeps whatever a previous
     * bind left in it.
     */
    private CourseCalendarListResponse.ObjBean.LiveListBean live;

    @Override
    public int getLayoutRes() {
        return R.layout.item_course_table;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderCreator<LiveItemViewHolder> getViewHolderCreator() {
        // LiveItemViewHolder is a static nested class, so its constructor can serve directly as
        // the adapter's factory.
        return LiveItemViewHolder::new;
    }

    @Override
    public void bindData(@NonNull LiveItemViewHolder holder) {
        super.bindData(holder);
        if (live == null) return;
        holder.labelView.setText(live.getSubjectName());
        holder.nameView.setText(live.getLiveName());
        // The lesson number is wrapped in fixed text before and after it, so a live number of 3
        // shows as 第3讲.
        holder.numberView.setText("第" + live.getLiveNo() + "讲");
        holder.timeView.setText(live.getLiveTime());
        // The animated indicator is loaded on every bind. Whether it is seen depends on
        // liveLayout, which showButton shows and showStatus hides.
        Glide.with(holder.livingImage.getContext()).asGif().load(R.drawable.living).into(holder.livingImage);
        List<CourseCalendarListResponse.ObjBean.LiveListBean.TeacherListBean> teacherList = live.getTeacherList();
        // Only the first teacher is shown. A null or empty list, or a null first entry, falls back
        // to the default name and default avatar.
        if (teacherList != null && teacherList.size() > 0 && teacherList.get(0) != null) {
            if (!TextUtils.isEmpty(teacherList.get(0).getRealName())) {
                // Names longer than 5 characters are cut to their first 4 plus "...": a
                // 6-character name shows 4 characters and the ellipsis, while a 5-character name
                // is shown whole.
                holder.teacherOneName.setText(teacherList.get(0).getRealName().length() > 5 ? teacherList.get(0).getRealName().substring(0, 4) + "..." : teacherList.get(0).getRealName());
            } else {
                holder.teacherOneName.setText("老师待定");
            }
            Glide.with(holder.teacherOneImage.getContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_course_teacher_default)).load(teacherList.get(0).getMinphoto()).into(holder.teacherOneImage);
        } else {
            holder.teacherOneName.setText("老师待定");
            holder.teacherOneImage.setImageResource(R.drawable.ic_course_teacher_default);
        }
        final List<CourseCalendarListResponse.ObjBean.LiveListBean.CoachListBean> coachList = live.getCoachList();
        if (coachList != null && coachList.size() > 0 && coachList.get(0) != null) {
            if (!TextUtils.isEmpty(coachList.get(0).getRealName())) {
                // The coach limit is one lower than the teacher limit: names over 4 characters
                // keep their first 3 plus "...", so a 5-character name becomes 3 characters and
                // the ellipsis.
                holder.teacherTwoName.setText(coachList.get(0).getRealName().length() > 4 ? coachList.get(0).getRealName().substring(0, 3) + "..." : coachList.get(0).getRealName());
            } else {
                holder.teacherTwoName.setText("待分班");
            }
            Glide.with(holder.teacherTwoImage.getContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_course_coach_default)).load(coachList.get(0).getMinphoto()).into(holder.teacherTwoImage);
        } else {
            holder.teacherTwoName.setText("待分班");
            holder.teacherTwoImage.setImageResource(R.drawable.ic_course_coach_default);
        }
        // The lambda captures this bind's holder and coachList reference. The routing itself is
        // decided at tap time in onItemClick.
        holder.stateLayout.setOnClickListener(v -> onItemClick(holder, coachList, v));
        // 1 未开始，2 即将直播，3 直播中，4 已结束
        switch (live.getLiveStatus()) {
            case 1:
                // Clearing the background removes the rounded grey pill that the status 4 branch
                // sets, in case this holder showed it before.
                showStatus(holder, "未开始", Color.parseColor("#bbbbbb"));
                holder.liveStateView.setBackground(null);
                break;
            case 2:
                showButton(holder, "进入教室", holder.stateButton.getContext().getResources().getDrawable(R.drawable.bg_btn_blue));
                // labelText is written only for statuses 2 and 3.
                holder.labelText.setText("即将直播");
                break;
            case 3:
                showButton(holder, "进入教室", holder.stateButton.getContext().getResources().getDrawable(R.drawable.bg_btn_blue));
                holder.labelText.setText("直播中");
                break;
            case 4:
                // An ended lesson with a coach gets a replay button if isCanReplay is true, or
                // else a "being generated" label on a grey pill. Without a coach, the lesson is
                // only marked as ended.
                if (coachList != null && coachList.size() > 0) {
                    if (getLive().isCanReplay()) {
                        showButton(holder, "观看回放", holder.stateButton.getContext().getResources().getDrawable(R.drawable.bg_btn_replay));
                    } else {
                        showStatus(holder, "回放生成中", Color.parseColor("#CDDEF0"));
                        holder.liveStateView.setBackground(holder.liveStateView.getContext().getResources().getDrawable(R.drawable.bg_gray_radus_20));
                    }
                } else {
                    showStatus(holder, "已结束", Color.parseColor("#bbbbbb"));
                    holder.liveStateView.setBackground(null);
                }
                // This runs after showButton, which had made liveLayout visible, so the replay
                // button appears without the living indicator.
                holder.liveLayout.setVisibility(View.GONE);
                break;
        }
    }

    // 已分班或直播即将开始/进行中时走 onLiveClick，其余走 onNotStartedClick
    private void onItemClick(@NonNull LiveItemViewHolder holder, List<CourseCalendarListResponse.ObjBean.LiveListBean.CoachListBean> coachList, View v) {
        // Nothing happens until setListener has been called on this holder. With no coach, a tap
        // on status 1 or 4, or on any other status value, goes to onNotStartedClick.
        if (holder.listener != null) {
            if (coachList == null || coachList.size() <= 0) {
                if (live.getLiveStatus() == 2 || live.getLiveStatus() == 3) {
                    holder.listener.onLiveClick(v, live);
                } else {
                    holder.listener.onNotStartedClick(v, live);
                }
            } else {
                holder.listener.onLiveClick(v, live);
            }
        }
    }

    /**
     * Text-only mode: hides the button and the indicator row, and shows liveStateView in the given
     * color. showButton does the inverse, so after either one exactly one of liveStateView and
     * stateButton is visible.
     */
    private void showStatus(LiveItemViewHolder holder, String status, int color) {
        holder.liveLayout.setVisibility(View.GONE);
        holder.stateButton.setVisibility(View.GONE);
        holder.liveStateView.setVisibility(View.VISIBLE);
        holder.liveStateView.setText(status);
        holder.liveStateView.setTextColor(color);
    }

    private void showButton(LiveItemViewHolder holder, String status, Drawable drawable) {
        holder.liveLayout.setVisibility(View.VISIBLE);
        holder.liveStateView.setVisibility(View.GONE);
        holder.stateButton.setVisibility(View.VISIBLE);
        holder.stateButton.setText(status);
        holder.stateButton.setBackground(drawable);
    }

    public LiveCourseItem(CourseCalendarListResponse.ObjBean.LiveListBean live) {
        this.live = live;
    }

    public CourseCalendarListResponse.ObjBean.LiveListBean getLive() {
        return live;
    }

    static class LiveItemViewHolder extends CementViewHolder {
        public FrameLayout stateLayout;
        private TextView numberView, timeView, labelView, teacherOneName, teacherTwoName, liveStateView, labelText;
        private AppCompatTextView nameView;
        private LinearLayout liveLayout;
        private CircleImageView teacherOneImage, teacherTwoImage;
        private Button stateButton;
        private LiveItemClickListener listener;
        private ImageView livingImage;

        public LiveItemViewHolder(@NonNull View view) {
            super(view);
            timeView = view.findViewById(R.id.tv_time);
            numberView = view.findViewById(R.id.tv_live_number);
            labelView = view.findViewById(R.id.tv_label);
            nameView = view.findViewById(R.id.tv_live_name);
            liveLayout = view.findViewById(R.id.ll_live);
            teacherOneImage = view.findViewById(R.id.iv_teacher_one);
            teacherTwoImage = view.findViewById(R.id.iv_teacher_two);
            teacherOneName = view.findViewById(R.id.tv_teacher_one_name);
            teacherTwoName = view.findViewById(R.id.tv_teacher_two_name);
            liveStateView = view.findViewById(R.id.tv_live_state);
            stateButton = view.findViewById(R.id.btn_live_state);
            stateLayout = view.findViewById(R.id.fl_live_state);
            labelText = view.findViewById(R.id.tv_live_label);
            livingImage = view.findViewById(R.id.iv_living);
        }

        /**
         * Whoever owns the adapter must call this before taps on the status area can reach
         * anything; the holder keeps only one listener.
         */
        public void setListener(LiveItemClickListener listener) {
            this.listener = listener;
        }
    }

    public interface LiveItemClickListener {
        void onLiveClick(View v, CourseCalendarListResponse.ObjBean.LiveListBean live);

        void onNotStartedClick(View v, CourseCalendarListResponse.ObjBean.LiveListBean live);
    }
}
