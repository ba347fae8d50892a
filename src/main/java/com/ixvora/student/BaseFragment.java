/*
 * Base for fragments hosted by a BaseActivity. Fragments reach the activity's Navigator and
 * CompositeDisposable by casting getActivity, so their subscriptions end when the activity is
 * destroyed, not the fragment. Each fragment owns its own loading and JumpFrog dialogs. These
 * dialogs are created lazily on the host activity and touched only while that activity exists and
 * is not finishing. Lifecycle and visibility callbacks are forwarded to VdsAgent and
 * MobclickAgent.
 */
package com.ixvora.student;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.ui.JumpFrogDialog;
import com.ixvora.student.ui.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

@Instrumented
public abstract class BaseFragment extends Fragment implements View.OnClickListener  {
    private LoadingDialog mLoadingDialog;
    private JumpFrogDialog mJumpFrogDialog;

    protected Toolbar mToolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // VdsAgent is told before super runs and MobclickAgent after; onPause keeps the same
        // order.
        VdsAgent.onFragmentResume(this);
        super.onResume();
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    /**
     * Returns null when the host is missing or not a BaseActivity, because the resulting exception
     * is caught.
     */
    public Navigator getCommonPreparation() {
        try {
            return ((BaseActivity) getActivity()).getCommonPperation();
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Hands the disposable to the host's addSubscribe; with no activity attached, it is not
     * tracked at all.
     */
    protected void addSubscrebe(Disposable disposable) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addSubscribe(disposable);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The toolbar is looked up only once the view exists; fragments whose layout has a
        // common_toolbar get the bg_toolbar background.
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            mToolbar = (Toolbar) getView().findViewById(R.id.common_toolbar);
            if (mToolbar != null) {
                mToolbar.setBackgroundResource(R.drawable.bg_toolbar);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }


    public void showJumpFrogLoading() {
        // The live activity serves as the dialog's context, and the finishing check avoids showing
        // on a closing window; otherwise the call does nothing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mJumpFrogDialog == null) {
                mJumpFrogDialog = new JumpFrogDialog(getActivity());
                mJumpFrogDialog.setCanceledOnTouchOutside(false);
            }

            if (!mJumpFrogDialog.isShowing()) {
                mJumpFrogDialog.show();
                VdsAgent.showDialog((Dialog) mJumpFrogDialog);
            }
        }
    }


    public void hideJumpFrogLoading() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mJumpFrogDialog != null && mJumpFrogDialog.isShowing()) {
                mJumpFrogDialog.dismiss();
            }
        }
    }

    public void showLoading() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
                mLoadingDialog.setCanceledOnTouchOutside(false);
            }

            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
                VdsAgent.showDialog((Dialog) mLoadingDialog);
            }
        }
    }


    public void hideLoading() {
        // Like the show methods, this does nothing while the host is finishing, so a dialog still
        // open at that point is not dismissed here.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the loading dialog is hidden here, and only if the host is not finishing.
        hideLoading();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility changes from show and hide transactions and from pager user-visible hints are
        // both reported to VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
