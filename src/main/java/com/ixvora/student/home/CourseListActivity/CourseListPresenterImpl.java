/*
 * Runs the course screen's two network loads and returns each result to the attached view as a
 * Message2. Both requests put their own keys together with "sid" from AppPrefs into a map, pass it
 * through NetworkManager.getRequestMap, and send the resulting Observable with requestByRxJava. A
 * range result is posted with what = 4369 and a day list with 4370. A range error is only passed
 * to BaseApplication.dealWithException. A day-list error hides the loading indicator and also
 * posts 4371 with no payload.
 */
package com.ixvora.student.home.CourseListActivity;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.api.CalendarApi;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.CourseCalendarListResponse;
import com.ixvora.student.model.CourseCalendarResponse;
import com.ixvora.student.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CourseListPresenterImpl extends CourseListPresenter {
    @Override
    public void loadCalendarRange(String start, String end) {
        Map<String, String> paramsMap = new HashMap<>();
        // The activity passes start and end as unpadded year-month-day strings.
        paramsMap.put("startTime", start);
        paramsMap.put("endTime", end);
        paramsMap.put("sid", AppPrefs.getSid());

        Map<String, String> realMap = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRequestMap(paramsMap);
        Observable<CourseCalendarResponse> observable = CalendarApi.getCalendarService().getMonthLiveNum(realMap);
        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(observable, new BaseResponseCallback() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(Object data) {
                        CourseCalendarResponse result = (CourseCalendarResponse) data;
                        postCalendar(result);
                    }

                    private void postCalendar(CourseCalendarResponse response) {
                        // The response object is attached as obj, and the activity casts it back
                        // by the code.
                        Message2 message = Message2.obtain(getView());
                        message.what = 4369;
                        message.obj = response;
                        message.send();
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        BaseApplication.dealWithException(e);
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

    @Override
    public void loadDayCourses(String date) {
        Map<String, String> paramsMap = new HashMap<>();
        // Same unpadded year-month-day format that the activity stores in selectedDay.
        paramsMap.put("date", date);
        paramsMap.put("sid", AppPrefs.getSid());

        Map<String, String> realMap = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRequestMap(paramsMap);
        Observable<CourseCalendarListResponse> observable = CalendarApi.getCalendarService().getDayLiveList(realMap);
        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(observable, new BaseResponseCallback() {
                    @Override
                    public void onRequestPre() {
                        // Guards against a detached view; the same check is repeated in the error
                        // and completion callbacks.
                        if (getView() == null) {
                            return;
                        }
                        getView().showJumpFrogLoading();
                    }

                    @Override
                    public void requestSuccess(Object data) {
                        CourseCalendarListResponse result = (CourseCalendarListResponse) data;
                        postList(result);
                    }

                    private void postList(CourseCalendarListResponse response) {
                        Message2 message = Message2.obtain(getView());
                        message.what = 4370;
                        message.obj = response;
                        message.send();
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        // Without a view, no failure message is posted and the exception is not
                        // passed on either.
                        if (getView() == null) {
                            return;
                        }
                        // The loading indicator is hidden before the failure code is sent, so the
                        // error placeholder is not left under the indicator.
                        getView().hideJumpFrogLoading();
                        BaseApplication.dealWithException(e);
                        Message2 message = Message2.obtain(getView());
                        message.what = 4371;
                        message.send();
                    }

                    @Override
                    public void onRequestComplete() {
                        if (getView() == null) {
                            return;
                        }
                        // Hides the indicator that onRequestPre showed.
                        getView().hideJumpFrogLoading();
                    }
                });
    }
}
