/*
 * Hosts a camera preview under a countdown view and can show itself full-screen in a popup.
 * startPreview starts the countdown, reopens the camera through the CameraManager singleton and
 * adds a new SurfaceView, whose holder goes to the camera once its surface exists. When the
 * countdown view reports it has finished, the camera is closed and the registered
 * OnPreviewEventListener, if any, is told. showPopup wraps this view in a PopupWindow, and
 * dismissPopup closes the last one shown.
 */
package module.classroom.sxclive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selrolin.camera.CameraManager;
import com.growingio.android.sdk.autoburry.VdsAgent;

import module.classroom.sxclive.R;

public class PreviewView extends RelativeLayout {

    private SurfaceView surfaceView;
    private PreviewCntView previewCntView;
    private RelativeLayout container;
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Stays null until setOnPreviewEventListener is called; the countdown callback checks it, so a
     * preview can finish with no listener set.
     */
    private OnPreviewEventListener listener = null;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * The layout is inflated with no parent and then added at MATCH_PARENT both ways, so its root
     * fills this view. The countdown listener is attached once here and closes the camera before
     * notifying the outer listener.
     */
    private void initView() {
        View mainView = View.inflate(context, R.layout.view_camera_preview, null);
        container = (RelativeLayout) mainView.findViewById(R.id.rl_container);
        previewCntView = (PreviewCntView) mainView.findViewById(R.id.pcv_main);
        previewCntView.setOnPreviewCntEventListener(new PreviewCntView.OnPreviewCntEventListener() {
            @Override
            public void onFinish() {
                CameraManager.getInstance().closeCamera();
                if (listener != null) listener.onPreviewEvent();
            }
        });
        addView(mainView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setPreviewCount(int count){
        previewCntView.setCount(count);
    }

    /**
     * closeCamera runs before openCamera, so a camera left open by an earlier call is released
     * before it is opened again.
     */
    public void startPreview(int countTime) {
        previewCntView.startCountdown(countTime);
        CameraManager.getInstance().closeCamera();
        CameraManager.getInstance().openCamera(1, CameraManager.CameraSize.SIZE_480P, 15);

        surfaceView = new SurfaceView(context);
        // The preview starts only from surfaceCreated, because the holder cannot take camera
        // frames before its surface exists; the changed and destroyed callbacks do nothing.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                CameraManager.getInstance().startPreview(surfaceHolder);
            }


            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });

        // Clearing the container first keeps one SurfaceView in it when startPreview is called
        // again.
        container.removeAllViews();
        container.addView(surfaceView);
    }

    public void setOnPreviewEventListener(OnPreviewEventListener listener) {
        this.listener = listener;
    }

    public interface OnPreviewEventListener {
        void onPreviewEvent();
    }

    /**
     * 显示弹窗
     *
     * @param parent
     */
    public void showPopup(View parent) {
        popupWindow = new PopupWindow();
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(popupWindow, parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Does nothing when showPopup has not run yet, since popupWindow is still null then.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
