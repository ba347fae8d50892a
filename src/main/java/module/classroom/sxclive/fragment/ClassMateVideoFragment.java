/*
 * Holds the classmate video and thumbs-up layouts and listens on EventBus for
 * SwitchVideoAndImEvent. When an event asks to show IM, it puts a new ImFragment into
 * fragment_im_video_container, and an event without that request changes nothing. It registers
 * when getLayoutId is called and unregisters in onDestroyView.
 */
package module.classroom.sxclive.fragment;

import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;

import module.classroom.sxclive.R;
import module.classroom.sxclive.base.mvp_no_dagger.BaseFragment;
import module.classroom.sxclive.event.SwitchVideoAndImEvent;
import module.classroom.sxclive.widget.RelativeLayoutlThumbsup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassMateVideoFragment extends BaseFragment {

    private RelativeLayout classmateVideoLayout;
    private RelativeLayoutlThumbsup thumbsupLayout;

    @Override
    protected void initView() {

        classmateVideoLayout = getRootView().findViewById(R.id.rl_classmate_video);
        thumbsupLayout = getRootView().findViewById(R.id.rl_layout_thumbsup_container);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Counterpart of the registration made in getLayoutId.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected int getLayoutId() {
        // Registration is tied to layout lookup, so the subscription begins when the view is being
        // built.
        EventBus.getDefault().register(this);
        return R.layout.fragment_classmate_video_layout;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchVideoAndImEvent event) {
        if (event.isShowIm()) {
            // Each request builds a new ImFragment and replaces whatever the container held, using
            // the manager this fragment belongs to.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            int containerId = R.id.fragment_im_video_container;
            ImFragment fragment = new ImFragment();
            FragmentTransaction replaced = transaction.replace(containerId, fragment);
            VdsAgent.onFragmentTransactionReplace(transaction, containerId, fragment, replaced);
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // at the cost that it may not be restored later.
            replaced.commitAllowingStateLoss();

        }
    }

    @Override
    protected void initData() {

    }


}
