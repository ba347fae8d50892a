/*
 * Formats the remaining milliseconds as clock-style text, or through String.format with whole
 * seconds for any other pattern.
 */
package cn.galsalor.classinsdk.classroom.commonview.countdownview;

/**
 * 时间的格式转换类
 */
public class TimeFormatter implements TextFormatter {

    private String pattern;

    public TimeFormatter() {
        this("HH:mm");
    }


    public TimeFormatter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public CharSequence format(long millisUntilFinished) {
        String text;

        // Only these four patterns are substituted field by field, and every other pattern falls
        // to the String.format branch.
        if (pattern.equals("dd:HH:mm:ss") || pattern.equals("HH:mm:ss") || pattern.equals("HH:mm") || pattern.equals("mm:ss")) {
            text = pattern;

            long second = (millisUntilFinished / 1000) % 60;
            long minute = (millisUntilFinished / (1000 * 60)) % 60;
            long hour = (millisUntilFinished / (1000 * 60 * 60)) % 24;
            long day = (millisUntilFinished / (1000 * 60 * 60 * 24));

            // 省略的单位折算到下一级单位中
            if (text.contains("dd")) {
                if (day == 0) {
                    int index = text.indexOf("dd");
                    // Removes "dd" and its following separator, so zero days turns "dd:HH:mm:ss"
                    // into "HH:mm:ss".
                    text = text.replace(text.substring(index, index + 3), "");
                } else {
                    text = text.replace("dd", padTwo(day));
                }
            } else {
                // Units missing from the pattern fold into the next one down. For example, 3 725
                // 000 ms with "mm:ss" gives hour 1 and minute 2, which becomes minute 62 and the
                // text "62:05".
                hour += day * 24;
            }

            if (text.contains("HH")) {
                text = text.replace("HH", padTwo(hour));
            } else {
                minute += hour * 60;
            }

            if (text.contains("mm")) {
                text = text.replace("mm", padTwo(minute));
            } else {
                second += minute * 60;
            }

            if (text.contains("ss")) {
                text = text.replace("ss", padTwo(second));
            }
        } else {
            long seconds = millisUntilFinished / 1000;
            // For example, "%ds" with 5500 ms gives "5s", because the milliseconds are truncated.
            text = String.format(pattern, seconds);
        }
        return text;
    }


    private String padTwo(long number) {
        if (number > 9) {
            return "" + number;
        }
        return "0" + number;
    }
}
