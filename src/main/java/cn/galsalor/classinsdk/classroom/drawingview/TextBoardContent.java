/*
 * Holds one user's text-board state: the web view, the ant paths, the realtime palette entries and
 * the editor language, which starts as Text.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import cn.galsalor.classinsdk.classroom.commonview.EOWebView;

import java.util.ArrayList;
import java.util.List;

public class TextBoardContent {

    private EOWebView webView;

    private List<String> antPaths;//蚂蚁的行走路线
    private List<String> palettes;//实时模式的内容

    private String language = "Text";//默认为text

    public void setWebView(EOWebView webView) {
        this.webView = webView;
    }

    public EOWebView getWebView() {
        return webView;
    }

    public List<String> getAntPaths() {
        // Ant paths are created on first use, so this getter never returns null, while getPalettes
        // returns null until a list is set.
        if (antPaths == null){
            antPaths = new ArrayList<>();
        }
        return antPaths;
    }


    public List<String> getPalettes() {
        return palettes;
    }

    /**
     * A null set here is replaced by a new empty list on the next getAntPaths call.
     */
    public void setAntPaths(List<String> antPaths) {
        this.antPaths = antPaths;
    }

    public void setPalettes(List<String> palettes) {
        this.palettes = palettes;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
