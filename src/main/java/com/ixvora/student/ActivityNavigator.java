/*
 * Implements Navigator on top of one AppCompatActivity held through a WeakReference, so every
 * toast, title change and navigation first checks that the activity still exists and does nothing
 * if it has been collected. Navigation methods build an explicit Intent to the given class, copy a
 * non-null Bundle in as extras, and start it either normally or for a result. openWebView and
 * openWebViewWithH5Title target WebViewActivity and pass their arguments as keyed extras. The last
 * toast is kept so that a new one replaces it.
 */
package com.ixvora.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.webview.WebViewActivity;

import java.lang.ref.WeakReference;

public class ActivityNavigator implements Navigator
{
    /**
     * The toast currently shown, if any; it is kept so the next call can cancel it before showing
     * a replacement.
     */
    private Toast toast;

    /**
     * Held weakly so this navigator does not keep a finished activity alive; get() returns null
     * after collection, which is why each method checks it again.
     */
    private WeakReference<AppCompatActivity> activityRef;
    /**
     * Searched for the custom R.id.toolbar_title view in setToolbarTitle; unlike the activity, it
     * is held strongly.
     */
    private Toolbar toolbar;

    public ActivityNavigator(AppCompatActivity activity, Toolbar toolbar)
    {
        activityRef = new WeakReference<>(activity);
        this.toolbar = toolbar;
    }

    @Override
    public void showToast(String message)
    {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    /**
     * Null messages are ignored. The method inflates R.layout.toast, writes the message into its
     * R.id.txt view and shows it centred with the given duration, which is a Toast.LENGTH_*
     * constant such as the LENGTH_SHORT that showToast uses.
     */
    public void showToastWithDuration(String message, int duration)
    {
        if (message == null) return;
        if (activityRef == null || activityRef.get() == null) return;
        if (toast != null)
        {
            // The previous toast is cancelled so that rapid calls show only the latest message.
            toast.cancel();
        }
        toast = new Toast(activityRef.get());
        View layout = LayoutInflater.from(activityRef.get()).inflate(R.layout.toast, null);
        TextView tv = (TextView) layout.findViewById(R.id.txt);
        tv.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.show();
        // After show(), the same toast is also passed to VdsAgent.showToast.
        VdsAgent.showToast(toast);
    }

    @Override
    public void setToolbarTitle(String title)
    {
        if (activityRef == null || activityRef.get() == null)return;
        if (title == null || activityRef.get().getSupportActionBar() == null)return;
        // The action bar's own title is blanked so that only the custom toolbar_title TextView
        // shows text; if the toolbar has no such view, the method returns after blanking it.
        activityRef.get().getSupportActionBar().setTitle("");
        TextView toolbarTitle=(TextView) toolbar.findViewById(R.id.toolbar_title);
        if (toolbarTitle==null)
            return;
        toolbarTitle.setText(title);
    }

    @Override
    public void startActivity(Class<?> activity)
    {
        if (activityRef == null || activityRef.get() == null)return;
        if (activity == null) return;
        Intent intent = new Intent(activityRef.get(), activity);
        activityRef.get().startActivity(intent);
    }

    @Override
    public void startActivityWithExtras(Class<?> activity, Bundle bundle)
    {
        if (activityRef == null || activityRef.get() == null)return;
        if (activity == null) return;
        Intent intent = new Intent(activityRef.get(), activity);
        if (bundle != null) intent.putExtras(bundle);
        activityRef.get().startActivity(intent);
    }

    /**
     * When UserStore.hasUser() is false, LoginActivity is started instead, and neither the
     * requested class nor the bundle is passed on to it.
     */
    @Override
    public void startActivityIfLoggedIn(Class<?> activity, Bundle bundle)
    {
        if (activityRef == null || activityRef.get() == null)return;
        if (activity == null) return;
        Intent intent;
        if (UserStore.hasUser())
        {
            intent = new Intent(activityRef.get(), activity);
            if (bundle != null)
            {
                intent.putExtras(bundle);
            }
        }
        else
        {
            intent = new Intent(activityRef.get(), LoginActivity.class);
        }
        activityRef.get().startActivity(intent);
    }


    @Override
    public void startActivityForResult(Class<?> activity, int requestCode)
    {
        if (activityRef == null || activityRef.get() == null)return;
        if (activity == null) return;
        Intent intent = new Intent(activityRef.get(), activity);
        // The result comes back to the activity's onActivityResult with this requestCode.
        activityRef.get().startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResultWithExtras(Class<?> activity, int requestCode, Bundle bundle)
    {
        if (activityRef == null || activityRef.get() == null)return;
        if (activityRef.get() == null || activity == null) return;
        Intent intent = new Intent(activityRef.get(), activity);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        activityRef.get().startActivityForResult(intent, requestCode);
    }

    @Override
    public void openWebView(String url, String title, boolean isShowToolbar, int requestCode)
    {
        // The network check runs before the activity check, so with no connection the
        // R.string.net_error toast is shown through BaseApplication even if the activity is gone.
        if (!AppUtils.isNetworkConnected())
        {
            BaseApplication.toast(R.string.net_error);
            return;
        }
        if (activityRef == null || activityRef.get() == null)return;
        Bundle bundle = new Bundle();
        // The extras use the intent_key_* names; a null url or title is stored unchanged.
        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        bundle.putBoolean("intent_key_is_show_toolbar", isShowToolbar);
        Intent goWeb = new Intent(activityRef.get(), WebViewActivity.class);
        goWeb.putExtras(bundle);
        activityRef.get().startActivityForResult(goWeb, requestCode);
    }
    @Override
    public void openWebViewWithH5Title(String url, boolean isShowToolbar, boolean isShowH5Title)
    {
        if (activityRef == null || activityRef.get() == null)return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        // Unlike openWebView, this method does no network check and sends no title; it sends the
        // H5-title flag instead and always uses request code 0.
        bundle.putBoolean("intent_key_is_show_h5_title", isShowH5Title);
        bundle.putBoolean("intent_key_is_show_toolbar", isShowToolbar);
        Intent goWeb = new Intent(activityRef.get(), WebViewActivity.class);
        goWeb.putExtras(bundle);
        activityRef.get().startActivityForResult(goWeb, 0);
    }
}
