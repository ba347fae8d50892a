/*
 * Grade picker dialog. It builds a fixed table of three school-level groups with grade ids 1 to
 * 12, shows the table through ClassGroupAdapter, and posts a GradeEvent on RxBus when the user
 * picks a new grade. Tapping outside or pressing back does not close it, so only the close button
 * or a pick can dismiss it. Each time it is shown, onStart marks the stored grade as selected.
 * When no grade is stored, which reads as 0, onStart hides the close button so a choice has to be
 * made. The event is tagged with CourseFragment's simple name for its receivers.
 */
package com.ixvora.student.home.course;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.event.GradeEvent;
import com.ixvora.student.model.ClassChildData;
import com.ixvora.student.model.ClassGroupData;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DensityUtils;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class GradeSelectDialog extends Dialog {

    private View contentView;
    private ImageView closeButton;
    private ListView listView;
    private ClassGroupAdapter adapter;
    private LayoutInflater inflater;

    private List<ClassGroupData> groups = new ArrayList<>();

    private int currentGrade;

    public GradeSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor sets up the inflater, the groups and the adapter, and onCreate and
     * onStart need all three.
     */
    public GradeSelectDialog(Context context) {
        this(context, R.style.dialog);
        inflater = LayoutInflater.from(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initGroups();
        adapter = new ClassGroupAdapter();
        // The dialog is dismissed first, whatever happens after that.
        adapter.setOnTagClickListener((int groupIndex, int childIndex, View view)-> {
            dismiss();
            // With no network, the user sees an error toast and no event is posted.
            if (!AppUtils.isNetworkConnected()) {
                K12App.toast(context.getResources().getString(R.string.error_system_error_0));
                return;
            }
            // Choosing the grade that is already stored posts nothing.
            if (groups.get(groupIndex).getChildData().get(childIndex).getId() == AppPrefs.getUserGrade()) {
                return;
            }
            // The event carries the chosen grade's id and name, read from the same group and child
            // indexes the adapter reported.
            GradeEvent data = new GradeEvent();
            data.setGrade(groups.get(groupIndex).getChildData().get(childIndex).getId());
            data.setGradeName(groups.get(groupIndex).getChildData().get(childIndex).getName());
            data.setTag(CourseFragment.class.getSimpleName());
            RxBus.getInstance().post(data);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = inflater.inflate(R.layout.dialog_index_class, null);
        setContentView(contentView);

        listView = (ListView) contentView.findViewById(R.id.lv_class);
        listView.setAdapter(adapter);
        // The adapter gets the groups only after the list is attached, so the list draws them
        // straight away.
        adapter.setGroups(groups);

        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClick);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // The window is centred, with a height of six sevenths of the screen and a width of
            // the screen minus 50dp. For example, a 1920 pixel screen gives 11520 / 7, which is
            // 1645 pixels high.
            int height = UIUtil.getScreenHeight(getContext());
            int width = UIUtil.getScreenWidth(getContext());
            params.height = height * 6 / 7;
            params.width = width - DensityUtils.dpToPx(getContext(), 50.0f);
            window.setAttributes(params);
        }
    }
    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every show, so the selection follows the stored grade even if it changed
        // since the last time.
        currentGrade = AppPrefs.getUserGrade();
        if (currentGrade == 0) {
            // closeButton is only found in onCreate, so the null checks guard any call that comes
            // before it exists.
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
        } else {
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
            try {
                // Exactly one grade is marked selected when the stored id matches; every other
                // grade is cleared. An id that matches nothing leaves every grade unselected.
                for (ClassGroupData group: groups) {
                    for (int j = 0; j < group.getChildData().size(); j ++) {
                        if (currentGrade == group.getChildData().get(j).getId()) {
                            group.getChildData().get(j).setSelected(true);
                        } else {
                            group.getChildData().get(j).setSelected(false);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.setGroups(groups);
                }
            } catch (Exception e) {
                Logger.logError(getClass().getSimpleName(), e.getMessage());
            }
        }

    }

    @Override
    public void show() {
        // Any exception thrown while showing is swallowed, so callers never see show fail.
        try {
            super.show();
            VdsAgent.showDialog(this);
        } catch (Exception e) {

        }
    }

    private void initGroups() {
        // Clearing first means that calling this again rebuilds the same three groups instead of
        // adding to them.
        groups.clear();
        ClassGroupData childData = null;
        List<ClassChildData> list;
        // The loop index only fixes the order of the groups: index 0, then 1, then 2, each handled
        // by its own branch.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                childData = new ClassGroupData();
                childData.setName("小学");
                childData.setSchoolId(624);
                 list = new ArrayList<>();
                ClassChildData g611 = new ClassChildData();
                g611.setName("一年级");
                g611.setId(1);
                g611.setGradeId(Pair.create(g611.getId(), 625));

                ClassChildData g612 = new ClassChildData();
                g612.setName("二年级");
                g612.setId(2);
                g611.setGradeId(Pair.create(g612.getId(), 626));

                ClassChildData g613 = new ClassChildData();
                g613.setName("三年级");
                g613.setId(3);
                g611.setGradeId(Pair.create(g613.getId(), 627));

                ClassChildData g614 = new ClassChildData();
                g614.setName("四年级");
                g614.setId(4);
                g611.setGradeId(Pair.create(g614.getId(), 628));

                ClassChildData g615 = new ClassChildData();
                g615.setName("五年级");
                g615.setId(5);
                g611.setGradeId(Pair.create(g615.getId(), 629));

                ClassChildData g616 = new ClassChildData();
                g616.setName("六年级");
                g616.setId(6);
                g611.setGradeId(Pair.create(g616.getId(), 630));


                // Grades are added in order with ids 1 to 6, and these ids are what the selection
                // and the event compare against.
                list.add(g611);
                list.add(g612);
                list.add(g613);
                list.add(g614);
                list.add(g615);
                list.add(g616);
                childData.setChildData(list);
                groups.add(childData);
            }
            if (i == 1) {
                childData = new ClassGroupData();
                childData.setName("初中");
                childData.setSchoolId(631);
                list = new ArrayList<>();

                ClassChildData g613 = new ClassChildData();
                g613.setName("初一");
                g613.setId(7);
                g613.setGradeId(Pair.create(g613.getId(), 632));


                ClassChildData g614 = new ClassChildData();
                g614.setName("初二");
                g614.setId(8);
                g613.setGradeId(Pair.create(g614.getId(), 633));

                ClassChildData g615 = new ClassChildData();
                g615.setName("初三");
                g615.setId(9);
                g613.setGradeId(Pair.create(g615.getId(), 634));

                // The next group holds grades with ids 7 to 9.
                list.add(g613);
                list.add(g614);
                list.add(g615);
                childData.setChildData(list);
                groups.add(childData);
            }
            if (i == 2) {
                childData = new ClassGroupData();
                childData.setName("高中");
                childData.setSchoolId(635);
                list = new ArrayList<>();
                ClassChildData g613 = new ClassChildData();
                g613.setName("高一");
                g613.setId(10);
                g613.setGradeId(Pair.create(g613.getId(), 636));

                ClassChildData g614 = new ClassChildData();
                g614.setName("高二");
                g614.setId(11);
                g613.setGradeId(Pair.create(g614.getId(), 637));

                ClassChildData g615 = new ClassChildData();
                g615.setName("高三");
                g615.setId(12);
                g613.setGradeId(Pair.create(g615.getId(), 638));

                // The last group holds grades with ids 10 to 12.
                list.add(g613);
                list.add(g614);
                list.add(g615);
                childData.setChildData(list);
                groups.add(childData);
            }
        }
    }
}
