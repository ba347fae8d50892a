/*
 * Builds FileReaderView on the test application and feeds it files from a temporary folder. The
 * first test registers a result callback with show, displays a UTF-8 text file and reads it back
 * from the reader's page container, then displays a .doc and checks the container is emptied and
 * the callback saw true then false. The second writes a 30-page PDF by hand, lays the reader out
 * at 320x800 and checks which page image views hold a drawable before and after scrolling to the
 * end.
 */
package com.ixvora.student.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Attachment preview: a text attachment is shown, a type the reader cannot show is reported as
 * unsupported, and a long PDF keeps bitmaps only for the pages near the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReaderViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTextAndReportsUnsupportedTypes() throws IOException {
        FileReaderView reader = new FileReaderView(RuntimeEnvironment.getApplication());
        List<Boolean> results = new ArrayList<>();
        // The callback is registered before any display, so both results land in the list in
        // display order.
        reader.show(results::add);

        File notes = folder.newFile("课堂笔记.txt");
        Files.write(notes.toPath(), "第一讲 集合".getBytes(StandardCharsets.UTF_8));
        reader.displayFile(notes);
        // The container reference is taken once and reused after the second display, so the test
        // relies on the same container being kept and only its children changed.
        ViewGroup pages = (ViewGroup) reader.getChildAt(0);
        assertEquals("第一讲 集合", ((TextView) pages.getChildAt(0)).getText().toString());

        reader.displayFile(folder.newFile("作业.doc"));
        // An unsupported type leaves no page children behind from the text file shown before it.
        assertEquals(0, pages.getChildCount());
        assertEquals("[true, false]", results.toString());
    }

    @Test
    public void aLongPdfKeepsBitmapsOnlyForThePagesNearTheScreen() throws IOException {
        // A minimal PDF: object 1 is the catalog, object 2 the page tree with Count 30 and Kids
        // listing objects 3 to 32.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count 30 /Kids [");
        // i runs from 3 to 32 inclusive, which is exactly the 30 page references the Count
        // promises.
        for (int i = 3; i < 33; i++) {
            pdf.append(i).append(" 0 R ");
        }
        pdf.append("] >> endobj\n");
        for (int i = 3; i < 33; i++) {
            // Every page is 600 by 800 points, so all pages share one aspect ratio.
            pdf.append(i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 600 800] >> endobj\n");
        }
        File course = folder.newFile("讲义.pdf");
        Files.write(course.toPath(), pdf.append("trailer << /Root 1 0 R >>\n%%EOF\n").toString().getBytes(StandardCharsets.US_ASCII));

        FileReaderView reader = new FileReaderView(RuntimeEnvironment.getApplication());
        reader.displayFile(course);
        // Exact 320x800 measure and layout give the reader a viewport; pages near it get bitmaps,
        // the rest do not.
        reader.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        reader.layout(0, 0, 320, 800);
        ViewGroup pages = (ViewGroup) reader.getChildAt(0);
        // One child per page: 30 pages, 30 image views.
        assertEquals(30, pages.getChildCount());
        assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());
        assertNull(((ImageView) pages.getChildAt(29)).getDrawable());

        // Scrolling by the container's full height moves the view to its end, so page 29 comes
        // near the screen and page 0 leaves it.
        reader.scrollTo(0, pages.getHeight());
        assertNull(((ImageView) pages.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) pages.getChildAt(29)).getDrawable());
        // Ends the display once the checks are done.
        reader.onStopDisplay();
    }
}
