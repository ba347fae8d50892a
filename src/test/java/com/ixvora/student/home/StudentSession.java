package com.ixvora.student.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvora.student.home.study.course.outline.task.TaskActivity;
import com.ixvora.student.home.study.course.outline.task.UploadWorkActivity;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.model.TaskBean;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Set-up shared by the app screens' tests: the API stand-in on 127.0.0.1 that the app is pointed at, a
 * student signed in as the login screen leaves one, and waiting while the app's requests come back.
 */
public final class StudentSession {

    private StudentSession() {
    }

    /** Starts the API stand-in and points the app at it; call before the application is created. */
    public static StudentApiServer startServer() throws Exception {
        StudentApiServer server = new StudentApiServer(20000);
        System.setProperty(ServerConfig.HOST_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Student 7 (lily), signed in: the stored user and the session the app sends. */
    public static User signIn(StudentApiServer server) {
        server.addUser("7", "lily", "13800000007", "secret");
        String sid = server.addSession("7");
        User user = new User();
        user.setUser_id("7");
        user.setSid(sid);
        user.setNick_name("lily");
        UserStore.saveUser(user);
        AppPrefs.setSid(sid);
        AppPrefs.setUserId("7");
        return user;
    }

    /** The student's account holds a place, on the server (its profile call) as in the stored user, as after the location picker. */
    public static void setPlace(StudentApiServer server, User user, String province, String city) throws Exception {
        HttpURLConnection update = (HttpURLConnection) new URL(server.getBaseUrl() + "ci/user/update/v2").openConnection();
        update.setDoOutput(true);
        update.getOutputStream().write(("sid=" + user.getSid() + "&province_name=" + URLEncoder.encode(province, "UTF-8")
                + "&city_name=" + URLEncoder.encode(city, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        update.getInputStream().close();
        user.setProvince_name(province);
        user.setCity_name(city);
        UserStore.saveUser(user);
    }

    /** The study tab's lesson screen of lesson lessonId (live 81 "有理数" of product 31) in the live status given. */
    public static TaskActivity openTasks(int lessonId, int liveStatus) throws InterruptedException {
        ProductLive lesson = new ProductLive();
        lesson.setLessonId(lessonId);
        lesson.setLiveId(81);
        lesson.setProductId(31);
        lesson.setOrderNo("o-31");
        lesson.setName("有理数");
        lesson.setLiveStatus(liveStatus);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, new Intent().putExtra("productLive", lesson)).setup().get();
        settle();
        return tasks;
    }

    /** The homework screen of lesson 51's task 900 (live 81 of product 31), as its task row opens it. */
    public static UploadWorkActivity openHomework() throws InterruptedException {
        TaskBean task = new TaskBean();
        task.resourceType = 6;
        task.liveId = 81;
        task.lessonId = 51;
        task.liveNo = 1;
        task.liveLessonResourceId = 900;
        task.orderNo = "o-31";
        task.productId = 31;
        task.resourceName = "课后作业";
        UploadWorkActivity work = Robolectric.buildActivity(UploadWorkActivity.class,
                new Intent().putExtra("taskBean", task)).setup().get();
        settle();
        return work;
    }

    /** The first screen of type that activity started since the last look, or null; the others started before it are passed over. */
    public static Intent started(Activity activity, Class<?> type) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Lets about a second pass for the background requests and the main looper's work. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger's tap on the middle of view, dispatched from its window to whatever is drawn there. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a shown TextView under view holds text and lies whole inside the window, not clipped or scrolled off. */
    public static boolean drawsText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text) && fitsWindow(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (drawsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether view is shown with some height and lies whole inside the window. */
    public static boolean fitsWindow(View view) {
        Rect visible = new Rect();
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(visible) && visible.height() == view.getHeight();
    }

    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
