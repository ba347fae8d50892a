/*
 * Runnable that pushes foot path data into the web app's page by evaluating JavaScript calls, and
 * does nothing while the web view is null.
 */
package cn.galsalor.classinsdk.classroom.document;

class FootPathUpdater implements Runnable {
            final DocumentWebApp.JsBridge jsBridge;
            FootPathUpdater(DocumentWebApp.JsBridge jsBridge) {
                this.jsBridge = jsBridge;
            }

            @Override
            public void run() {
                if (jsBridge.webApp.webView != null) {
                    // Only the initiative side asks the page to generate its own data and report
                    // it as a foot path.
                    if (jsBridge.webApp.initiativeSide) {
                        jsBridge.webApp.webView.evaluateJavascript("classInApp.onFootpath(classInApp.generateData())", null);
                    }
                    // The loop holds the web app's monitor while it walks the stored list; the
                    // entries are not passed in, so one footpathData() call is evaluated per
                    // entry, e.g. three calls for three entries.
                    synchronized (jsBridge.webApp) {
                        for (String ignored : jsBridge.webApp.getFootPathDatas()) {
                            jsBridge.webApp.webView.evaluateJavascript("classInApp.onFootpath(classInApp.footpathData())", null);
                        }
                    }
                }
            }
        }
