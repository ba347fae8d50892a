/*
 * Runs after the coder page has loaded: it replays saved state into the page's script bridge, then
 * sets pageLoaded and hides the error layout. It does nothing if the web view is already null.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.util.FileTypes;

import org.json.JSONObject;

class DocumentCoderLoadFinishTask implements Runnable {
    final DocumentCoderView.JsBridge target;

    DocumentCoderLoadFinishTask(DocumentCoderView.JsBridge jsBridge) {
        this.target = jsBridge;
    }

    @Override
    public void run() {
        if (target.coderView.webView == null) {
            return;
        }
        if (target.coderView.openModeSelf) {
            // Only in self-open mode is the page asked to generate its app data.
            target.coderView.webView.evaluateJavascript("window.classInApp.appDataGen()", null);
        }
        if (target.coderView.getPalettesList().size() > 0) {
            // One onPalette call is made per stored palette entry, and each call asks the page's
            // paletteData for its data, so the call count follows the list size.
            for (int i = 0; i < target.coderView.getPalettesList().size(); i++) {
                target.coderView.webView.evaluateJavascript("window.classInApp.onPalette(window.classInApp.paletteData())", null);
            }
        } else {
            target.coderView.webView.evaluateJavascript("window.classInApp.onClearPalette()", null);
        }
        // JSONObject.quote makes the extension and the nickname valid script string literals even
        // when they contain quotes or backslashes.
        target.coderView.webView.evaluateJavascript("window.classInApp.setEditorLang(" + JSONObject.quote(FileTypes.getExtension(target.coderView.getTitleStr())) + ")", null);
        target.coderView.webView.evaluateJavascript("window.classInApp.setAuthor(" + JSONObject.quote(target.nickname()) + ")", null);
        if (target.coderView.getAntMoves().size() > 0) {
            for (int i = 0; i < target.coderView.getAntMoves().size(); i++) {
                // Ant moves are replayed the same way, with one onBluepath call per stored entry.
                target.coderView.webView.evaluateJavascript("window.classInApp.onBluepath(window.classInApp.antMoveData())", null);
            }
        } else {
            target.coderView.webView.evaluateJavascript("window.classInApp.onClearAntCave()", null);
        }
        target.coderView.pageLoaded = true;
        if (target.coderView.isErrorLayoutShown()) {
            target.coderView.getErrorLayout().setVisibility(View.GONE);
        }
        EOLogger.d("document", "D---->onLoadFinish=true");
    }
}
