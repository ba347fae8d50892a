/*
 * Turns remaining milliseconds into text. Four exact patterns get zero-padded fields, with each
 * larger unit missing from the pattern folded into the next smaller one; any other pattern goes to
 * String.format with whole seconds as its only argument.
 */
package cn.galsalor.classinsdk.classroom.widget;

public class TimePatternFormatter implements CountDownButton.TimeFormatter {

    private String pattern;

    /**
     * 不传入格式默认为 HH:mm,小时:分
     */
    public TimePatternFormatter() {
        this("HH:mm");
    }

    public TimePatternFormatter(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Values above 99 keep all digits, so 125 gives "125".
     */
    private String padTwoDigits(long value) {
        if (value > 9) {
            return "" + value;
        } else {
            return "0"+value;
        }
    }
    @Override
    public CharSequence format(long millisUntilFinished) {
        if(pattern.equals("dd:HH:mm:ss")||pattern.equals("HH:mm:ss")||pattern.equals("HH:mm")||pattern.equals("mm:ss")){
            String sb = pattern;
            long seconds = millisUntilFinished / 1000;
            long second = seconds % 60;//秒
            long minutes = seconds / 60;
            long minute = minutes % 60;
            long hours = minutes / 60;
            long hour = hours % 24;
            long days = hours / 24;
            if(sb.contains("dd")){
                if(days==0){//天数为0时去除此字段
                    int ddIndex = sb.indexOf("dd");
                    // Removes "dd" with its colon: 3 661 000 ms under "dd:HH:mm:ss" gives
                    // "01:01:01".
                    sb=sb.replace(sb.substring(ddIndex,ddIndex+3),"");
                }else{
                    sb = sb.replace("dd", padTwoDigits(days));
                }
            }else{
                // With "HH:mm", 90 000 000 ms (1 day 1 hour) gives hour 25 and "25:00".
                hour+=days*24;
            }
            if(sb.contains("HH")){
                sb = sb.replace("HH", padTwoDigits(hour));
            }else{
                // With "mm:ss", 3 725 000 ms gives minute 2 + 60 = 62 and "62:05".
                minute+=hour*60;
            }
            if(sb.contains("mm")){
                sb = sb.replace("mm", padTwoDigits(minute));
            }else{
                second+=minute*60;
            }
            if(sb.contains("ss")){
                sb = sb.replace("ss",  padTwoDigits(second));
            }
            return sb;
        }else{
            // E.g. "%ds" with 45 000 ms gives "45s".
            return String.format(pattern, millisUntilFinished /1000);
        }

    }
}
