/*
 * Opens a share panel for one web page and sends the page to WeChat when a share button is tapped.
 * start packs title, link and summary into the intent extras, and onClick reads them back from
 * getIntent and passes them to ShareUtils.shareWebPageToWeChat together with the scene of the
 * tapped button. Every tap, cancel included, finishes the activity, so the panel lasts for one
 * choice.
 */
package com.ixvora.student.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvora.student.R;
import com.ixvora.student.utils.ShareUtils;

/**
 * The share panel: sends a web page (title, link, summary) to a WeChat chat or to Moments.
 */
public class ShareActivity extends Activity implements View.OnClickListener {
    private static final String EXTRA_TITLE = "share_title";
    private static final String EXTRA_URL = "share_url";
    private static final String EXTRA_CONTENT = "share_content";
    /**
     * Scene passed for the Moments button; the chat button passes ShareUtils.TYPE_SESSION instead.
     */
    private static final int TYPE_TIMELINE = 2;

    public static void start(Context context, String title, String url, String content) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CONTENT, content);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // added; starting from an application context without it fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_moments).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both share buttons take the same path; only the scene argument differs, chosen by which
        // id was tapped.
        if (viewId == R.id.tv_share_wechat || viewId == R.id.tv_share_moments) {
            Intent intent = getIntent();
            ShareUtils.shareWebPageToWeChat(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_URL),
                    intent.getStringExtra(EXTRA_CONTENT), viewId == R.id.tv_share_wechat ? ShareUtils.TYPE_SESSION : TYPE_TIMELINE);
        }
        finish();
    }
}
