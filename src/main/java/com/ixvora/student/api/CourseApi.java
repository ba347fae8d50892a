/*
 * Declares the course, live, replay and homework endpoints as one Retrofit interface and hands out
 * a proxy of it through getCourseService. The proxy is made on the first call and kept in a static
 * field for later calls. Most methods return Observables, so the request starts only when
 * something subscribes. getMyCourse and getLessonUpdate return Call objects instead, which the
 * caller must execute or enqueue itself.
 */
package com.ixvora.student.api;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.model.AttendanceResponse;
import com.ixvora.student.model.CacheListResponse;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.model.CourseOutLineResponse;
import com.ixvora.student.model.CourseSubjectResponse;
import com.ixvora.student.model.CourseTaskResponse;
import com.ixvora.student.model.HomeWorkStatusResponse;
import com.ixvora.student.model.LiveReplayResponse;
import com.ixvora.student.model.LiveResponse;
import com.ixvora.student.model.RecentLiveResponse;
import com.ixvora.student.model.WorkInfoResponse;
import com.ixvora.student.model.WxCallBackResponse;
import com.ixvora.student.olddata.UpgradeLessonResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public class CourseApi {

    /**
     * Null until getCourseService first runs, and only that method assigns it.
     */
    private static CourseService service = null;

    public static CourseService getCourseService() {
        // Once the field is set, later calls skip creation and return the same proxy.
        if (service == null) {
            service = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(CourseService.class);
        }
        return service;
    }

    public interface CourseService {
        /**
         * Paths here start with a slash, so Retrofit resolves them from the host root and drops
         * any path segment of the base URL.
         */
        @FormUrlEncoded
        @POST("/k12/student/user-product/my-course")
        Call<CourseListResponse> getMyCourse(@FieldMap Map<String, String> parameters);

        /**
         * Returns a one-shot Call. Each Call may be executed or enqueued only once, and clone
         * gives a fresh one for a retry.
         */
        @FormUrlEncoded
        @POST("/k12/student/app-update/lesson")
        Call<UpgradeLessonResponse> getLessonUpdate(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/user-live/recent-live")
        Observable<RecentLiveResponse> getRecentLive(@FieldMap Map<String, String> parameters);

        /**
         * The v2 path decodes into the same CourseListResponse as getMyCourse, but it is delivered
         * through an Observable rather than a Call.
         */
        @FormUrlEncoded
        @POST("/k12/student/user-product/my-course/v2")
        Observable<CourseListResponse> getMyCourseV2(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/user-product/subject-list")
        Observable<CourseSubjectResponse> getSubjectList(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/user-product/course-outline/v2")
        Observable<CourseOutLineResponse> getCourseOutline(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/replay/product-replay-list")
        Observable<CacheListResponse> getProductReplayList(@FieldMap Map<String, String> headers);

        @FormUrlEncoded
        @POST("/k12/student/attendance/lesson-attendance")
        Observable<AttendanceResponse> getLessonAttendance(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/live/goto-live")
        Observable<LiveResponse> gotoLive(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/user-study/resource-info")
        Observable<BaseResponseMode> getResourceInfo(@FieldMap Map<String, String> parameters);

        /**
         * Multipart request: each part in the list becomes one section of the body, and the caller
         * builds the parts with their own names and media types.
         */
        @Multipart
        @POST("/k12/student/user-study/work-resource")
        Observable<BaseResponseMode> uploadWorkResource(@Part List<MultipartBody.Part> parts);

        @FormUrlEncoded
        @POST("/k12/student/replay/get")
        Observable<LiveReplayResponse> getLiveReplay(@FieldMap Map<String, String> parameters);

        /**
         * The absolute URL overrides the Retrofit base URL, so this call goes to an outside host
         * rather than the app's own server. The map entries are appended to the GET as query
         * parameters.
         */
        @GET("https://api.weixin.qq.com/cgi-bin/token")
        Observable<WxCallBackResponse> getWxAccessToken(@QueryMap Map<String, String> paramsMap);

        @FormUrlEncoded
        @POST("/k12/student/send/wx/template")
        Observable<BaseResponseMode> sendWxTemplate(@FieldMap Map<String, String> requestMap);

        @FormUrlEncoded
        @POST("/k12/student/user-live/study-info/v2")
        Observable<CourseTaskResponse> getStudyInfo(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/user-study/homework-status")
        Observable<HomeWorkStatusResponse> getHomeworkStatus(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/user-study/work-info")
        Observable<WorkInfoResponse> getWorkInfo(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/replay/create-process")
        Observable<BaseResponseMode> createReplayProcess(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/replay/progress-report")
        Observable<BaseResponseMode> reportReplayProgress(@FieldMap Map<String, String> parameters);

    }


}
