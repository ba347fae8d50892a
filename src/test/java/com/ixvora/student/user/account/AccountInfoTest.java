package com.ixvora.student.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.ixvora.student.R;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Profile: the real name saved on the profile screen is read back from the server; a picked avatar is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {
    private static StudentApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StudentApiServer(60000);
        server.addUser("1001", "student1", "13800000001", "secret1");
        System.setProperty(ServerConfig.HOST_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void realNameIsSavedAndAvatarUploaded() throws Exception {
        User user = new User();
        user.setUser_id("1001");
        user.setSid(server.addSession("1001"));
        UserStore.saveUser(user);

        AccountInfoActivity profile = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        waitFor(() -> server.hits("/ci/user_info") == 1);
        ((EditText) profile.findViewById(R.id.input_real_name)).setText("王小明");
        profile.findViewById(R.id.btn_save_info).performClick();
        waitFor(profile::isFinishing);

        AccountInfoActivity again = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        waitFor(() -> "王小明".equals(((EditText) again.findViewById(R.id.input_real_name)).getText().toString()));

        File picked = new File(again.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        again.findViewById(R.id.img_user_head).performClick();
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> server.hits("/sns/saveheadimg") == 1 && UserStore.loadUser().getHeadImage() != null);
        assertTrue(UserStore.loadUser().getHeadImage().endsWith("/1001.jpg"));
        assertEquals("王小明", UserStore.loadUser().getReal_name());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
