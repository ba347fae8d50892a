/*
 * Receives a downloaded EDB response body, decodes it into an EeoEdb and replays it onto an
 * EoDrawingView. onSubscribe registers the disposable with RequestManager under the app key joined
 * to the URL, onNext casts the item to ResponseBody and parses it, and errors and completion are
 * ignored. When isLoadMap is set, the canvas is cleared and reset to the top before the owner is
 * dispatched with mode 1. Otherwise the mode depends on the board's current EDB state. Every item
 * header is then dispatched in list order.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import cn.galsalor.classinsdk.classroom.download.RequestManager;
import cn.galsalor.classinsdk.classroom.model.blackboards.EeoEdb;
import cn.galsalor.classinsdk.common.AppContext;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

class EdbResponseObserver implements Observer<Object> {
    final EoDrawingView drawingView;

    final String url;
    final boolean isLoadMap;

    EdbResponseObserver(EoDrawingView drawingView,String url,boolean isLoadMap) {
        this.drawingView=drawingView;

        this.url=url;
        this.isLoadMap=isLoadMap;
    }

    public void parseEdbResponse(ResponseBody responseBody) {
        // The array starts empty, so a failed read reaches the length check and returns without
        // touching the board.
        byte[] em = new byte[0];
        try {
            em = responseBody.bytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (em.length == 0) {
            return;
        }
        //如果画板不等于空，则调用
        if (drawingView.drawingView != null) {
            EeoEdb edb = new EeoEdb();
            edb.decode(em);
            //需要重新加载时先清空之前画板，再绘制内容
            if (isLoadMap) {
                drawingView.clearCanvas();
                drawingView.resetToTop();
                EoDrawingView.dispatchEdbOwner(drawingView, 1, edb.getVersion());
            } else {
                // States 1 and 2 dispatch the owner with 2, and any other state with 1; for
                // example, state 0 gives 1.
                if (drawingView.currentBlackBoardEdbState == 1 || drawingView.currentBlackBoardEdbState == 2) {
                    EoDrawingView.dispatchEdbOwner(drawingView, 2, edb.getVersion());
                } else {
                    EoDrawingView.dispatchEdbOwner(drawingView, 1, edb.getVersion());
                }
            }
            List<EeoEdb.ItemHeader> itemHeaderList = edb.getHeaders();

            // Headers follow the owner dispatch, so the owner is always sent before any item.
            for (int i = 0; i < itemHeaderList.size(); i++) {
                EeoEdb.ItemHeader itemHeader = itemHeaderList.get(i);
                EoDrawingView.dispatchItemHeader(drawingView, itemHeader);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The key joins the app key and the URL with no separator, so a repeated URL under the
        // same app key maps to the same entry.
        RequestManager.getInstance().putDisposable(AppContext.getAppKey() + this.url, disposable);
    }

    @Override
    public void onNext(Object response) {
        ResponseBody responseBody = (ResponseBody) response;
        parseEdbResponse(responseBody);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
