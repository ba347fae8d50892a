/*
 * Receives fetchText results: the decoded text and completion, or a failure message.
 */
package cn.galsalor.classinsdk.classroom.download;

public interface TextCallback {
    void onText(String text);
    void onFailure(String msg);
    void onComplete();
}
