package com.syrenor.wbsssdk;

/**
 * Document operate
 */
public interface DocumentOps {
    /**
     * set docment scale info
     * @param docId document id
     * @param pageId page id
     * @param scale scale number
     * @param x x coordinate
     * @param y y coordinate
     * @param scaleCallback scale callback
     */
    void scaleDocument(int docId, int pageId, float scale, int x, int y,
            ScaleCallback scaleCallback);

    /**
     * set fullscreen state
     * @param type zoom state
     * @param zoomCallback zoom callback
     */
    void setZoomState(int type, ZoomCallback zoomCallback);

    /**
     * scale callback
     */
    interface ScaleCallback extends BaseCallback{
        /**
         * state callback
         * @param exception exception
         */
        void onResult(ECWBSSError exception);
    }

    /**
     * Document Zoom Callback
     *
     */
    interface ZoomCallback extends BaseCallback{

        /**
         * use ZoomCallback to accept sdk state callback info
         * @param exception sdk return data info
         */
        void onResult( ECWBSSError exception);

    }
}
