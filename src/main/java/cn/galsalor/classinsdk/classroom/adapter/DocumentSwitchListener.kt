/*
 * Receives the tapped document and its position from DocumentSwitchAdapter.
 */
package cn.galsalor.classinsdk.classroom.adapter

import cn.galsalor.classinsdk.classroom.document.switchover.CodeLanguage

/**
 * 白板文件切换监听
 */
interface DocumentSwitchListener {
    fun onDocumentSelected(document: CodeLanguage, position: Int)
}
