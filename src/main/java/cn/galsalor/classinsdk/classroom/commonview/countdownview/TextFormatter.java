package cn.galsalor.classinsdk.classroom.commonview.countdownview;

/**
 * Formats the remaining milliseconds for display. It is called on every tick.
 */
public interface TextFormatter {
    /**
     * 阔以参看 {@link TimeFormatter}
     * 把时间转换一定格式的数据
     *
     * @param millisUntilFinished
     */
    CharSequence format(long millisUntilFinished);

}
