/*
 * An image view used as one layer of a RelativeLayout-based drawing surface. Drawing steps passed
 * to getFrame, addSteps or addStepsAndLayout are recorded in a lazily created list. The two add
 * methods also copy each step's shape bounds into the original-geometry fields and into the view's
 * LayoutParams size and margins. While both canHandle and handling are true, onDraw adds a dashed
 * border and four white corner squares on top of the image. The interface's page, scale and
 * draw-size members store nothing here and report zero.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.drawingview.brush.Brush;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;
import cn.galsalor.classinsdk.classroom.drawingview.model.ImageBounds;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawingLayerDragScaleImageView extends AppCompatImageView implements DrawingLayerItem {

    /**
     * Pixel sizes converted from dp in the constructor: a 1dp outward border offset, a 2dp stroke
     * and a 2dp shadow radius.
     */
    public final int borderInset;
    public final int borderStrokeWidth;
    public final int shadowRadius;
    private Paint borderPaint;
    private Path borderPath;
    private RectF borderRect;
    /**
     * Identifies this layer. The one-argument constructor assigns a random UUID, while the
     * three-argument constructor leaves it null until setLayerHierarchy is called.
     */
    private UUID layerHierarchy;
    private boolean handling;
    /**
     * Geometry in the parent's pixel coordinates. applyStepLayout writes floored values here,
     * setDrawingImage copies them from an ImageBounds, and getDrawingImage reads them back.
     */
    private float originalWidth;
    private float originalHeight;
    private float originalLeft;
    private float originalTop;
    private List<DrawingStep> drawnSteps;
    private ImageBounds drawingImage;
    private int[] borderColors;
    private int locked;
    public float dragScale;
    /**
     * Field initializers run after the super constructor, so getContext() is already available.
     * The pattern is 1dp on and 1dp off with phase 1, and onDraw applies it to the border paint.
     */
    private DashPathEffect dashEffect = new DashPathEffect(new float[]{DensityUtil.dpToPx(getContext(),1),
            DensityUtil.dpToPx(getContext(),1)}, 1);

    private final int baseFlags;

    /**
     * Starts true. While it is false, setHandling is ignored and isBorderShown returns false.
     */
    private boolean canHandle = true;

    public DrawingLayerDragScaleImageView(Context context) {
        this(context, UUID.randomUUID());
    }

    public DrawingLayerDragScaleImageView(Context context, UUID layerHierarchy) {
        // Delegates to the full constructor so that dimensions, paints and border colors exist
        // before the UUID is assigned.
        this(context, null, 0);
        setLayerHierarchy(layerHierarchy);
    }

    public DrawingLayerDragScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        borderInset = DensityUtil.dpToPx(getContext(), 1);
        borderStrokeWidth = DensityUtil.dpToPx(getContext(), 2);
        shadowRadius = DensityUtil.dpToPx(getContext(), 2);
        baseFlags = 0;
        initPaints();
    }
    protected Paint cornerPaint;
    /**
     * 初始化paints
     */
    private void initPaints(){

        cornerPaint = new Paint();
        cornerPaint.setStrokeWidth(2);
        cornerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        cornerPaint.setColor(Color.parseColor("#ffffff"));

        // onDraw reads only element 0, so this resource array must not be empty when a border is
        // drawn.
        borderColors = getContext().getResources().getIntArray(R.array.DrawingLayerBorder);
    }

    /**
     * 当前页
     */
    @Override
    public int getAtPresentPage() {
        return 0;
    }

    /**
     * This setter and the other interface setters down to setFinalTop keep no state, and the
     * matching getters return 0.
     */
    @Override
    public void setAtPresentPage(int atPresentPage) {
    }

    @Override
    public void scale(float scale) {
    }

    @Override
    public void scaleXY(float x, float y) {
    }

    @Override
    public void setOriginalDrawHeight(float originalDrawMaxHeight) {
    }

    @Override
    public void setOriginalDrawWidth(float originalDrawMaxWidth) {
    }

    @Override
    public void setRecentlyTop(float recentlyTop) {
    }

    @Override
    public void setFinalTop(float finalTop) {
    }

    public float getRecentlyTop() {
        return 0;
    }

    public float getFinalTop() {
        return 0;
    }

    public float getOriginalDrawWidth() {
        return 0;
    }

    public float getOriginalDrawHeight() {
        return 0;
    }

    @Override
    public Brush.Frame getFrame(@NonNull DrawingStep step) {
        // Records the step but returns no frame and does not relayout the view, unlike
        // addStepsAndLayout.
        getDrawnSteps().add(step);
        return null;
    }

    public Paint getBorderPaint() {
        // Built on first use with a dark grey shadow. onDraw sets the color and dash effect again
        // on every border draw.
        if (null == borderPaint) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setDither(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderStrokeWidth);
            borderPaint.setShadowLayer(shadowRadius, 0F, 0F, Color.DKGRAY);
        }
        return borderPaint;
    }

    public Path getBorderPath() {
        if (null == borderPath) {
            borderPath = new Path();
        }
        return borderPath;
    }

    public RectF getBorderRect() {
        if (null == borderRect) {
            borderRect = new RectF();
        }
        return borderRect;
    }

    public ImageBounds getDrawingImage() {
        if (drawingImage == null) {
            // Float fields are truncated to int. Later calls overwrite this same instance, so
            // callers holding it see updates. Example: left 10.7 and width 20.6 give left 10,
            // width 20 and right (int) 31.3 = 31.
            drawingImage = new ImageBounds((int) getOriginalLeft(), (int) getOriginalTop(), (int) getOriginalWidth(),
                    (int) getOriginalHeight());
        } else {
            drawingImage.left = (int) getOriginalLeft();
            drawingImage.top = (int) getOriginalTop();
            drawingImage.width = (int) getOriginalWidth();
            drawingImage.height = (int) getOriginalHeight();
            drawingImage.right = (int) (getOriginalLeft() + getOriginalWidth());
            drawingImage.bottom = (int) (getOriginalTop() + getOriginalHeight());
        }
        return drawingImage;
    }

    @Override
    public List<DrawingStep> getDrawnSteps() {
        if (drawnSteps == null) {
            drawnSteps = new ArrayList<>();
        }
        return drawnSteps;
    }

    @Override
    public UUID getLayerHierarchy() {
        return this.layerHierarchy;
    }

    @Override
    public int getLocked() {
        return locked;
    }

    public float getOriginalHeight() {
        return originalHeight;
    }

    @Override
    public float getOriginalLeft() {
        return originalLeft;
    }

    @Override
    public float getOriginalTop() {
        return originalTop;
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isBorderShown()) {
            // Takes the size from the parent-relative bounds, then offsetTo(0, 0) moves the
            // rectangle into view-local coordinates. Growing it by borderInset on each side means
            // a 100x50 view with an inset of 3 gives (-3, -3, 103, 53).
            getBorderRect().set(getLeft(), getTop(), getRight(), getBottom());
            getBorderRect().offsetTo(0, 0);
            getBorderRect().left -= borderInset;
            getBorderRect().top -= borderInset;
            getBorderRect().right += borderInset;
            getBorderRect().bottom += borderInset;
            getBorderPath().reset();
            getBorderPath().addRect(getBorderRect(), Path.Direction.CW);
            getBorderPaint().setColor(borderColors[0]);
            getBorderPaint().setPathEffect(dashEffect);
            canvas.drawPath(getBorderPath(), getBorderPaint());

            // corner handles
            float width = DrawingLayerContainer.cornerSize;
            float height = DrawingLayerContainer.cornerSize;
            canvas.drawRect(0,0,width,height,cornerPaint);
            // getHeight() - (getHeight() - cornerSize) reduces to cornerSize, so this square spans
            // y from 0 to cornerSize at the top-right corner. The next line mirrors this for the
            // bottom-left corner.
            canvas.drawRect(getWidth() - DrawingLayerContainer.cornerSize,0,getWidth(),getHeight() - (getHeight() - DrawingLayerContainer.cornerSize),cornerPaint);
            canvas.drawRect(0,getHeight() - DrawingLayerContainer.cornerSize,getWidth() - (getWidth() - DrawingLayerContainer.cornerSize),getHeight(),cornerPaint);
            canvas.drawRect(getWidth() - DrawingLayerContainer.cornerSize,getHeight() - DrawingLayerContainer.cornerSize,getWidth(),getHeight(),cornerPaint);
        }
    }

    @Override
    public void setCanHandle(boolean state) {

        this.canHandle = state;
    }

    @Override
    public boolean isCanHandle() {

        return canHandle;
    }

    public void setDrawingImage(ImageBounds drawingImage) {
        // Keeps the given instance, so later getDrawingImage calls mutate the caller's object. Its
        // left, top, width and height become the original geometry, and a null argument throws a
        // NullPointerException.
        this.drawingImage = drawingImage;
        setOriginalLeft(drawingImage.left);
        setOriginalTop(drawingImage.top);
        setOriginalWidth(drawingImage.width);
        setOriginalHeight(drawingImage.height);
    }

    @Override
    public void setHandling(boolean handling) {
        // Requests ignored while canHandle is false leave handling unchanged. invalidate redraws
        // the view so the border appears or disappears.
        if (!isCanHandle()) return;
        this.handling = handling;
        invalidate();
    }

    public void setLayerHierarchy(UUID layerHierarchy) {
        this.layerHierarchy = layerHierarchy;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    @Override
    public void setOriginalHeight(float originalHeight) {
        this.originalHeight = originalHeight;
    }

    @Override
    public void setOriginalLeft(float originalLeft) {
        this.originalLeft = originalLeft;
    }

    @Override
    public void setOriginalTop(float originalTop) {
        this.originalTop = originalTop;
    }

    @Override
    public void setOriginalWidth(float originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void addSteps(@NonNull List<DrawingStep> steps) {
        addStepsAndLayout(steps);
    }

    public void addStepsAndLayout(@NonNull List<DrawingStep> steps) {
        // All steps are recorded before any layout is applied. Steps are then laid out in order,
        // so the last one with non-null shape content decides the final position and size.
        getDrawnSteps().addAll(steps);
        for (DrawingStep step : steps) {
            applyStepLayout(step);
        }
    }

    public boolean isBorderShown() {
        return isCanHandle() && handling;
    }

    public void applyStepLayout(DrawingStep step) {
        // A step whose shape has no content stays recorded but does not move or resize the view.
        if (step.getShape().getContent() == null)
            return;
        // Flooring before the cast also rounds negatives down. For example, 12.9 becomes 12 and
        // -0.5 becomes -1, where a plain cast would give 0.
        int height = (int) Math.floor(step.getShape().getHeight());
        int width = (int) Math.floor(step.getShape().getWidth());
        int left = (int) Math.floor(step.getShape().getLeft());
        int top = (int) Math.floor(step.getShape().getTop());
        setOriginalHeight(height);
        setOriginalWidth(width);
        setOriginalLeft(left);
        setOriginalTop(top);
        // The cast requires RelativeLayout params to be set already; other params throw a
        // ClassCastException. The margins place the view within its parent, and setLayoutParams
        // triggers a new layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        setLayoutParams(layoutParams);
    }
}
