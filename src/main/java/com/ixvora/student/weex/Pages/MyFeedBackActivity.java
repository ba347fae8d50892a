/*
 * Weex page that renders the user's feedback list from the URL stored in AppPrefs; reload shows
 * loading and re-renders that same URL.
 */
package com.ixvora.student.weex.Pages;

import android.os.Bundle;

import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.weex.WeexBaseActivity;

public class MyFeedBackActivity extends WeexBaseActivity {

    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setToolbarTitle("我的反馈");
        url = AppPrefs.getWeexMyFeedback();
        reload();
    }

    @Override
    public void reload() {
        super.reload();
        renderUrl(url);
    }
}
