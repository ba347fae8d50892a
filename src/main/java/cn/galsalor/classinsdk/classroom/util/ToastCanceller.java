/*
 * Runnable that cancels the toast it was built with; ToastUtils schedules it after showing a
 * custom toast.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.widget.Toast;

final class ToastCanceller implements Runnable {

    final Toast toast;

    ToastCanceller(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.cancel();
    }
}
