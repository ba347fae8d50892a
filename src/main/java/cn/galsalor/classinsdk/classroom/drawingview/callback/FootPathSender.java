/*
 * Forwards board events to whichever of four optional listeners is set, and each setter replaces
 * the previous one. Stroke, palette and model data go to the draw state listener, and page
 * position changes go to the colour config. Layer changes go to the page data source, and a layer
 * id goes to the config listener. Each call checks its target for null first, so an event sent
 * before its listener is set does nothing and is not kept for later.
 */
package cn.galsalor.classinsdk.classroom.drawingview.callback;

import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingColorConfig;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingConfigListener;
import cn.galsalor.classinsdk.classroom.drawingview.listener.PageDataSource;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.Palette;

import java.util.List;
import java.util.UUID;

/**
 * Hands what a board produces on to the listeners its owner configured. Events for a listener
 * that is not set are dropped.
 */
public class FootPathSender {
    private PageDataSource pageDataSource;
    private DrawingColorConfig drawingColorConfig;
    private DrawStateListener drawStateListener;
    private DrawingConfigListener drawingConfigListener;

    public void setPageDataSource(PageDataSource pageDataSource) {
        this.pageDataSource = pageDataSource;
    }

    public void setDrawingColorConfig(DrawingColorConfig drawingColorConfig) {
        this.drawingColorConfig = drawingColorConfig;
    }

    public void setDrawStateListener(DrawStateListener drawStateListener) {
        this.drawStateListener = drawStateListener;
    }

    public void setDrawingConfigListener(DrawingConfigListener drawingConfigListener) {
        this.drawingConfigListener = drawingConfigListener;
    }

    /**
     * The list reference is passed on unchanged.
     */
    public void sendFootPaths(List<FootPath> footPaths) {
        if (drawStateListener != null) {
            drawStateListener.sendFootPaths(footPaths);
        }
    }

    public void sendPalettes(List<Palette> palettes) {
        if (drawStateListener != null) {
            drawStateListener.sendPalettes(palettes);
        }
    }

    public void sendFootPathModel(SendFootPathModel footPathModel) {
        if (drawStateListener != null) {
            drawStateListener.sendFootPathModel(footPathModel);
        }
    }

    /**
     * Reported to the colour config through onPagerIndexEnd, separately from onPageChanged.
     */
    public void onScrollStopped(int offset) {
        if (drawingColorConfig != null) {
            drawingColorConfig.onPagerIndexEnd(offset);
        }
    }

    /**
     * The flag and the fractional page index are passed on unchanged.
     */
    public void onPageChanged(boolean isService, double pageIndex) {
        if (drawingColorConfig != null) {
            drawingColorConfig.onPagerIndex(isService, pageIndex);
        }
    }

    /**
     * The page data source receives the layer item itself.
     */
    public void onLayerItemChanged(DrawingLayerItem layerItem) {
        if (pageDataSource != null) {
            pageDataSource.onLayerChanged(layerItem);
        }
    }

    /**
     * A layer id goes out as onPhotoFinished on the config listener, not through the page data
     * source that receives layer changes.
     */
    public void onLayerIdChanged(UUID layerId) {
        if (drawingConfigListener != null) {
            drawingConfigListener.onPhotoFinished(layerId);
        }
    }
}
