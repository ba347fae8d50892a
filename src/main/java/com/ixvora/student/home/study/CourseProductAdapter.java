/*
 * Binds each UserProduct to one course card row: season and subject labels, name and live time,
 * the first teacher and first coach with avatar and shortened name, a progress or status line, a
 * grey or blue theme, a days-left notice and an optional footer button. Data enters through the
 * constructor or updateProducts, which stores the footer flag before handing the list to
 * BaseAdapter.refresh. onBindViewHolder then reads data and writes into the cached views of
 * CourseViewHolder. Because rows are recycled, most views are given an explicit visible or hidden
 * state in every branch.
 */
package com.ixvora.student.home.study;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.model.UserProductCoach;
import com.ixvora.student.model.UserProductTeacher;
import com.ixvora.student.ui.recycleview.BaseAdapter;
import com.ixvora.student.utils.LiveRoomUtils;

import java.util.List;

public class CourseProductAdapter extends BaseAdapter<CourseViewHolder, UserProduct> {

    /**
     * Set only by updateProducts and read in onBindViewHolder, where it shows the footer button on
     * the last row only; it stays false when a caller only uses the constructor.
     */
    private boolean showFooter;

    /**
     * May be null or set at any time; the click handler reads it when the button is tapped, not
     * when the row is bound.
     */
    private OnFooterClickListener footerClickListener;

