package com.ixvora.student.flutter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.flutter.facade.Flutter;

/**
 * Hosts one Flutter page (error book, learning report); its route, with the user's sid, comes in
 * the "flutter_route" extra.
 */
public class FlutterMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String route = getIntent().getStringExtra("flutter_route");
        setContentView(Flutter.createView(this, getLifecycle(), route));
    }
}
