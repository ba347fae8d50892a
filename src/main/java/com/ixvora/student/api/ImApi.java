/*
 * Provides the messaging and daily-topic endpoints as one Retrofit proxy, created once by a holder
 * class the first time getImService is called. Most calls post the caller's map as form fields.
 * uploadDayFiles instead sends a multipart body and puts its map into the URL as query parameters.
 * Each method returns an Observable, so the request runs once per subscription, and subscribing
 * again sends it again.
 */
package com.ixvora.student.api;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.home.im.everyday.DailyTaskModel;
import com.ixvora.student.home.im.everyday.DayUploadFileModel;
import com.ixvora.student.home.im.everyday.DaytopicDetailMode;
import com.ixvora.student.home.im.model.IMGetGroupUsersModel;
import com.ixvora.student.home.im.model.IMGetUsersModel;
import com.ixvora.student.home.im.model.IMGroupDetailModel;
import com.ixvora.student.home.im.model.IMUserModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public class ImApi {
    public static ImService getImService() {
        return InstanceHolder.instance;
    }

    /************************************IM SERVICE*******************************/

    private static class InstanceHolder {
        /**
         * Created under the JVM's class-initialization guarantee, so concurrent first callers
         * receive the same proxy.
         */
        private static final ImService instance = NetworkManager.getInstance(
                BaseApplication.getBaseApplication()).getRetrofit().create(ImService.class);
    }

    public interface ImService {
        @FormUrlEncoded
        @POST("/k12/student/im/refresh-token")
        Observable<IMUserModel> refreshToken(@FieldMap Map<String, String> headers);

        /**
         * uriParams are encoded into the URL query string, and each part becomes one section of
         * the multipart body.
         */
        @Multipart
        @POST("/k12/student/upload/files-upload")
        Observable<DayUploadFileModel> uploadDayFiles(@QueryMap Map<String, String> uriParams, @Part List<MultipartBody.Part> parts);

        /**
         * getUsers and getUsersGroups call different paths but decode into the same
         * IMGetUsersModel type.
         */
        @FormUrlEncoded
        @POST("/k12/student/im/get-users")
        Observable<IMGetUsersModel> getUsers(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/im/get-users-groups")
        Observable<IMGetUsersModel> getUsersGroups(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/k12/student/im/group/get-users")
        Observable<IMGetGroupUsersModel> getGroupUsers(@FieldMap Map<String, String> headers);

        @FormUrlEncoded
        @POST("/k12/student/im/group/detail")
        Observable<IMGroupDetailModel> getGroupDetail(@FieldMap Map<String, String> headers);

        @FormUrlEncoded
        @POST("/k12/student/daytopic/get-daytopiclist")
        Observable<DailyTaskModel> getDailyTaskList(@FieldMap Map<String, String> headers);

        @FormUrlEncoded
        @POST("/k12/student/daytopic/get-daytopic")
        Observable<DaytopicDetailMode> getDaytopicDetail(@FieldMap Map<String, String> headers);

        @FormUrlEncoded
        @POST("/k12/student/daytopic/save-student-answer")
        Observable<BaseResponseMode> saveStudentAnswer(@FieldMap Map<String, String> headers);
    }
}