    public void setFooterClickListener(OnFooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    public interface OnFooterClickListener {
        void onFooterClick();
    }

    public CourseProductAdapter(Context context, List<UserProduct> products) {
        super(context, products);
    }

    /**
     * The flag is set before refresh so that any binding the refresh triggers already sees the new
     * value for the last row.
     */
    public void updateProducts(List<UserProduct> products, boolean showFooter) {
        this.showFooter = showFooter;
        refresh(products);
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_course_item, null);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final UserProduct userProduct = data.get(position);
        holder.seasonText.setText(LiveRoomUtils.getSeasonName(userProduct.getQuarter()));
        holder.typeText.setText(LiveRoomUtils.getSubjectName(userProduct.getSubjectId()));
        RequestOptions options;

        if (!TextUtils.isEmpty(userProduct.getProductName())) {
            holder.nameText.setText(userProduct.getProductName());
        }

        if (!TextUtils.isEmpty(userProduct.getProductLiveTime())) {
            holder.dateText.setText(userProduct.getProductLiveTime());
        }

        // The placeholder and error image are the same default avatar, so a slow or failed load
        // shows the same picture as a teacher with no photo.
        options = new RequestOptions()
                .placeholder(R.drawable.avatar_teacher)
                .error(R.drawable.avatar_teacher);
        // Only the first teacher is shown; a null list, an empty list or a null first entry all
        // fall back to the default avatar and the fixed placeholder name.
        if (userProduct.getTeacherList() != null && userProduct.getTeacherList().size() > 0
                && userProduct.getTeacherList().get(0) != null) {
            UserProductTeacher teacher = userProduct.getTeacherList().get(0);
            if (!TextUtils.isEmpty(teacher.getRealName())) {
                // Names over five characters keep their first four plus "...": a six-character
                // name "ABCDEF" becomes "ABCD...", while a five-character name is shown whole.
                holder.teacherNameText.setText(teacher.getRealName().length() > 5 ? (teacher.getRealName().substring(0, 4) + "...") : teacher.getRealName());
            } else {
                holder.teacherNameText.setText("老师待定");
            }
            if (!TextUtils.isEmpty(teacher.getMinphoto())) {
                Glide.with(mContext).load(teacher.getMinphoto()).apply(options)
                        .into(holder.teacherAvatar);
            } else {
                holder.teacherAvatar.setImageResource(R.drawable.avatar_teacher);
            }
        } else {
            holder.teacherAvatar.setImageResource(R.drawable.avatar_teacher);
            holder.teacherNameText.setText("老师待定");
        }

        options = new RequestOptions()
                .placeholder(R.drawable.avatar_coach)
                .error(R.drawable.avatar_coach);
        // Same fallback rules as the teacher block, using the coach drawable and a different fixed
        // text.
        if (userProduct.getCoachList() != null && userProduct.getCoachList().size() > 0
                && userProduct.getCoachList().get(0) != null) {
            UserProductCoach coach = userProduct.getCoachList().get(0);
            if (!TextUtils.isEmpty(coach.getRealName())) {
                // The coach limit is one character tighter: over four characters keeps three, so
                // "ABCDE" becomes "ABC...".
                holder.assistantNameText.setText(coach.getRealName().length() > 4 ? (coach.getRealName().substring(0, 3) + "...") : coach.getRealName());
            } else {
                holder.assistantNameText.setText("待分班");
            }
            if (!TextUtils.isEmpty(coach.getMinphoto())) {
                Glide.with(mContext).load(coach.getMinphoto()).apply(options)
                        .into(holder.assistantAvatar);
            } else {
                holder.assistantAvatar.setImageResource(R.drawable.avatar_coach);
            }
        } else {
            holder.assistantAvatar.setImageResource(R.drawable.avatar_coach);
            holder.assistantNameText.setText("待分班");
        }

        //已退款
        if (userProduct.getProductLiveStatus() == 5) {
            // Status 5 hides the lesson count and task dot and shows refundIcon; its background is
            // set only when the user product status is 2 or 3.
            holder.countInfoText.setVisibility(View.GONE);
            holder.yellowDot.setVisibility(View.GONE);
            if (userProduct.getUserProductStatus() == 2) {
                holder.refundIcon.setBackgroundResource(R.drawable.outline_sign_refunding);
            } else if (userProduct.getUserProductStatus() == 3) {
                holder.refundIcon.setBackgroundResource(R.drawable.outline_sign_refund);
            }
            holder.refundIcon.setVisibility(View.VISIBLE);
        } else if (userProduct.getProductLiveStatus() == 4) {
            holder.countInfoText.setVisibility(View.GONE);
            holder.yellowDot.setVisibility(View.GONE);
            holder.refundIcon.setBackgroundResource(R.drawable.outline_sign_overdue);
            holder.refundIcon.setVisibility(View.VISIBLE);
        } else {
            // Any other live status shows the progress line and hides refundIcon, undoing a state
            // left by a recycled row.
            holder.countInfoText.setVisibility(View.VISIBLE);
            holder.refundIcon.setVisibility(View.GONE);
            // Equality is tested first, so a product with 0 of 0 lessons reaches this branch and
            // shows the complete text rather than the not-started one.
            if (userProduct.getCurrentLiveNum() == userProduct.getTotalLiveNum()) {
                holder.countInfoText.setTextColor(mContext.getResources().getColor(R.color.c_999999));
                holder.countInfoText.setText(String.format(mContext.getResources().getString(R.string.complete_and_total_count), userProduct.getTotalLiveNum()));
                holder.typeText.setTextColor(mContext.getResources().getColor(R.color.c_bbbbbb));
            } else {
                if (userProduct.getCurrentLiveNum() == 0) {
                    holder.countInfoText.setTextColor(mContext.getResources().getColor(R.color.c_bbbbbb));
                    holder.countInfoText.setText("未开始");
                    holder.yellowDot.setVisibility(View.GONE);
                } else {
                    holder.countInfoText.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                    String info = String.format(mContext.getResources().getString(R.string.current_and_total_count), userProduct.getCurrentLiveNum(), userProduct.getTotalLiveNum());
                    SpannableString spannableString = new SpannableString(info);
                    // Greys everything from the first "/" to the end, e.g. "3/10" keeps "3" dark
                    // and greys "/10"; the formatted resource must contain "/" or indexOf gives -1
                    // and setSpan fails.
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_999999)), info.indexOf("/"), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.countInfoText.setText(spannableString);
                }
            }
            // This runs after the not-started branch, so the dot's final state in this branch
            // depends only on getHasTask.
            if (userProduct.getHasTask()) {
                holder.yellowDot.setVisibility(View.VISIBLE);
            } else {
                holder.yellowDot.setVisibility(View.GONE);
            }
        }

        //状态为 3、4、5 时置灰
        if (userProduct.getProductLiveStatus() == 3
                || userProduct.getProductLiveStatus() == 4
                || userProduct.getProductLiveStatus() == 5) {
            // The grey theme also shows both avatar masks over the photos.
            holder.seasonText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_solid_rectangle));
            holder.typeText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_stroke_rectangle));
            holder.typeText.setTextColor(mContext.getResources().getColor(R.color.c_bbbbbb));
            holder.teacherAvatarMask.setVisibility(View.VISIBLE);
            holder.assistantAvatarMask.setVisibility(View.VISIBLE);
        } else {
            // Both theme branches set typeText's colour, so the colour chosen in the progress
            // block above never survives to the screen.
            holder.seasonText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_solid_rectangle));
            holder.typeText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_stroke_rectangle));
            holder.typeText.setTextColor(mContext.getResources().getColor(R.color.c_09d198));
            holder.teacherAvatarMask.setVisibility(View.GONE);
            holder.assistantAvatarMask.setVisibility(View.GONE);
        }

        //距过期的天数
        if (userProduct.getOverTimeDayNum() > 0) {
            // Shown only for a positive day count; zero or negative hides the notice.
            holder.overdueText.setVisibility(View.VISIBLE);
            holder.overdueText.setText(String.format(mContext.getResources().getString(R.string.live_days_to_overdue), userProduct.getOverTimeDayNum()));
        } else {
            holder.overdueText.setVisibility(View.GONE);
        }

        // Other rows hide the button so a recycled former last row does not keep it.
        if (position == data.size() - 1 && showFooter) {
            holder.toOverdueListButton.setVisibility(View.VISIBLE);
            holder.toOverdueListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Checked on each tap so a listener set after binding still receives clicks.
                    if (footerClickListener != null) {
                        footerClickListener.onFooterClick();
                    }
                }
            });
        } else {
            holder.toOverdueListButton.setVisibility(View.GONE);
        }
    }
}
