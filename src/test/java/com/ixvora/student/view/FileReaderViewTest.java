package com.ixvora.student.view;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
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

/** Attachment preview: a text attachment is shown, a type the reader cannot show is reported as unsupported. */
@RunWith(RobolectricTestRunner.class)
public class FileReaderViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTextAndReportsUnsupportedTypes() throws IOException {
        FileReaderView reader = new FileReaderView(RuntimeEnvironment.getApplication());
        List<Boolean> results = new ArrayList<>();
        reader.show(results::add);

        File notes = folder.newFile("课堂笔记.txt");
        Files.write(notes.toPath(), "第一讲 集合".getBytes(StandardCharsets.UTF_8));
        reader.displayFile(notes);
        ViewGroup pages = (ViewGroup) reader.getChildAt(0);
        assertEquals("第一讲 集合", ((TextView) pages.getChildAt(0)).getText().toString());

        reader.displayFile(folder.newFile("作业.doc"));
        assertEquals(0, pages.getChildCount());
        assertEquals("[true, false]", results.toString());
    }
}
