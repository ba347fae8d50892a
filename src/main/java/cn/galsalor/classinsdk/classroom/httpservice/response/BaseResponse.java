/*
 * Generic envelope that Gson fills from a response body. The "data" member becomes the typed
 * payload T, and "error_info" becomes an ErrorInfo. Both are read through getters and can be
 * replaced through setters.
 */
package cn.galsalor.classinsdk.classroom.httpservice.response;

import com.google.gson.annotations.SerializedName;

/**
 *请求响应body
 * @param <T>   具体的请求响应实体, 对应http body中的data字段
 */

public class BaseResponse<T> {

    // response 对应的数据对象
    @SerializedName("data")
    private T data;
    // 错误码对象
    @SerializedName("error_info")
    private ErrorInfo errorInfo;

    /**
     * 获取http body中的data字段
     */
    public T getData() {
        return data;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

}
