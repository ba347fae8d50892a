/*
 * Runnable that reports a named web app event and its boolean value to the web app listener,
 * passing the web app view and a fixed 0 as the last argument.
 */
package cn.galsalor.classinsdk.classroom.document;

class ItemCallbackRunner implements Runnable {
        final boolean finalParam;
        final String name;
        final DocumentWebApp.JsBridge jsBridge;
        ItemCallbackRunner(DocumentWebApp.JsBridge jsBridge, String name, boolean finalParam) {
            this.name = name;
            this.finalParam = finalParam;
            this.jsBridge = jsBridge;
        }

        @Override
        public void run() {
            if (jsBridge.webApp.webView != null) {
                // The event is dropped when the web view is gone, no listener is set, or
                // canSendMessage rejects the name.
                if (jsBridge.webApp.webAppListener != null && jsBridge.webApp.canSendMessage(name)) {
                    jsBridge.webApp.webAppListener.onWebAppEventWithType(jsBridge.webApp.webAppView, name, finalParam, 0);
                }
            }
        }
    }
