/*
 * Builds signed requests for classroom backend calls and returns the Rx streams from ApiService
 * without subscribing to them. There are two signing schemes. buildSignature hashes the
 * server-clock timestamp with the user id and a salt. The upload and report methods hash the key
 * from Security followed by a timestamp. Each method reads the clock once and sends that same
 * value as its timestamp parameter, so the signed value and the sent value match. One shared
 * instance from getInstance owns the Retrofit service, which is built on a shared OkHttp client.
 */
package cn.galsalor.classinsdk.classroom.api;

import android.os.Build;

import cn.galsalor.classin.eosecurity.Security;
import cn.galsalor.classinsdk.classroom.api2.ApiService;
import cn.galsalor.classinsdk.classroom.network.DefaultRetrofitFactory;
import cn.galsalor.classinsdk.classroom.network.HttpClientHolder;
import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse;
import cn.galsalor.classinsdk.classroom.model.ClassSkinInfos;
import cn.galsalor.classinsdk.classroom.model.StudentComment;
import cn.galsalor.classinsdk.classroom.model.StudentCommentList;
import cn.galsalor.classinsdk.classroom.model.TeacherCommment;
import cn.galsalor.classinsdk.classroom.util.DeviceInfo;
import cn.galsalor.classinsdk.classroom.util.Md5Utils;
import cn.galsalor.classinsdk.classroom.util.ServerClock;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.logic.LogicHub;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassRoomRequests {

    private Map<String, String> headers = new HashMap<>();
    /**
     * Built once per instance from the second OkHttp client of HttpClientHolder; every request
     * method goes through this service.
     */
    private ApiService api = new DefaultRetrofitFactory(HttpClientHolder.INSTANCE.getOkHttpClient2())
            .build().create(ApiService.class);
    private static ClassRoomRequests instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the method
     * itself is synchronized, so two threads making the first call at once still get a single
     * instance.
     */
    public synchronized static ClassRoomRequests getInstance() {
        if (instance == null) {
            synchronized (ClassRoomRequests.class) {
                if (instance == null) {
                    instance = new ClassRoomRequests();
                }
            }
        }
        return instance;
    }

    public Flowable<BaseResponse> submitClassInfo(long uid, String roomInfo, String cloudDisk) {
        int timestamp = currentTimeSeconds();
        String key = buildSignature(timestamp, uid);
        return api.editTextOnline(uid, key, timestamp, roomInfo, cloudDisk);
    }

    public Flowable<BaseResponse<StudentCommentList>> getStudentComments(long uid, long classId) {
        int timestamp = currentTimeSeconds();
        String key = buildSignature(timestamp, uid);
        return api.getStudentComment(uid, key, timestamp, classId);
    }

    /**
     * Uses ServerClock rather than the device clock and truncates to whole seconds, e.g. 12345678
     * ms becomes 12345; the int cast holds seconds only up to Integer.MAX_VALUE.
     */
    public int currentTimeSeconds() {
        return (int) (ServerClock.getInstance().currentTimeMillis() / 1000);
    }

    // 签名：MD5(时间戳 + uid + 盐)
    private String buildSignature(int timestamp, long uid) {
        // Concatenates as text with no separator: timestamp 100 and uid 42 give "10042" followed
        // by the salt, and that string is MD5-hashed. Callers must send the same timestamp they
        // signed.
        String signature = timestamp + String.valueOf(uid) + "YOUR_SIGN_SALT";
        return Md5Utils.md5(signature);
    }

    /**
     * 按皮肤ID获取皮肤信息
     */
    public Flowable<BaseResponse<ClassSkinInfos>> getClassSkinInfo(long uid, long classSkinId) {
        int timestamp = currentTimeSeconds();
        // ApiService methods take the key in different positions; here it comes after the
        // timestamp, while the other calls pass it before.
        return api.getClassSkinInfoById(uid, classSkinId, timestamp, buildSignature(timestamp, uid));
    }

    /**
     * 按教室获取皮肤信息
     */
    public Flowable<BaseResponse<ClassSkinInfos>> getClassSkinInfoByType(long uid, long classId) {
        int timestamp = currentTimeSeconds();
        return api.getDefaultSkinId(uid, classId, timestamp, buildSignature(timestamp, uid));
    }

    /**
     * 上传客户端信息
     */
    public Flowable<BaseResponse> uploadClassDetails(long userId, String serverName, String cloudDisk, int infoSource, int sendNum,
                                              long classId, int camera, String videoDeviceName, int microphone, String audioDeviceName,
                                              int headPhone, String audioOutputName, String clientIp) {
        // Uses the device clock, not ServerClock, and signs with the Security key followed by the
        // timestamp, so the uid is not part of this hash.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String key = Md5Utils.md5(Security.getInstance().getSignKey() + timestamp);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("UserID", String.valueOf(userId));
        paramsMap.put("OperatingSystem", String.format(Locale.CHINA, "Android %s", Build.VERSION.RELEASE));
        paramsMap.put("ServerName", serverName);
        paramsMap.put("ClientIP", clientIp);
        paramsMap.put("CloudDisk", cloudDisk);
        paramsMap.put("Mac", DeviceInfo.MacAddress.getMacAddress(AppContext.getApplication()));
        paramsMap.put("CPU", DeviceInfo.getDeviceInfo());
        paramsMap.put("infoSource", String.valueOf(infoSource));
        paramsMap.put("sendNum", String.valueOf(sendNum));
        paramsMap.put("ClassInVersion", LogicHub.INSTANCE.getSdkInfo().getVersion());
        // Device fields are only added for a positive classId; with 0 or a negative id the map
        // holds just the user, system, client and version entries plus key and timestamp.
        if (classId > 0) {
            paramsMap.put("classId", String.valueOf(classId));
            paramsMap.put("Camera", String.valueOf(camera));
            paramsMap.put("EEO_VIDEO_DEVICE_NAME", videoDeviceName);
            paramsMap.put("Microphone", String.valueOf(microphone));
            paramsMap.put("EEO_AUDIO_DEVICE_NAME", audioDeviceName);
            paramsMap.put("HeadPhone", String.valueOf(headPhone));
            paramsMap.put("EEO_AUDIO_OUTPUT_NAME", audioOutputName);
        }
        paramsMap.put("key", key);
        paramsMap.put("timestamp", String.valueOf(timestamp));
        return api.autoCheck(paramsMap);
    }


    //提交网络详情
    public Observable<BaseResponse> submitNetworkReport(long uid, int[] netInfo, long classId, String mediaServerIp) {
        // Requires exactly five counters in the order good, normal, bad, poor, total; any other
        // input returns null instead of an Observable, so callers must check before subscribing.
        if (netInfo == null || netInfo.length != 5) {
            return null;
        }
        int time = (int) (System.currentTimeMillis() / 1000);
        String key = Md5Utils.md5(Security.getInstance().getSignKey() + time);
        JSONObject jsonObject = new JSONObject();
        String jsonParam = "";
        // If a put fails, jsonParam stays empty and the request is still sent with an empty
        // NetworkDetails value.
        try {
            jsonObject.put("good", netInfo[0]);
            jsonObject.put("normal", netInfo[1]);
            jsonObject.put("bad", netInfo[2]);
            jsonObject.put("poor", netInfo[3]);
            jsonObject.put("total", netInfo[4]);
            jsonParam = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", key);
        paramMap.put("timestamp", String.valueOf(time));
        paramMap.put("UserID", String.valueOf(uid));
        paramMap.put("NetworkDetails", jsonParam);
        paramMap.put("classId", String.valueOf(classId));
        paramMap.put("mediaServer",mediaServerIp);
        return api.networkDetails(paramMap);
    }

    public Flowable<BaseResponse> uploadSkinImage(long classId, long sender, boolean isTeacher, byte[] buffer,
                                           int picType, String picGroup, long sid) {
        int timestamp = currentTimeSeconds();
        // Signed like uploadClassDetails but with the server-clock timestamp; the same value is
        // also sent as addtime.
        String key = Md5Utils.md5(Security.getInstance().getSignKey() + timestamp);
        String isT = isTeacher ? "True" : "False";
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        params.put("key", createTextBody(key));
        params.put("timestamp", createTextBody(String.valueOf(timestamp)));
        params.put("classid", createTextBody(String.valueOf(classId)));
        params.put("addtime", createTextBody(String.valueOf(timestamp)));
        params.put("uid", createTextBody(String.valueOf(sender)));
        params.put("is_t", createTextBody(isT));
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), buffer);
        // The quote characters in this key close the part name and add a filename attribute. When
        // the key is written inside a quoted multipart name, the image part is named save_data and
        // gets a random UUID as its file name.
        params.put("save_data\"; filename=\"" + UUID.randomUUID(), body);
        params.put("picType", createTextBody(String.valueOf(picType)));
        // picGroup is optional; when it is null the part is left out rather than sent empty.
        if (picGroup != null)
            params.put("picGroup", createTextBody(picGroup));
        params.put("SID", createTextBody(String.valueOf(sid)));
        return api.uploadMonitorPic(params);
    }

    /**
     * Wraps any string as a text/plain body for the multipart map; despite the parameter name, it
     * is used for every text field.
     */
    public RequestBody createTextBody(String key) {
        return RequestBody.create(MediaType.parse("text/plain"), key);
    }

    public Observable<BaseResponse> submitStudentComments(long uid, long classId, List<StudentComment> studentComments) {
        int timeSeconds = currentTimeSeconds();
        String key = buildSignature(timeSeconds, uid);
        // Values are boxed numbers and strings; this endpoint uses the names SID, safeKey and
        // timeStamp rather than the key and timestamp names used by the other calls.
        Map<String, Object> params = new HashMap<>();
        params.put("SID", uid);
        params.put("safeKey", key);
        params.put("timeStamp", timeSeconds);
        params.put("classId", classId);
        JSONArray jsonArray = new JSONArray();
        // Each comment becomes one JSON object. An entry whose put throws is skipped while the
        // rest are still sent, and an empty list sends "[]".
        for (int i = 0; i < studentComments.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("studentUid", studentComments.get(i).getStudentUid());
                jsonObject.put("awardNum", studentComments.get(i).getAwardNum());
                jsonObject.put("starNum", studentComments.get(i).getStarNum());
                jsonObject.put("comment", studentComments.get(i).getComment());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("studInfo", jsonArray.toString());
        return api.updateStudentComment(params);
    }

    public Observable<BaseResponse<TeacherCommment>> getTeacherComment(long uid, long classId, long sid) {
        // Both teacher-comment calls sign with uid through buildSignature and pass the signed
        // timestamp along with classId and sid.
        int timeSeconds = currentTimeSeconds();
        return api.getTeacherComment(uid, buildSignature(timeSeconds, uid), timeSeconds, classId, sid);
    }

    public Observable<BaseResponse> submitFeedback(long uid, long classId, long sid, int starNum, String comment) {
        int timeSeconds = currentTimeSeconds();
        return api.updateTeacherComment(uid, buildSignature(timeSeconds, uid), timeSeconds, classId, sid, starNum, comment);
    }
}
