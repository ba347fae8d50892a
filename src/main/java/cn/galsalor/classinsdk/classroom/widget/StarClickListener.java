/*
 * Click handler for one star ImageView in a RatingBar that turns a tap into a new rating through
 * setStar. It ignores taps while the bar isn't clickable, finds the index of the last star the
 * current rating reaches, and compares the tapped star's index with it. On that current star in
 * half-step mode, the star's shown drawable decides between a whole and a half value.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;

class StarClickListener implements View.OnClickListener {

    final RatingBar parent;
    final ImageView child;

    StarClickListener(RatingBar parent, ImageView child) {
        this.parent = parent;
        this.child = child;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // 判断是否有效点击
        if (!parent.clickable) {
            return;
        }

        int currentStar = (int) parent.starRating;

        // 判断:如果当前星级为小数并且小数点后面是0则减一
        BigDecimal bg1 = new BigDecimal(Float.toString(parent.starRating));
        BigDecimal bg2 = new BigDecimal(Integer.toString(currentStar));

        // A whole rating points at the star before it: 3.0 gives currentStar 2, the same as 2.5
        // does, and 0.0 gives -1, so any tap then raises the rating.
        if (bg1.subtract(bg2).floatValue() == 0) {
            currentStar--;
        }

        // 判断是否大于当前数据数目,就选择对应的星级
        if (parent.indexOfChild(v) > currentStar) {
            parent.setStar(parent.indexOfChild(v) + 1);
        }
        // 点击已有的数目
        else if (parent.indexOfChild(v) == currentStar) {
            // 处理半星,全星存在状况
            if (parent.stepSize == RatingBar.StepSize.Full) {
                return;
            }

            // 如果当前点击位置判断当前滑动栏的实际状态是否和fullDrawable相同,相同就加一颗星,并设置星显情况;不相同,设置为半星
            if (child.getDrawable().getCurrent().getConstantState().equals(
                    parent.starFillDrawable.getConstantState())) {
                parent.setStar(parent.indexOfChild(v) + 1);
            }
            else {
                parent.setStar(parent.indexOfChild(v) + 0.5F);
            }
        }
        else {
            parent.setStar(parent.indexOfChild(v) + 1.0F);
        }
    }

}
