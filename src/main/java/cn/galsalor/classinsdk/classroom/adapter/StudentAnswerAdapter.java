/*
 * Shows each student's answer to a selector question in the sort order of the answer type, with
 * name, elapsed time and chosen options colored by correctness. The correct answer arrives through
 * setRightAnswer and is read at bind and count time. setRightAnswer does not refresh rows, so an
 * answer set after binding shows only after the next refresh. The two counters each walk the whole
 * list.
 */
package cn.galsalor.classinsdk.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.model.SelectorToolStudentAnswerInfo;

import java.util.Collections;
import java.util.List;

public class StudentAnswerAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * One byte per chosen option, compared element by element with each student's bytes.
     */
    private byte[] rightAnswer;
    //学生的答案列表
    private List<SelectorToolStudentAnswerInfo> answers;

    public StudentAnswerAdapter(Context context, List<SelectorToolStudentAnswerInfo> answer) {
        this.context = context;
        this.answers = answer;

        // Collections.sort reorders the list it is given, so the caller's list is sorted in place.
        sortItems();
    }

    public void setRightAnswer(byte[] rightAnswer) {
        this.rightAnswer = rightAnswer;

    }

    public int countCorrectAnswers() {
        int count = 0;
        if (answers != null) {
            for (int i = 0; i < answers.size(); i++) {
                // With no right answer set, isSameAnswer is always false, so the count is 0.
                if (isSameAnswer(rightAnswer, answers.get(i).getSelectAnswer())) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * 答案排序
     */
    public void sortItems() {
        Collections.sort(answers);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnswerItem((AnswerViewHolder) holder, position);
    }

    public void bindAnswerItem(AnswerViewHolder holder, int position) {

        SelectorToolStudentAnswerInfo answerInfo = answers.get(position);
        byte[] answer = answerInfo.getSelectAnswer();

        // Only the last row shows the bottom divider.
        if (position == answers.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // A student with no answer gets a blank time. Elapsed time runs from question receipt to
        // last commit, and a value of zero or less shows as all zeros.
        if (answer == null || answer.length == 0) {
            holder.timeText.setText("");
        } else {
            if (answerInfo.getLastComTime() - answerInfo.getRecvQTime() <= 0) {
                holder.timeText.setText("00:00:00");
            } else {
                holder.timeText.setText(formatTime(answerInfo.getLastComTime() - answerInfo.getRecvQTime()));
            }
        }

        holder.nameText.setText(answerInfo.getUserName());
        if (isSameAnswer(rightAnswer, answer)) {
            holder.answerText.setTextColor(context.getColor(R.color.color_progress));
        } else {
            holder.answerText.setTextColor(context.getColor(R.color.color_e55c3a));
        }

        if (answer != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < answer.length; i++) {
                // Each byte is cast to a char and followed by a space, so byte 65 becomes "A ".
                sb.append((char) answer[i] + " ");
            }
            holder.answerText.setText(sb.toString());
        } else {
            holder.answerText.setText("");
        }

    }


    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_class_room_item_answer_result, parent, false));
    }

    // formats a duration in seconds as hh:mm:ss
    private String formatTime(long duration) {
        // Multiplying and then dividing by 1000 leaves the value unchanged. Hours wrap at 24: 3725
        // gives 01:02:05, and 90061 (25h 1m 1s) gives 01:01:01.
        long seconds = duration * 1000 / 1000;
        long sec = seconds % 60;
        long totalMin = seconds / 60;
        long min = totalMin % 60;
        long hour = totalMin / 60 % 24;

        StringBuffer sb = new StringBuffer();
        sb.append(padTwoDigits(hour) + ":");
        sb.append(padTwoDigits(min) + ":");
        sb.append(padTwoDigits(sec));
        return sb.toString();
    }

    private String padTwoDigits(long time) {
        // Pads only values 0 to 9. The caller passes positive durations only, so no negative value
        // reaches this.
        return time > 9 ? ("" + time) : ("0" + time);
    }

    private boolean isSameAnswer(byte[] answer1, byte[] answer2) {
        // Null on either side is a mismatch.
        if (answer1 == null || answer2 == null) {
            return false;
        }
        if (answer1.length != answer2.length) {
            return false;
        }

        // Returns true only once the last index matches, so two empty arrays never enter the loop
        // and count as different.
        for (int i = 0; i < answer1.length; i++) {
            if (answer1[i] != answer2[i]) {
                return false;
            } else {
                if (i == answer1.length - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView answerText, nameText, timeText;
        View divider;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerText = (TextView) itemView.findViewById(R.id.item_student_answer);
            nameText = (TextView) itemView.findViewById(R.id.item_student_name);
            timeText = (TextView) itemView.findViewById(R.id.item_student_time);
            divider = itemView.findViewById(R.id.line_bottom);
        }
    }

    /**
     * Counts non-null, non-empty answers, the same rows that bindAnswerItem gives a time.
     */
    public int countAnswered() {
        int count = 0;
        if (answers != null) {
            for (int i = 0; i < answers.size(); i++) {
                if (answers.get(i).getSelectAnswer() != null && answers.get(i).getSelectAnswer().length > 0) {
                    count++;
                }
            }
            return count;
        }
        return count;
    }


}
