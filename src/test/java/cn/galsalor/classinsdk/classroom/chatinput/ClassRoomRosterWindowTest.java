/*
 * Builds a classroom from one teacher and two students, gives it to the roster window, then
 * measures and lays out the window's content at 600x400 so the RecyclerView creates its rows. The
 * asserts cover the list contents and order, the gap between rows compared with the theme's list
 * divider height, the teacher label, and the online count in the header.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.loader.ClassInMediaLoader;
import cn.galsalor.classinsdk.loader.IClassInCallBack;
import cn.galsalor.classinsdk.loader.IClassInMediaLoader;
import cn.galsalor.protocol.model.ClassInfo;
import cn.galsalor.protocol.model.ClassRoomInfo;
import cn.galsalor.protocol.model.CrMemberInfo;

/**
 * Roster window: it names the teacher and lists the students, online ones first, with the count
 * online.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomRosterWindowTest {

    /**
     * Each member has a uid, an online byte and an identity byte; the other fields are fixed,
     * apart from the name.
     */
    private static CrMemberInfo member(long uid, int online, int identity, String name) {
        return new CrMemberInfo(uid, (byte) online, (byte) identity, 0L, 0, 0, 3L, name, "");
    }

    @Test
    public void rosterListsStudentsOnlineFirst() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig.INSTANCE.initialize(app, "account", "ticket", 1L, 2L, 3L, false);
        // Only displayIcon does any work here, setting the resource on the view; the other loader
        // calls do nothing or return null.
        ClassInMediaLoader.getInstance().init(new IClassInMediaLoader() {
            public void showPhotoView(Context context, List<String> data, int position) { }
            public void displayGif(ImageView imageView, Object gifRef) { }
            public File downloadFile(Context context, Object source) { return null; }
            public void downloadImage(Context context, Object source, IClassInCallBack callback) { }
            public void displayIcon(ImageView imageView, int iconRef) { imageView.setImageResource(iconRef); }
            public void displayThumbnail(ImageView imageView, String url, int reqWidth, int reqHeight) { }
        });
        // The class info names uid 10 and "Li", which matches the teacher entry in the member
        // list.
        ClassInfo classInfo = new ClassInfo(1L, (byte) 1, 0L, 0, 0L, (byte) 0, (short) 0, 0, (byte) 0, 3600, 0,
                (byte) 0, (byte) 0, 0L, 10L, "Li", "Math", "", "", "", "", "", 0, Collections.emptyList(), 0,
                Collections.emptyList());
        // Li has identity 3 and is online; Bob is an offline student and Amy an online one, added
        // after him so the order has to change.
        List<CrMemberInfo> users = new ArrayList<>(Arrays.asList(
                member(10L, 1, 3, "Li"), member(21L, 0, 1, "Bob"), member(22L, 1, 1, "Amy")));
        ClassRoomInfo room = new ClassRoomInfo(2L, 3L, "", "", "", classInfo, users.size(), users);

        // The window is 600 by 400, the same size its content is measured and laid out at below.
        ClassRoomRosterWindow window = new ClassRoomRosterWindow(app, 600, 400, (byte) 1, 1L, 6);
        window.setRoomInfo(room);
        View content = window.getContentView();
        // An exact measure and layout are what make the RecyclerView attach its rows, so
        // getChildAt below has views to return.
        content.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 600, 400);

        RecyclerView list = content.findViewById(R.id.roster_lv);
        // Two rows, so Li (identity 3) is left out of the list, and Amy comes before Bob because
        // she is online.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Amy", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
        // Rows are kept apart by the divider's height, where the divider is drawn.
        TypedArray attrs = app.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // The gap between the bottom of the first row and the top of the second must equal the
        // intrinsic height of the theme's list divider.
        assertEquals(attrs.getDrawable(0).getIntrinsicHeight(), list.getChildAt(1).getTop() - list.getChildAt(0).getBottom());
        attrs.recycle();
        assertEquals(app.getString(R.string.class_teacher, "Li"),
                ((TextView) content.findViewById(R.id.tv_teacher)).getText().toString());
        // "1/2" is one student online out of two.
        assertEquals(app.getString(R.string.class_room_roster_table_header_1, "1/2"),
                ((TextView) content.findViewById(R.id.tv_student)).getText().toString());
    }
}
