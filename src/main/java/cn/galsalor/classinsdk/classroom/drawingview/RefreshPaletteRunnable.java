/*
 * Brings the code editor web page up to date for the bridge's user. It marks the owner's editor
 * ready and asks the page to generate app data. It then replays the palettes and ant paths from
 * that user's TextBoardContent, running a clear script when either list is empty, and finally sets
 * the author name.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import org.json.JSONObject;

import java.util.List;

class RefreshPaletteRunnable implements Runnable {

    final EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder;

    RefreshPaletteRunnable(EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public void run() {
        pageHolder.owner.editorReady = true;
        pageHolder.webView.evaluateJavascript("window.classInApp.appDataGen()", null);
        // The result of get(userId) is used without a null check, so content must exist for this
        // user before the runnable runs.
        List<String> palettes = pageHolder.owner.getContent().get(pageHolder.userId).getPalettes();
        if (palettes != null && palettes.size() > 0) {
            for (int i = 0; i < palettes.size(); i++) {
                // The same script runs once for each palette entry and the entries are not passed
                // in, so three palettes mean three identical calls.
                pageHolder.webView.evaluateJavascript("window.classInApp.onPalette(window.classInApp.paletteData())", null);
            }
        } else {
            pageHolder.webView.evaluateJavascript("window.classInApp.onClearPalette()", null);
        }
        List<String> antMoveDatas = pageHolder.owner.getContent().get(pageHolder.userId).getAntPaths();
        if (antMoveDatas != null && antMoveDatas.size() > 0) {
            for (int i = 0; i < antMoveDatas.size(); i++) {
                // As with palettes, the script repeats once for each ant path without passing the
                // path text.
                pageHolder.webView.evaluateJavascript("window.classInApp.onBluepath(window.classInApp.antMoveData())", null);
            }
        } else {
            pageHolder.webView.evaluateJavascript("window.classInApp.onClearAntCave()", null);
        }
        // 昵称作为转义后的字符串字面量传入脚本
        pageHolder.webView.evaluateJavascript("window.classInApp.setAuthor(" + JSONObject.quote(pageHolder.nickname()) + ")", null);
    }
}
