/*
 * Exposes one shared Retrofit proxy for the two course-calendar endpoints, each posting the
 * caller's map as form fields and returning an RxJava Observable. getCalendarService reads the
 * holder field, which builds the proxy the first time it is called.
 */
package com.ixvora.student.api;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.model.CourseCalendarListResponse;
import com.ixvora.student.model.CourseCalendarResponse;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class CalendarApi {

    public static CalendarService getCalendarService() {
        return InstanceHolder.instance;
    }

    /**
     * ----------------------------*Calendar Api*----------------------------
     */

    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which the JVM does once and under its
         * class-initialization lock, so concurrent first callers share one proxy.
         */
        private static final CalendarService instance = NetworkManager.getInstance(
                BaseApplication.getBaseApplication()).getRetrofit().create(CalendarService.class);
    }

    public interface CalendarService {
        @FormUrlEncoded
        @POST("k12/student/user-live/month-live-num")
        Observable<CourseCalendarResponse> getMonthLiveNum(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("k12/student/user-live/day-live-list")
        Observable<CourseCalendarListResponse> getDayLiveList(@FieldMap Map<String, String> parameters);
    }
}
