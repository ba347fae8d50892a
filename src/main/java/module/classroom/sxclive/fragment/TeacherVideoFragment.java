/*
 * Fragment that only inflates the teacher video layout; it binds no views and loads no data.
 */
package module.classroom.sxclive.fragment;

import module.classroom.sxclive.R;
import module.classroom.sxclive.base.mvp_no_dagger.BaseFragment;

public class TeacherVideoFragment extends BaseFragment{

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_video;
    }
}
