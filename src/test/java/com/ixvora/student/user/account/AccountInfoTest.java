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
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvora.student.R;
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

/** Profile: the real name saved on the profile screen is read back from the server; a picked avatar is uploaded and shown. */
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

        File picked = new File(again.getCacheDir(), "picked.jpg");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        again.findViewById(R.id.img_user_head).performClick();
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> api.server.hits("/sns/saveheadimg") == 1 && UserStore.loadUser().getHeadImage() != null);
        assertTrue(UserStore.loadUser().getHeadImage().startsWith(api.server.getBaseUrl()));
        // the screen shows the picture the server now serves at that address
        ImageView head = again.findViewById(R.id.img_user_head);
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && Color.red(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(10, 10)) > 200);
        assertTrue(Color.green(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(10, 10)) < 60);
        assertEquals("王小明", UserStore.loadUser().getReal_name());
    }
}
