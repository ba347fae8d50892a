/*
 * Shows one tab of the user's courses as a pull-to-refresh list inside MyCourseListActivity, which
 * it casts its host to. Views and the CourseProductAdapter are set up in onActivityCreated. The
 * host pushes data in through updateList, which ends any refresh and then decides which of the
 * list, empty view, overdue link and network-error panel are visible. Pull-to-refresh and the
 * reload button both ask the host to reload its current tab. A row tap opens the course outline
 * for that product, and the footer or overdue link opens the overdue list with the host's whole
 * response.
 */
package com.ixvora.student.home.study.course.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseFragment;
import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.R;
import com.ixvora.student.home.study.CourseProductAdapter;
import com.ixvora.student.home.study.course.OverdueListActivity;
import com.ixvora.student.home.study.course.outline.CourseOutlineActivity;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.view.EmptyView;
import com.ixvora.student.view.TryCatchLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.List;

public class CourseListFragment extends BaseFragment implements OnItemClickListener, CourseProductAdapter.OnFooterClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created in initViews with no data; it stays null until the activity is created, and
     * isListEmpty treats null as empty.
     */
    protected CourseProductAdapter adapter;
    private EmptyView emptyView;
    private TextView overdueLink;
    private LinearLayout netErrorLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * May be called before the views exist; each step checks for null, so early calls only skip
     * the UI work.
     */
    public void updateList(List<UserProduct> products, boolean showExpiredEntry) {
        if (adapter != null) {
            adapter.updateProducts(products, showExpiredEntry);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        showEmptyState(showExpiredEntry);
        // Runs after showEmptyState, so an empty list while offline ends with the network-error
        // panel shown instead of the empty view.
        updateNetworkState(showExpiredEntry);
    }

    private void initViews() {
        // getView is null if onCreateView produced no view, in which case nothing is wired up.
        if (getView() == null) {
            return;
        }
        netErrorLayout = getView().findViewById(R.id.ll_net_error);
        getView().findViewById(R.id.btn_reload).setOnClickListener(this);
        overdueLink = getView().findViewById(R.id.tv_to_overdue_list);

        refreshLayout = getView().findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycleView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Offline, the spinner stops at once with a toast; online it keeps spinning until
                // the host calls updateList or finishRefresh.
                if (getActivity() == null) {
                    return;
                }
                if (!AppUtils.isNetworkConnected()) {
                    BaseApplication.toast(getResources().getString(R.string.refresh_without_net));
                    refreshlayout.finishRefresh();
                } else {
                    if (getActivity() != null) {
                        ((MyCourseListActivity)getActivity()).reloadCurrentTab();
                    }
                }
            }
        });

        emptyView = getView().findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(getActivity()));
        adapter = new CourseProductAdapter(getActivity(), null);
        adapter.setFooterClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every position, including unlisted ones, gives a plain CourseListFragment with no arguments,
     * so tabs differ only by the data the host pushes.
     */
    public static CourseListFragment newInstance(int pos) {
        CourseListFragment fragment;
        switch (pos) {
            case 1:
            default:
                fragment = new CourseListFragment();
                break;
            case 2:
                fragment = new CourseListFragment();
                break;
            case 3:
                fragment = new CourseListFragment();
                break;
            case 4:
                fragment = new CourseListFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Before opening anything, ignores repeated taps on the same view, a detached fragment,
        // positions outside the adapter data and null rows.
        if (AppUtils.isDoubleClick(view)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        MyCourseListActivity activity = (MyCourseListActivity)getActivity();
        if (activity == null) {
            return;
        }
        if (AppUtils.isIndexOutOfRange(adapter.getData(), position)) {
            return;
        }
        if (adapter.getData().get(position) != null) {
            Bundle bundle = new Bundle();
            // The row is passed as a Serializable under product_bean, so the cast throws if the
            // product type is not Serializable.
            bundle.putSerializable("product_bean", (Serializable) adapter.getData().get(position));
            activity.getCommonPperation().startActivityWithExtras(CourseOutlineActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_reload) {
            if (getActivity() != null) {
                ((MyCourseListActivity)getActivity()).reloadCurrentTab();
            }
        }
    }

    public void showEmptyState(boolean showExpiredEntry) {
        if (emptyView == null) {
            return;
        }
        // For an empty list, hides the list and shows the empty view. The overdue link shows only
        // when showExpiredEntry is set, and it reuses the footer action.
        if (isListEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (showExpiredEntry) {
                if (overdueLink != null) {
                    overdueLink.setVisibility(View.VISIBLE);
                    overdueLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onFooterClick();
                        }
                    });
                }
            } else {
                if (overdueLink != null) {
                    overdueLink.setVisibility(View.GONE);
                }
            }
        } else {
            // With rows present only the list is shown; the overdue link is hidden whatever
            // showExpiredEntry says.
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (overdueLink != null) {
                overdueLink.setVisibility(View.GONE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A null adapter counts as empty, so state updates before initViews treat the list as empty.
     */
    public boolean isListEmpty() {
        return adapter == null || adapter.getData().size() == 0;
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // Passing false hides the overdue link when the list is empty.
        showEmptyState(false);
    }

    public void updateNetworkState(boolean showExpiredEntry) {
        // The error panel needs both an empty list and no network; rows already shown stay visible
        // while offline.
        if (isListEmpty() && !AppUtils.isNetworkConnected()) {
            if (netErrorLayout != null) {
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (netErrorLayout != null) {
                netErrorLayout.setVisibility(View.GONE);
            }
            showEmptyState(showExpiredEntry);
        }
    }

    @Override
    public void onFooterClick() {
        MyCourseListActivity activity = (MyCourseListActivity)getActivity();
        if (activity == null) {
            return;
        }
        CourseListResponse response = activity.getCourseListResponse();
        // Navigates only when the host has a response with at least one user product; otherwise
        // the click does nothing.
        if (response != null && response.getObj() != null && response.getObj().getUserProductList() != null
                && response.getObj().getUserProductList().size() > 0) {
            Bundle bundle = new Bundle();
            // The entire response, not a single product, is sent under the same product_bean key
            // the outline screen uses.
            bundle.putSerializable("product_bean", response);
            activity.getCommonPperation().startActivityWithExtras(OverdueListActivity.class, bundle);
        }
    }
}
