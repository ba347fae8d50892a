/*
 * Abstract presenter bound to a BaseView, declaring the single loadMineInfo operation.
 */
package com.ixvora.student.home.mine;

import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.BaseView;

public abstract class MinePresenter extends BasePresenter<BaseView> {
    public abstract void loadMineInfo();
}
