/*
 * Builds a flat list of text rows once, in onCreate. For each registered folder, in the order it
 * was added, there is a title row with its path, then one row per direct child giving its name and
 * length in bytes. The list is a snapshot and is not refreshed while the screen is open.
 */
package com.ixleria.logs.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixleria.logs.LogPathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Log viewer: lists the files of every folder LogPathManager holds, under the folder's title.
 */
public class LogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<>();
        for (Map.Entry<String, String> entry : LogPathManager.getInstance().getLogPaths().entrySet()) {
            rows.add("[" + entry.getKey() + "] " + entry.getValue());
            File[] files = new File(entry.getValue()).listFiles();
            // listFiles returns null for a missing path or one that is not a folder, so such an
            // entry shows only its title row.
            if (files != null) {
                for (File file : files) {
                    // Sub-folders get a row like files and are not opened. File.length is
                    // unspecified for a directory.
                    rows.add(file.getName() + "  " + file.length() + "B");
                }
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
