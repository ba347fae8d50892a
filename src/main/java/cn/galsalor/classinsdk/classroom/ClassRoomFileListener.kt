/*
 * Routes cloud-file open events from the classroom panel to the activity's display controllers.
 * Most callbacks close the popup indicator and then pass the file to the document or whiteboard
 * controller. A null popup or controller just skips that step through the safe calls.
 */
package cn.galsalor.classinsdk.classroom

import android.widget.RelativeLayout
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.chatinput.ClassroomPanel

/*
 * 文件打开回调的监听
 */
class ClassRoomFileListener internal constructor(val activity: ClassRoomActivity) : ClassroomPanel.CloudCallback {

    /**
     * Page count, size and privilege go to addPpt unchecked, so zero or negative values pass
     * through as given.
     */
    override fun onH5Ppt(fileId: String, fileName: String, pageTotal: Int, width: Int, height: Int, privilege: Boolean) {
        ClassRoomActivity.getPopupWindow(activity)?.closeIndicator()
        ClassRoomActivity.getDocumentController(activity)?.addPpt(fileId, fileName, pageTotal, width, height, privilege)
    }

    /**
     * Edu urls open as PDFs through their pdfUrl, just as onTextOpen does.
     */
    override fun onOpenEdurl(fileId: String, fileName: String, pdfUrl: String) {
        ClassRoomActivity.getPopupWindow(activity)?.closeIndicator()
        ClassRoomActivity.getDocumentController(activity)?.addPdf(fileId, fileName, pdfUrl)
    }

    override fun onPptFile(fileId: String, fileName: String, pageTotal: Int, width: Int, height: Int, privilege: Boolean) {
    }

    override fun onTextOpen(fileId: String, fileName: String, pdfUrl: String) {
        ClassRoomActivity.getPopupWindow(activity)?.closeIndicator()
        ClassRoomActivity.getDocumentController(activity)?.addPdf(fileId, fileName, pdfUrl)
    }

    override fun onClose() {
        ClassRoomActivity.getPopupWindow(activity)?.closeIndicator()
    }

    override fun onVideoFile(fileId: String, fileName: String, serverDataPathDataFileInfoPath: String, duration: String, dataFileInfoResolution: String) {
        ClassRoomActivity.getPopupWindow(activity)?.closeIndicator()
        ClassRoomActivity.getDocumentController(activity)?.addVideo(fileId, fileName, serverDataPathDataFileInfoPath, duration, dataFileInfoResolution)
    }

    /**
     * Third-party files open through addWebApp with path, fileSrc and resolution forwarded as the
     * raw strings received.
     */
    override fun onThirdPartyFile(fileId: String, fileName: String, path: String, fileSrc: String, resolution: String) {
        ClassRoomActivity.getPopupWindow(activity)?.closeIndicator()
        ClassRoomActivity.getDocumentController(activity)?.addWebApp(fileId, fileName, path, fileSrc,
                resolution)
    }

    /**
     * An edb url is applied at once as the whiteboard background, while an edt url is posted and
     * goes to the theme controller.
     */
    override fun onEdbUrl(fileId: String, url: String) {
        ClassRoomActivity.getPopupWindow(activity)?.closeIndicator()
        ClassRoomActivity.getWhiteboardController(activity)?.applyBackground(url)
    }

    /**
     * A plain url is added to the whiteboard as text under its fileId.
     */
    override fun onUrl(fileId: String, fileUrl: String)
    {
        ClassRoomActivity.getPopupWindow(activity)?.closeIndicator()
        ClassRoomActivity.getWhiteboardController(activity)?.addText(fileId, fileUrl)
    }

    override fun onAudioFile(fileId: String, fileName: String, path: String, duration: String, title: String) {
        ClassRoomActivity.getPopupWindow(activity)?.closeIndicator()
        ClassRoomActivity.getDocumentController(activity)?.addAudio(fileId, fileName, path, duration, title)
    }

    /**
     * View.post defers the work to the UI thread's queue, where NotifyUrlRunnable closes the
     * indicator and toggles the theme background.
     */
    override fun onEdtUrl(fileUrl: String) {
        // The non-null assertion throws if the current layout has no drawing area, so this must
        // fire only while the classroom layout is shown.
        val rootView = activity.findViewById<RelativeLayout>(R.id.class_in_room_drawing_area_rl)!!
        rootView.post(NotifyUrlRunnable(this, fileUrl))
    }

    /**
     * Despite the callback name, the url goes to addCoder, not addPdf.
     */
    override fun onPdfFile(fileId: String, fileName: String, fileUrl: String) {
        ClassRoomActivity.getPopupWindow(activity)?.closeIndicator()
        ClassRoomActivity.getDocumentController(activity)?.addCoder(fileId, fileName, fileUrl)
    }

    /**
     * Posted like onEdtUrl; the indicator is closed inside the runnable, not here.
     */
    override fun onTextFile(fileId: String, fileName: String, fileContent: String) {
        val rootView = activity.findViewById<RelativeLayout>(R.id.class_in_room_drawing_area_rl)!!
        rootView.post(NotifyFileRunnable(this, fileId, fileName, fileContent))
    }

}
