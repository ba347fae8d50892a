/*
 * Shows toasts either as plain system toasts or as custom toasts built from a layout with a tinted
 * frame, an icon and styled text. Static state (context, main-thread Handler, default gravity) is
 * set through the singleton's setContext. setContext must run on the main thread before any show
 * that needs the Handler. Text shows go through postRunnable, which runs work inline on the main
 * thread and posts it otherwise.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galsalor.classinsdk.R;

import com.growingio.android.sdk.autoburry.VdsAgent;

public final class ToastUtils {

    static Handler handler;
    static Context appContext;
    static boolean enabled = false;
    static int defaultGravity;

    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    static byte[] lock = new byte[0];

    private static ToastUtils instance;

    @ColorInt
    private static int backgroundColor = Color.parseColor("#353A3E");
    @ColorInt
    private static int textColor = Color.parseColor("#FFFFFF");
    private static int textSize = 10;
    private static boolean tintIcon = true;

    private static final Typeface condensedTypeface;

    static Drawable createTintedFrame(@NonNull Context context, @ColorInt int backgroundColor) {
        // The toast_frame resource must be a NinePatchDrawable, or the cast throws
        // ClassCastException.
        return tintDrawable((NinePatchDrawable) getDrawableCompat(context, R.drawable.toast_frame), backgroundColor);
    }

    static {
        condensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }
    /**
     * Must stay after the static block: static initializers run in textual order, so placed
     * earlier it would copy a still-null condensedTypeface.
     */
    private static Typeface typeface = condensedTypeface;

    /**
     * An instance method that writes static fields, so the last call wins for every caller. It
     * throws RuntimeException off the main thread.
     */
    public void setContext(Context context, int gravity) {
        if (!isMainThread()) {
            throw new RuntimeException("ToastUtils::setContext must be in UI thread");
        }
        appContext = context;
        defaultGravity = gravity;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static ToastUtils getInstance() {
        // Only creation is locked; the return reads the field outside the monitor.
        synchronized (lock) {
            if (instance == null) {
                instance = new ToastUtils();
            }
        }
        return instance;
    }

    static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    static void showSystemToast(Context context, CharSequence message, int duration, int gravity,
            int offset) {
        // Long when duration exceeds 1500 or equals 1 (Toast.LENGTH_LONG); 0 and other values up
        // to 1500 are short. A negative duration is short for empty messages or those of at most 8
        // characters. For example, -1 with "Saved" is short, while -1 with 20 characters is long.
        boolean shortTime = duration <= 1500 && (duration >= 0 ? duration != 1 : TextUtils.isEmpty(message) || message.length() <= 8);
        Toast toast = Toast.makeText(context, message, shortTime ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        if (gravity != Gravity.NO_GRAVITY) {
            // The offset goes through DensityUtil.toPx with appContext, not the context argument,
            // and becomes the y offset.
            toast.setGravity(gravity, 0, DensityUtil.toPx(appContext, offset));
        }
        // Any exception from show or VdsAgent.showToast is dropped, so a failed toast fails
        // silently.
        try {
            toast.show();
            VdsAgent.showToast(toast);
        } catch (Exception e) {

        }
    }

    public static void show(CharSequence s) {
        // The defaults chain down: duration -1, gravity 0 (Gravity.NO_GRAVITY), offset 0 and no
        // delay.
        show(s, -1);
    }

    public static void show(CharSequence s, int duration) {
        show(s, duration, 0, 0);
    }

    public static void show(CharSequence s, int duration, int gravity, int offset) {
        show(s, duration, gravity, offset, 0);
    }

    public static void show(final CharSequence s, final int duration, final int gravity,
            final int offset, int delay) {
        postRunnable(new TextChangedTask(s, duration, gravity, offset), delay);
    }

    private static void postRunnable(Runnable runnable, int delay) {
        // Runs inline only when delay is not positive and the caller is on the main thread.
        // Otherwise it posts to the main-looper Handler, which stays null until setContext has
        // run.
        if (delay > 0 || !isMainThread()) {
            handler.postDelayed(runnable, delay);
        } else {
            runnable.run();
        }
    }

    public static void show(@NonNull CharSequence s, Drawable icon) {
        // Uses appContext and always draws the icon, so a null icon throws
        // IllegalArgumentException.
        show(appContext, s, Toast.LENGTH_SHORT, icon, true);
    }

    public static void show(@NonNull Context context, @NonNull CharSequence s, int duration,
            Drawable icon, boolean last) {
        // The last argument is forwarded as withIcon, and tinting is always on with the static
        // backgroundColor.
        showCustomToast(context, s, icon, backgroundColor, duration, last, true);
    }

    public static void showCustomToast(@NonNull Context context, @NonNull CharSequence s, Drawable icon,
            @ColorInt int backgroundColor, int duration, boolean withIcon,
            boolean shouldTint) {
        Toast currentToast = new Toast(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.toast_layout_define, null);
        ImageView toastIcon = (ImageView) layout.findViewById(R.id.toast_icon);
        TextView toastTextView = (TextView) layout.findViewById(R.id.toast_text);
        Drawable backgroundDrawable = shouldTint ? createTintedFrame(context, backgroundColor)
                : getDrawableCompat(context, R.drawable.toast_frame);

        setBackgroundCompat(layout, backgroundDrawable);
        if (withIcon) {
            if (icon == null) {
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }
            setBackgroundCompat(toastIcon, tintIcon ? tintDrawable(icon, textColor) : icon);
        } else {
            toastIcon.setVisibility(View.GONE);
        }
        toastTextView.setTextColor(textColor);
        toastTextView.setText(s);
        toastTextView.setTypeface(typeface);
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        currentToast.setView(layout);
        currentToast.setDuration(duration);
        currentToast.show();
        VdsAgent.showToast(currentToast);
        // Posted through the Handler with a 1000 ms delay whatever duration was set, so setContext
        // must have run before any custom toast.
        postRunnable(new ToastCanceller(currentToast), 1000);
    }

    static Drawable tintDrawable(@NonNull Drawable wrapped, @ColorInt int color) {
        // Sets the filter on the given instance itself and returns that same instance.
        wrapped.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return wrapped;
    }

    /*
        Set the background Drawable for a View
     */
    static void setBackgroundCompat(@NonNull View view, Drawable background) {
        // setBackground exists from API 16; below that, setBackgroundDrawable is used.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getDrawable(resId);
        }
        return context.getResources().getDrawable(resId);
    }
}
