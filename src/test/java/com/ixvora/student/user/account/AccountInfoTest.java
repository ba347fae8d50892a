package com.ixvora.student.user.account;

import static com.ixvora.student.user.StudentApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.UserStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Profile: the real name saved on the profile screen is read back from the server; a picked avatar is uploaded and shown, on the mine tab too. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountInfoTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void realNameIsSavedAndAvatarUploaded() throws Exception {
        api.signIn();

        AccountInfoActivity profile = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        waitFor(() -> api.server.hits("/ci/user_info") == 1);
        ((EditText) profile.findViewById(R.id.input_real_name)).setText("王小明");
        profile.findViewById(R.id.btn_save_info).performClick();
        waitFor(profile::isFinishing);

        AccountInfoActivity again = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        waitFor(() -> "王小明".equals(((EditText) again.findViewById(R.id.input_real_name)).getText().toString()));

        // the settings screen the profile was opened from is still open under it
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        uploadAvatar(again, Color.RED);
        assertTrue(UserStore.loadUser().getHeadImage().startsWith(api.server.getBaseUrl()));
        // the screen shows the picture the server now serves at that address
        ImageView head = again.findViewById(R.id.img_user_head);
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && Color.red(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(10, 10)) > 200);
        assertTrue(Color.green(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(10, 10)) < 60);
        assertEquals("王小明", UserStore.loadUser().getReal_name());

        // the settings screen shows the new one too, at the profile's avatar size, above its rows
        ImageView shown = settings.findViewById(R.id.img_user_head);
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable && Color.red(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10)) > 200);
        assertEquals(Math.round(72 * settings.getResources().getDisplayMetrics().density), shown.getHeight());
        assertTrue(StudentSession.drawsText(settings.getWindow().getDecorView(), "日志"));
    }

    @Test
    public void mineTabShowsTheUploadedAvatar() throws Exception {
        api.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        main.findViewById(R.id.rl_mine_info).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        while (!AccountInfoActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        AccountInfoActivity profile = Robolectric.buildActivity(AccountInfoActivity.class, open).setup().get();
        uploadAvatar(profile, Color.BLUE);
        profile.finish();

        ImageView avatar = main.findViewById(R.id.img_mine_user);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && Color.blue(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(10, 10)) > 200);
        // drawn at the profile screen's avatar size, not the placeholder's
        int size = Math.round(72 * main.getResources().getDisplayMetrics().density);
        assertEquals(size, avatar.getWidth());
        assertEquals(size, avatar.getHeight());
    }

    /** Picks a picture of one colour on the profile screen, as the system's picker hands it back, and waits for the user stored after its upload. */
    private static void uploadAvatar(AccountInfoActivity profile, int color) throws Exception {
        int uploads = api.server.hits("/sns/saveheadimg");
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        profile.findViewById(R.id.img_user_head).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> api.server.hits("/sns/saveheadimg") == uploads + 1
                && UserStore.loadUser().getHeadImage() != null);
    }
}
