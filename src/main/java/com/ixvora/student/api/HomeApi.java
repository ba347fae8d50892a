/*
 * Holds one lazily created Retrofit proxy for home-screen calls: the home index, switching and
 * updating the grade, pop-up adverts with their log reporting, and cart counts. Every method posts
 * a form built from the caller's map and returns an Observable that sends the request only when
 * subscribed.
 */
package com.ixvora.student.api;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.model.ActivityResponse;
import com.ixvora.student.model.CartNumberResponse;
import com.ixvora.student.model.IndexCourseResponse;
import com.ixvora.student.model.IndexGradeResponse;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class HomeApi {

    public static HomeService getHomeService() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * Initialized once, when getHomeService first touches InstanceHolder. Class initialization
         * is thread-safe, so no explicit lock is needed.
         */
        private static final HomeService instance = NetworkManager.getInstance(
                BaseApplication.getBaseApplication()).getRetrofit().create(HomeService.class);
    }

    public interface HomeService {
        /**
         * Paths have no leading slash, so Retrofit appends them to the base URL's path rather than
         * resolving them from the host root.
         */
        @FormUrlEncoded
        @POST("k12/student/home/index")
        Observable<IndexCourseResponse> getHomeIndex(@FieldMap Map<String, String> parameters);

        /**
         * switchGrade and updateGrade both decode into IndexGradeResponse.
         */
        @FormUrlEncoded
        @POST("k12/student/home/grade/switch")
        Observable<IndexGradeResponse> switchGrade(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("k12/student/home/grade/update")
        Observable<IndexGradeResponse> updateGrade(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("ixleria/check/pop/advert")
        Observable<ActivityResponse> getPopAdvert(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("ixleria/report/advert/log")
        Observable<BaseResponseMode> reportAdvertLog(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("k12/student/shopping-cart/course-count")
        Observable<CartNumberResponse> getCartCount(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("k12/student/shopping-cart/merge-course-count")
        Observable<CartNumberResponse> getMergedCartCount(@FieldMap Map<String, String> parameters);

    }
}
