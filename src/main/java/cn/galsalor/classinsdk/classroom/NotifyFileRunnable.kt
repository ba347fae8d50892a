/*
 * Deferred half of onTextFile: on the UI thread it closes the indicator, then passes the text
 * content to the document controller through addEdu.
 */
package cn.galsalor.classinsdk.classroom

/**
 * 设置文本文档
 */
internal class NotifyFileRunnable(val owner: ClassRoomFileListener, val fileId: String, val fileName: String,
                                  val fileContent: String) : Runnable {

    override fun run() {
        ClassRoomActivity.getPopupWindow(owner.activity)?.closeIndicator()
        ClassRoomActivity.getDocumentController(owner.activity)?.addEdu(fileId, fileName, fileContent)
    }
}
