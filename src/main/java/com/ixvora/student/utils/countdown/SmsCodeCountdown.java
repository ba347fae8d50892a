/*
 * Runs a one-second countdown on a verification-code button. The view is disabled and the label
 * shown, the label is updated each second with the seconds left, and on completion the label is
 * reset and the view re-enabled. Both methods share the same Rx pipeline and differ only in the
 * texts, colours and backgrounds they apply. The Disposable is not stored, so a countdown runs
 * until it completes.
 */
package com.ixvora.student.utils.countdown;

import android.view.View;
import android.widget.TextView;

import com.ixvora.student.K12App;
import com.ixvora.student.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 按钮倒计时：倒计时期间按钮不可点击，结束后恢复
 */

public class SmsCodeCountdown {

    /**
     * With second = 3, take(4) lets interval emit 0..3, which map turns into 3, 2, 1, 0. The first
     * tick fires at once, so "3s" shows immediately, and onComplete follows right after the 0
     * tick.
     */
    public static void startRetryCountdown(final View view, int second, final TextView textView) {
        view.setEnabled(false);
        textView.setVisibility(View.VISIBLE);
        // interval ticks on a background scheduler, and observeOn moves every callback to the main
        // thread because each one touches views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(second + 1)
                .map(count -> second - count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Object o) {
                        showRemaining((Long) o);
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onComplete() {
                        // Restores the retry text and highlight colour, then re-enables the view
                        // that was disabled at the start.
                        textView.setText("重新获取");
                        textView.setTextColor(K12App.getBaseApplication().getResources().getColor(R.color.c_ff870f));
                        view.setEnabled(true);
                    }
                    void showRemaining(Long aLong) {
                        textView.setText(aLong + "s后重新获取");
                        textView.setTextColor(K12App.getBaseApplication().getResources().getColor(R.color.c_999999));
                    }
                });
    }

    /**
     * Same timing as startRetryCountdown, but besides text and colour it swaps the label
     * background between the counting and idle drawables.
     */
    public static void startCodeCountdown(final View view, int second, final TextView textView) {
        view.setEnabled(false);
        textView.setVisibility(View.VISIBLE);
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(second + 1)
                .map(count -> second - count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Object o) {
                        showRemaining((Long) o);
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onComplete() {
                        textView.setText("获取验证码");
                        textView.setTextColor(K12App.getBaseApplication().getResources().getColor(R.color.c_09D198));
                        textView.setBackground(K12App.getBaseApplication().getResources().getDrawable(R.drawable.bg_get_code));
                        view.setEnabled(true);
                    }
                    void showRemaining(Long aLong) {
                        textView.setText(aLong + "s后再次获取");
                        textView.setTextColor(K12App.getBaseApplication().getResources().getColor(R.color.white));
                        textView.setBackground(K12App.getBaseApplication().getResources().getDrawable(R.drawable.bg_get_code_time));
                    }
                });
    }

}
