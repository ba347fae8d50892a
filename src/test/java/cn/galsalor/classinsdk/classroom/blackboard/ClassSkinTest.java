/*
 * Builds a ClassSkinManager over plain views for the title bar, seat area and background. It feeds
 * the manager an encoded theme holding a small PNG, then an empty array, and checks the background
 * picture and bar colours after each.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** The teacher's theme palette puts its picture behind the board and darkens the bars; an empty one takes it away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassSkinTest {

    @Test
    public void themePaletteShowsAndClearsTheBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout title = new RelativeLayout(activity);
        View seat = new View(activity);
        FrameLayout background = new FrameLayout(activity);
        ClassSkinManager skin = new ClassSkinManager(activity, 33L, 11L, new FrameLayout(activity), title,
                new RelativeLayout(activity), seat, background);

        // A 4x3 blue bitmap is compressed to PNG, so its width can be recognised after the manager
        // decodes it.
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] name = "sea.png".getBytes(StandardCharsets.UTF_8);
        byte[] image = png.toByteArray();
        // Theme layout as built here: one byte 1, an int length with the UTF-8 file name, then an
        // int length with the PNG bytes. ByteBuffer writes the ints big-endian, and the sizes add
        // up to fill it exactly.
        byte[] theme = ByteBuffer.allocate(1 + 4 + name.length + 4 + image.length)
                .put((byte) 1).putInt(name.length).put(name).putInt(image.length).put(image).array();

        skin.setBackgroundData(theme);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertTrue(background.getBackground() instanceof BitmapDrawable);
        assertEquals(4, ((BitmapDrawable) background.getBackground()).getBitmap().getWidth());
        // With a picture in place, both bars take translucent colours, with alpha cc and dd.
        assertEquals(Color.parseColor("#cc21222b"), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(Color.parseColor("#dd213037"), ((ColorDrawable) seat.getBackground()).getColor());

        // An empty array clears the theme: the background goes GONE and the opaque bar colours
        // come back.
        skin.setBackgroundData(new byte[0]);
        assertEquals(View.GONE, background.getVisibility());
        assertEquals(Color.parseColor("#2e3037"), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(Color.parseColor("#21222b"), ((ColorDrawable) seat.getBackground()).getColor());
    }
}
