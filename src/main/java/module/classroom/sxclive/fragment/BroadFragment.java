/*
 * Hosts a WbssUIView inside the rl_broad_wbss layout, creating the view in initData and adding it
 * to the container found in initView, so initView must run first. When its view is destroyed, it
 * sends a classroom message through the ClassroomProxy singleton and ignores the result.
 */
package module.classroom.sxclive.fragment;

import android.widget.RelativeLayout;

import com.syrenor.sdk.ECError;
import com.syrenor.core.ClassroomProxy;
import com.syrenor.sdk.classroom.Classroom;
import com.syrenor.sdk.classroom.model.ClassInfo;
import com.syrenor.wbsssdk.view.WbssUIView;

import module.classroom.sxclive.R;
import module.classroom.sxclive.base.mvp_no_dagger.BaseFragment;
import module.classroom.sxclive.event.EmptyEventE;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：在线互动板
 */

public class BroadFragment extends BaseFragment {
    private WbssUIView wbssView = null;

    private int wbssRequestId = 1453;

    @Override
    protected void initView() {
        broadLayout = getRootView().findViewById(R.id.rl_broad_wbss);
    }


    @Override
    protected void initData() {
        // Built from the fragment's context and added to broadLayout, which must already be bound.
        wbssView = new WbssUIView(getContext());
        broadLayout.addView(wbssView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_board_layout;
    }

    RelativeLayout broadLayout;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sent after the superclass tears down the view; the callback does nothing with the error
        // or the ClassInfo it receives.
        ClassroomProxy.getInstance().sendClassroomMessage(11L, "school", "code", new Classroom.ClassInfoCallback() {
            @Override
            public void onResult(ECError ecError, ClassInfo classInfo) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEventMainThread(EmptyEventE emptyEventE) {

    }
}
