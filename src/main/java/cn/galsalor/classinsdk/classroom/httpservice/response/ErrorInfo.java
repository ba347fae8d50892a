/*
 * Gson-mapped error block with a numeric errno and a text error. Members absent from the JSON keep
 * their defaults, 0 and null.
 */
package cn.galsalor.classinsdk.classroom.httpservice.response;

import com.google.gson.annotations.SerializedName;

public class ErrorInfo {

    /**
     * 错误码
     */
    @SerializedName("errno")
    private int errno;
    // 错误信息
    @SerializedName("error")
    private String error;

    public int getErrno() {
        return errno;
    }

    public String getError() {
        return error;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setError(String error) {
        this.error = error;
    }
}
