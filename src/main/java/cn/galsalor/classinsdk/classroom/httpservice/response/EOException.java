/*
 * Checked exception that keeps an integer error code, readable via getErrorCode, with or without a
 * message. The code is fixed at construction.
 */
package cn.galsalor.classinsdk.classroom.httpservice.response;

/**
 * 请求返回请求体中错误码对应的异常定义
 * 对应BaseResponse中的ErrorInfo
 */
public class EOException extends Exception {

    // 错误码
    private int errorCode;

    public EOException(int code) {
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public EOException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }
}
