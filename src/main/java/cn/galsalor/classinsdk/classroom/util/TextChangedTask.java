/*
 * Runnable that captures four text-change arguments at construction and, when run, passes them
 * unchanged to ToastUtils.showSystemToast with ToastUtils.appContext.
 */
package cn.galsalor.classinsdk.classroom.util;

final class TextChangedTask implements Runnable {
    final CharSequence text;
    final int start;
    final int before;
    final int count;

    TextChangedTask(CharSequence text, int start, int before, int count) {
        this.text = text;
        this.start = start;
        this.before = before;
        this.count = count;
    }

    @Override
    public void run() {
        ToastUtils.showSystemToast(ToastUtils.appContext, text, start, before, count);
    }
}
