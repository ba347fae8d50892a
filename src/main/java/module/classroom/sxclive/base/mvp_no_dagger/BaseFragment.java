/*
 * Fragment base that inflates its layout once and reuses that root view across view recreation,
 * and forwards lifecycle and visibility changes to the VdsAgent tracking hooks. Subclasses supply
 * getLayoutId, initView and initData, and the two init hooks run only at first inflation.
 */
package module.classroom.sxclive.base.mvp_no_dagger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BaseFragment<T> extends Fragment {
    private View rootView;
    private Activity attachedActivity;

    @Override
    public void onAttach(Context context) {
        // A non-Activity context throws before super.onAttach runs, so attachment never completes.
        // Otherwise the host activity is cached for getAttachedActivity.
        if (!(context instanceof Activity)) {
            throw new ClassCastException("Activity can't cast to MainActivity");
        } else {
            attachedActivity = getActivity();
            super.onAttach(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is recreated, the cached rootView is returned and the init
        // hooks do not run again. If the fragment is not yet added at first inflation, those hooks
        // are skipped and never retried.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            if (isAdded()) {
                initView();
                initData();
            }
        }
        return rootView;
    }

    /**
     * 获取attached后的activity
     */
    public Activity getAttachedActivity() {
        return attachedActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取fragment的根view
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 设置layout布局ID
     */
    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view must leave its old container here, because adding a view that still has
        // a parent to the next container throws IllegalStateException.
        if (null != rootView) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化Data
     */
    protected abstract void initData();
}
