package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classinsdk.classroom.commonview.EOWebView

/**
 * Web client of the cloud-disk window: pages and links of the cloud disk open inside the window's
 * own web view.
 */
class CloudWebViewClient(panel: ClassroomPanel) : EOWebView.WeakWebViewClient(panel.webView)
