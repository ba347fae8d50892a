/*
 * Shows a calendar marked with daily live-course counts and, below it, the live courses of the
 * selected day. onCreate finds the views, picks the starting day from the "calendar_time" extra or
 * from today, and then asks the presenter for that day's list and for the visible month's range.
 * Results come back as Message2 codes to handleMessage, which stores the response and then
 * refreshes either the calendar marks or the list. Calendar picks update two strings in step:
 * selectedDate is shown in the header row, and selectedDay is the query date. After a list loads,
 * the header row is kept only in month view.
 */
package com.ixvora.student.home.CourseListActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;
import com.ixvora.student.cenment.SingleItemConverter;
import com.ixvora.student.cenment.hook.EventHook;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.outline.task.TaskActivity;
import com.ixvora.student.model.CourseCalendarListResponse;
import com.ixvora.student.model.CourseCalendarResponse;
import com.ixvora.student.model.LiveReplayBundle;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.view.CourseMonthView;
import com.ixvora.student.view.CourseWeekBar;
import com.ixvora.student.view.CourseWeekView;
import com.ixvora.student.view.calendarView.CalendarLayout;
import com.ixvora.student.view.calendarView.CalendarUtil;
import com.ixvora.student.view.calendarView.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListActivity extends BaseActivity implements BaseView, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnViewChangeListener {

    private TextView todayText;
    private ImageView backButton;
    private CalendarLayout calendarLayout;
    private CalendarView calendarView;
    private RecyclerView recyclerView;
    private TextView dateText;
    private ImageView previousButton;
    private ImageView nextButton;

    /**
     * Set only by onViewChange; refreshLiveList reads it to decide whether the header row stays.
     * It starts false.
     */
    private boolean isMonthView;
    /**
     * Display text built from the course_table_date resource; the header row is given this value.
     */
    private String selectedDate;
    /**
     * Query date for the day-list request, built as year-month-day with no zero padding, so month
     * 3 and day 5 end in "-3-5". The retry hook reloads this value.
     */
    private String selectedDay;
    /**
     * Last day-list response; onViewChange reads it to decide whether a header is worth adding.
     */
    private CourseCalendarListResponse listResponse;
    private CourseCalendarResponse calendarResponse;

    private SingleItemConverter adapter;
    private LiveDelegate liveHandler;
    private CourseHeaderItem headerItem;
    /**
     * Reused for each list refresh; it is cleared before being refilled.
     */
    private List<CementModel<?>> items = new ArrayList<>();

    // presenter
    private CourseListPresenter presenter;

    /**
     * Millisecond time from the "calendar_time" extra. It stays 0 when no extra was passed, and
     * scrollToSelectedDate then falls back to now.
     */
    private long calendarTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initState reads calendarView and writes dateText, so views must be
        // found first. The adapter and presenter that initState creates are used by bindListeners
        // and initRecycler. The first loads run last because they need the presenter and
        // calendarTime.
        findViews();
        initState();
        initCalendarView();
        bindListeners();
        initRecycler();
        scrollToSelectedDate();
    }

    private void initState() {
        liveHandler = new LiveDelegate(this);
        adapter = new SingleItemConverter();
        presenter = new CourseListPresenterImpl();
        // Attaching makes this activity the target of the presenter's Message2 posts.
        presenter.attachView(this);

        // A missing extra reads as the default 0, so the calendar's own current date is used.
        if (getIntent().getLongExtra("calendar_time", 0) == 0) {
            selectedDate = String.format(getResources().getString(R.string.course_table_date),
                    calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
            selectedDay = calendarView.getCurYear() + "-" + calendarView.getCurMonth()
                    + "-" + calendarView.getCurDay();
            dateText.setText(String.format(getResources().getString(R.string.course_table_calendar),
                    calendarView.getCurYear(), calendarView.getCurMonth()));
        } else {
            // java.util.Calendar months are zero-based, hence the +1 below to get months 1 to 12.
            calendarTime = getIntent().getLongExtra("calendar_time", 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(calendarTime));
            selectedDate = String.format(getResources().getString(R.string.course_table_date),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            dateText.setText(
                    String.format(getResources().getString(R.string.course_table_calendar),
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1));

            selectedDay = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                    + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_list;
    }

    private void findViews() {
        todayText = findViewById(R.id.tv_today);
        backButton = findViewById(R.id.iv_back);
        calendarLayout = findViewById(R.id.calendarLayout);
        calendarView = findViewById(R.id.calendarView);
        recyclerView = findViewById(R.id.recyclerView);
        dateText = findViewById(R.id.tv_date);
        previousButton = findViewById(R.id.iv_pre);
        nextButton = findViewById(R.id.iv_next);

    }

    private void bindListeners() {
        todayText.setOnClickListener(this::onTodayClick);
        backButton.setOnClickListener(this::onBackClick);
        nextButton.setOnClickListener(this::onNextClick);
        previousButton.setOnClickListener(this::onPreClick);
        calendarView.setOnViewChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        adapter.setOnItemClickListener(this::onItemClick);
        // 空界面
        adapter.addHook(new EventHook<EmptyCourseItem.EmptyCourseViewHolder>(EmptyCourseItem.EmptyCourseViewHolder.class) {
            @Override
            public void onBind(@NonNull View itemView, @NonNull EmptyCourseItem.EmptyCourseViewHolder viewHolder, @NonNull CementAdapter adapter) {
                // The hook binds only the placeholder's button, so taps elsewhere on the empty
                // view do nothing.
                viewHolder.button.setOnClickListener(this::retryLoad);
            }


            // Does nothing while offline. Otherwise it resets the placeholder to the no-courses
            // variant and reloads both the selected day and the visible month.
            private void retryLoad(View view) {
                if (AppUtils.isNetworkConnected()) {
                    adapter.addEmptyItem(new EmptyCourseItem("暂无直播课程", R.drawable.ic_empty, false));
                    presenter.loadDayCourses(selectedDay);
                    // Posting defers the range read until after work already queued on the
                    // calendar's thread.
                    calendarView.post(this::refreshMonthRange);
                }
            }

            // Same range logic as loadCurrentMonth: it uses the first and last entries of the
            // visible month's calendars. If there are none, it falls back to day 01 through the
            // day count that CalendarUtil reports for the current month.
            private void refreshMonthRange() {
                List<com.ixvora.student.view.calendarView.Calendar> monthCalendars = calendarView.getCurrentMonthCalendars();
                if (monthCalendars != null && monthCalendars.size() > 0) {
                    com.ixvora.student.view.calendarView.Calendar start = monthCalendars.get(0);
                    com.ixvora.student.view.calendarView.Calendar end = monthCalendars.get(monthCalendars.size() - 1);
                    String startStr = start.getYear() + "-" + start.getMonth() + "-" + start.getDay();
                    String endStr = end.getYear() + "-" + end.getMonth() + "-" + end.getDay();
                    presenter.loadCalendarRange(startStr, endStr);
                } else {
                    String startStr = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-01";
                    String endStr = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-"
                            + CalendarUtil.getMonthDaysCount(calendarView.getCurYear(), calendarView.getCurMonth());
                    presenter.loadCalendarRange(startStr, endStr);
                }

            }

            @Nullable
            @Override
            public View findView(@NonNull EmptyCourseItem.EmptyCourseViewHolder viewHolder) {
                // The hook attaches to this view.
                return viewHolder.button;
            }
        });
        // 课程点击
        adapter.addHook(new EventHook<LiveCourseItem.LiveItemViewHolder>(LiveCourseItem.LiveItemViewHolder.class) {

            @Override
            public void onBind(@NonNull View itemView, @NonNull LiveCourseItem.LiveItemViewHolder viewHolder, @NonNull CementAdapter adapter) {
                // A fresh listener is set on every bind, so a recycled holder always reports the
                // bean of its current row.
                viewHolder.setListener(new LiveCourseItem.LiveItemClickListener() {
                    @Override
                    public void onLiveClick(View v, CourseCalendarListResponse.ObjBean.LiveListBean bean) {
                        if (bean == null) {
                            return;
                        }
                        // Statuses 2 and 3 go to enterLive, 4 builds a replay bundle for
                        // watchReplay, and any other status is ignored.
                        int liveStatus = bean.getLiveStatus();
                        switch (liveStatus) {
                            case 2:
                            case 3:
                                liveHandler.enterLive(
                                        bean.getLessonId(),
                                        bean.getProductId());
                                break;
                            case 4:
                                LiveReplayBundle bundle = new LiveReplayBundle();
                                bundle.liveId = bean.getLiveId();
                                bundle.productId = bean.getProductId();
                                bundle.lessonId = bean.getLessonId();
                                bundle.liveName = bean.getLiveName();
                                bundle.orderNo = bean.getOrderNo();
                                bundle.canReplay = bean.isCanReplay();
                                liveHandler.watchReplay(bundle);
                                break;
                        }
                    }

                    @Override
                    public void onNotStartedClick(View v, CourseCalendarListResponse.ObjBean.LiveListBean bean) {
                        Intent intent = new Intent(CourseListActivity.this, TaskActivity.class);
                        Bundle bundle = new Bundle();
                        ProductLive live = new ProductLive();
                        live.setLessonId(bean.getLessonId());
                        live.setLiveId(bean.getLiveId());
                        live.setLiveNo(bean.getLiveNo());
                        live.setLiveStatus(bean.getLiveStatus());
                        live.setLiveTime(bean.getLiveTime());
                        live.setName(bean.getLiveName());
                        live.setProductId(bean.getProductId());
                        live.setOrderNo(bean.getOrderNo());
                        bundle.putSerializable("productLive", live);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            @Nullable
            @Override
            public View findView(@NonNull LiveCourseItem.LiveItemViewHolder viewHolder) {
                // The hook attaches to this layout of the course row.
                return viewHolder.stateLayout;
            }
        });
    }

    /**
     * Loads today's list with a freshly built date string and refreshes the header text.
     */
    private void onTodayClick(View v) {
        calendarView.scrollToCurrent();
        String current = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay();
        selectedDate = String.format(getResources().getString(R.string.course_table_date),
                calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        presenter.loadDayCourses(current);
    }

    private void onBackClick(View v) {
        this.finish();
    }

    private void onNextClick(View v) {
        calendarView.scrollToNext();
    }

    private void onPreClick(View v) {
        calendarView.scrollToPre();
    }

    /**
     * Treats the clicked model as a course row. It returns early when either the model or its bean
     * is null, and otherwise opens TaskActivity with the same "productLive" payload as
     * onNotStartedClick.
     */
    private void onItemClick(View view, CementViewHolder viewHolder, int adapterPosition, CementModel clickItem) {
        LiveCourseItem liveCourse = (LiveCourseItem) clickItem;
        if (liveCourse == null) {
            return;
        }
        CourseCalendarListResponse.ObjBean.LiveListBean bean = liveCourse.getLive();
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(CourseListActivity.this, TaskActivity.class);
        Bundle bundle = new Bundle();
        ProductLive live = new ProductLive();
        live.setLessonId(bean.getLessonId());
        live.setLiveId(bean.getLiveId());
        live.setLiveNo(bean.getLiveNo());
        live.setLiveStatus(bean.getLiveStatus());
        live.setLiveTime(bean.getLiveTime());
        live.setName(bean.getLiveName());
        live.setProductId(bean.getProductId());
        live.setOrderNo(bean.getOrderNo());
        bundle.putSerializable("productLive", live);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Starts the adapter with the header showing the initial selectedDate and the no-courses
     * placeholder; the placeholder flag false means it has no retry meaning.
     */
    private void initRecycler() {
        headerItem = new CourseHeaderItem(selectedDate);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.addHeader(headerItem);
        adapter.addEmptyItem(new EmptyCourseItem("暂无直播课程", R.drawable.ic_empty, false));
        recyclerView.setAdapter(adapter);
    }

    private void initCalendarView() {
        // Allows switching between month and week layouts and opens expanded.
        calendarLayout.setModeBothMonthWeekView();
        calendarLayout.expand();
        calendarView.setWeekStarWithSun();

        //设置日历模式
        calendarView.setSelectSingleMode();

        //设置日历显示样式
        calendarView.setWeekBar(CourseWeekBar.class);
        calendarView.setWeekView(CourseWeekView.class);
        calendarView.setMonthView(CourseMonthView.class);
        calendarView.setWeekStarWithSun();
    }

    /**
     * Scrolls the calendar to the passed time, or to now when calendarTime is 0. It then requests
     * that day's list right away, using the same unpadded date format as selectedDay.
     */
    private void scrollToSelectedDate() {
        Calendar c = Calendar.getInstance();
        // without a passed time the calendar stays on today
        if (calendarTime != 0) {
            c.setTime(new Date(calendarTime));
        }
        calendarView.scrollToCalendar(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH),
                true);
        String date = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" +
                c.get(Calendar.DAY_OF_MONTH);
        presenter.loadDayCourses(date);
        // Posted so that the month range is read after work already queued on the calendar's
        // thread, such as the scroll above.
        calendarView.post(this::loadCurrentMonth);
    }

    /**
     * Requests marks from the first to the last entry of the visible month's calendars. If that
     * list is null or empty, it uses day 01 through the CalendarUtil day count.
     */
    private void loadCurrentMonth() {
        List<com.ixvora.student.view.calendarView.Calendar> monthCalendars = calendarView.getCurrentMonthCalendars();
        if (monthCalendars != null && monthCalendars.size() > 0) {
            com.ixvora.student.view.calendarView.Calendar start = monthCalendars.get(0);
            com.ixvora.student.view.calendarView.Calendar end = monthCalendars.get(monthCalendars.size() - 1);
            String startStr = start.getYear() + "-" + start.getMonth() + "-" + start.getDay();
            String endStr = end.getYear() + "-" + end.getMonth() + "-" + end.getDay();
            presenter.loadCalendarRange(startStr, endStr);
        } else {
            String startStr = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-01";
            String endStr = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-"
                    + CalendarUtil.getMonthDaysCount(calendarView.getCurYear(), calendarView.getCurMonth());
            presenter.loadCalendarRange(startStr, endStr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // liveHandler is null only if onCreate stopped before initState.
        if (liveHandler != null) {
            liveHandler.release();
        }
    }

    @Override
    public void toast(String msg) {
        K12App.toast(msg);
    }

    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {
            // calendar marks loaded
            case 4369:
                calendarResponse = (CourseCalendarResponse) msg.obj;
                updateSchemes();
                break;
            // day course list loaded
            case 4370:
                listResponse = (CourseCalendarListResponse) msg.obj;
                refreshLiveList();
                break;
            // day course list failed
            case 4371:
                // Installs the error placeholder, with flag true so its button retries, and then
                // clears the rows so the placeholder is what remains.
                adapter.addEmptyItem(new EmptyCourseItem("数据加载失败，请点击重试", R.drawable.ic_error, true));
                adapter.clear();
                adapter.notifyDataChanged();
                break;
        }
    }

    /**
     * A null body or an empty list clears the rows and the header, leaving the placeholder.
     * Otherwise one LiveCourseItem is built per non-null bean and the adapter items are replaced.
     */
    private void refreshLiveList() {
        if (listResponse == null) {
            return;
        }
        if (listResponse.getObj() == null) {
            adapter.clear();
            adapter.removeHeader();
            adapter.notifyDataChanged();
            return;
        }
        List<CourseCalendarListResponse.ObjBean.LiveListBean> liveList = listResponse.getObj().getLiveList();
        if (liveList == null || liveList.size() <= 0) {
            adapter.clear();
            adapter.removeHeader();
            adapter.notifyDataChanged();
            return;
        }

        items.clear();
        for (CourseCalendarListResponse.ObjBean.LiveListBean bean : listResponse.getObj().getLiveList()) {
            if (bean == null) {
                continue;
            }
            LiveCourseItem item = new LiveCourseItem(bean);
            items.add(item);
        }

        adapter.toItems(items);
        if (!isMonthView) {
            adapter.removeHeader();
        } else {
            adapter.removeHeader();
            adapter.addHeader(headerItem);
            headerItem.setDate(selectedDate);
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Turns each returned day into a calendar mark whose scheme is that day's live count as text,
     * so a count of 3 gives the scheme "3". Each map key is the toString of a calendar built from
     * the same values. A null or empty result returns early and leaves the existing marks as they
     * are.
     */
    private void updateSchemes() {
        if (calendarResponse == null) {
            return;
        }
        List<CourseCalendarResponse.CourseCalendar> schemes = calendarResponse.getObj();
        if (schemes == null || schemes.size() <= 0) {
            return;
        }
        Map<String, com.ixvora.student.view.calendarView.Calendar> map = new HashMap<>();
        for (CourseCalendarResponse.CourseCalendar calendar : schemes) {
            map.put(createCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay(),
                    String.valueOf(calendar.getTodayLiveCount())).toString(),
                    createCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay(),
                            String.valueOf(calendar.getTodayLiveCount())));
        }
        calendarView.setSchemeDate(map);
    }

    private com.ixvora.student.view.calendarView.Calendar createCalendar(int year, int month, int day, String scheme) {
        com.ixvora.student.view.calendarView.Calendar calendar = new com.ixvora.student.view.calendarView.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(scheme);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(com.ixvora.student.view.calendarView.Calendar calendar) {

    }

    /**
     * Updates the month title, then requests marks for the newly shown month. The fallback uses
     * the year and month passed in rather than the calendar's current values.
     */
    @Override
    public void onMonthChange(int year, int month) {
        dateText.setText(
                String.format(getResources().getString(R.string.course_table_calendar),
                        year, month));

        // 获取当月的开始日期和结束日期，进行范围加载
        List<com.ixvora.student.view.calendarView.Calendar> monthCalendars = calendarView.getCurrentMonthCalendars();
        if (monthCalendars != null && monthCalendars.size() > 0) {
            com.ixvora.student.view.calendarView.Calendar start = monthCalendars.get(0);
            com.ixvora.student.view.calendarView.Calendar end = monthCalendars.get(monthCalendars.size() - 1);
            String startStr = start.getYear() + "-" + start.getMonth() + "-" + start.getDay();
            String endStr = end.getYear() + "-" + end.getMonth() + "-" + end.getDay();
            presenter.loadCalendarRange(startStr, endStr);
        } else {
            String startStr = year + "-" + month + "-01";
            String endStr = year + "-" + month + "-" + CalendarUtil.getMonthDaysCount(year, month);
            presenter.loadCalendarRange(startStr, endStr);
        }

    }

    @Override
    public void onCalendarSelect(com.ixvora.student.view.calendarView.Calendar calendar, boolean isClick) {
        // When offline it shows the no-network placeholder with retry on, and drops the header and
        // the rows.
        if (!AppUtils.isNetworkConnected()) {
            adapter.addEmptyItem(new EmptyCourseItem("网络不给力哦~", R.drawable.ic_no_net, true));
            adapter.removeHeader();
            adapter.clear();
            adapter.notifyDataChanged();
        } else {
            // Only selections with isClick true change the selected day and load its list; the
            // placeholder is first reset to the no-courses variant.
            if (isClick) {
                adapter.addEmptyItem(new EmptyCourseItem("暂无直播课程", R.drawable.ic_empty, false));
                selectedDate = String.format(getResources().getString(R.string.course_table_date),
                        calendar.getYear(), calendar.getMonth(), calendar.getDay());
                selectedDay = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                presenter.loadDayCourses(selectedDay);
            }
        }
    }

    @Override
    public void onViewChange(boolean isMonthView) {
        this.isMonthView = isMonthView;

        if (!isMonthView) {
            adapter.removeHeader();
        } else {
            if (listResponse == null) {
                return;
            }
            if (listResponse.getObj() == null) {
                return;
            }
            if (listResponse.getObj().getLiveList() == null || listResponse.getObj().getLiveList().size() <= 0) {
                return;
            }

            headerItem.setDate(selectedDate);
            adapter.addHeader(headerItem);
            recyclerView.scrollToPosition(0);
        }
    }

}
