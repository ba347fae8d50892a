/*
 * Declares the Retrofit endpoints for the classroom backend. Each method posts its arguments to a
 * PHP script with a fixed action query. Retrofit parses the reply into a BaseResponse wrapper,
 * delivered through an RxJava Flowable or Observable that sends nothing until it is subscribed.
 * Form-encoded methods send each @Field as a name=value pair, the @FieldMap methods leave the
 * whole field set to the caller, and the multipart method sends each map entry as its own part.
 * The interface keeps no state, and callers get an implementation from a Retrofit instance.
 */
package cn.galsalor.classinsdk.classroom.api2;

import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse;
import cn.galsalor.classinsdk.classroom.model.ClassSkinInfos;
import cn.galsalor.classinsdk.classroom.model.StudentCommentList;
import cn.galsalor.classinsdk.classroom.model.TeacherCommment;

import io.reactivex.Observable;
import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface ApiService {

    /**
     * Fetches the default skin for SID and CID. This call and getClassSkinInfoById send signKey,
     * while the comment calls send safeKey.
     */
    @FormUrlEncoded
    @POST("api/classin.api.php?action=getDefaultClassSkinId")
    Flowable<BaseResponse<ClassSkinInfos>> getDefaultSkinId(@Field("SID") long sId,
                                                          @Field("CID") long cId,
                                                          @Field("timeStamp") int timeStamp,
                                                          @Field("signKey") String signKey);

    /**
     * The Java parameter uid is sent under the form name SID and cid under classId. The body is
     * parsed into a StudentCommentList.
     */
    @FormUrlEncoded
    @POST("api/classin.api.php?action=getStudentComment")
    Flowable<BaseResponse<StudentCommentList>> getStudentComment(@Field("SID") long uid,
                                                               @Field("safeKey") String token,
                                                               @Field("timeStamp") int timeStamp,
                                                               @Field("classId") long cid);

    /**
     * Returns a raw BaseResponse, so any payload is not mapped to a model. userFieldId is sent
     * under the name userFileId.
     */
    @FormUrlEncoded
    @POST("api/cloud.api.php?action=editTextOnline")
    Flowable<BaseResponse> editTextOnline(@Field("UID") long uid,
                                        @Field("safeKey") String token,
                                        @Field("timeStamp") int timeStamp,
                                        @Field("userFileId") String userFieldId,
                                        @Field("content") String content);

    /**
     * The caller must put every form field into params, including any key or timestamp. Retrofit
     * rejects null keys or values in a field map.
     */
    @FormUrlEncoded
    @POST("api/user.api.php?action=autoCheck")
    Flowable<BaseResponse> autoCheck(@FieldMap Map<String, String> params);


    /**
     * Unlike the skin and file calls, the teacher-comment pair returns Observable, so there is no
     * backpressure handling.
     */
    @FormUrlEncoded
    @POST("api/classin.api.php?action=getTeacherComment")
    Observable<BaseResponse<TeacherCommment>> getTeacherComment(@Field("SID") long sId,
                                                            @Field("safeKey") String safeKey,
                                                            @Field("timeStamp") int timeStamp,
                                                            @Field("classId") long classId,
                                                            @Field("studentUid") long studentUid);

    /**
     * Sends starNum and comment for one studentUid in classId. Being form-encoded, non-ASCII
     * comment text is percent-encoded.
     */
    @FormUrlEncoded
    @POST("api/classin.api.php?action=updateTeacherComment")
    Observable<BaseResponse> updateTeacherComment(@Field("SID") long sId,
                                              @Field("safeKey") String safeKey,
                                              @Field("timeStamp") int timeStamp,
                                              @Field("classId") long classId,
                                              @Field("studentUid") long studentUid,
                                              @Field("starNum") int starNum,
                                              @Field("comment") String comment);


    /**
     * Each map key becomes a part name, and its RequestBody supplies that part's content and media
     * type.
     */
    @Multipart
    @POST("api/file.api.php?action=putMonitorPic")
    Flowable<BaseResponse> uploadMonitorPic(@PartMap Map<String, RequestBody> params);


    /**
     * Takes the same fields as getDefaultSkinId except that skinId replaces CID, and it targets
     * the getClassSkinInfoByIdNew action.
     */
    @FormUrlEncoded
    @POST("api/classin.api.php?action=getClassSkinInfoByIdNew")
    Flowable<BaseResponse<ClassSkinInfos>> getClassSkinInfoById(@Field("SID") long sId,
                                                              @Field("skinId") long skinId,
                                                              @Field("timeStamp") int timeStamp,
                                                              @Field("signKey") String signKey);


    @FormUrlEncoded
    @POST("api/user.api.php?action=networkDetails")
    Observable<BaseResponse> networkDetails(@FieldMap Map<String, String> params);

    /**
     * Values are Objects, and Retrofit turns each into a string (by default its toString) before
     * encoding.
     */
    @FormUrlEncoded
    @POST("api/classin.api.php?action=updateStudentComment")
    Observable<BaseResponse> updateStudentComment(@FieldMap Map<String, Object> params);
}
