/*
 * Supplies a single Retrofit proxy for study-mind and messaging-contact requests, created by a
 * holder class on the first getMindService call. Each method sends the caller's map as form fields
 * and returns an Observable.
 */
package com.ixvora.student.api;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.model.ContactResponse;
import com.ixvora.student.model.SearchResponse;
import com.ixvora.student.model.StudyMindResponse;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MindApi {
    public static MindService getMindService() {
        return InstanceHolder.instance;
    }

    /************************************MIND SERVICE*******************************/

    private static class InstanceHolder {
        /**
         * The proxy is built once, when InstanceHolder initializes. The JVM serializes that step,
         * so concurrent first callers share the same proxy.
         */
        private static final MindService instance = NetworkManager.getInstance(
                BaseApplication.getBaseApplication()).getRetrofit().create(MindService.class);
    }

    public interface MindService {
        @FormUrlEncoded
        @POST("")
        Observable<StudyMindResponse> getStudyMind(@FieldMap Map<String, String> parameters);

        /**
         * The path has no leading slash, so Retrofit appends it to the base URL's path.
         */
        @FormUrlEncoded
        @POST("k12/student/im/contact")
        Observable<ContactResponse> getContacts(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("k12/student/im/contact")
        Observable<ContactResponse> getContactsList(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("k12/student/im/search")
        Observable<SearchResponse> searchContacts(@FieldMap Map<String, String> parameters);
    }
}
