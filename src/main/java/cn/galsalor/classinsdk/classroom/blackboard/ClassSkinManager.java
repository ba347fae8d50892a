/*
 * Applies a classroom's custom skin and its board background to views passed in from the activity.
 * loadSkin first asks which skin applies. It reuses a skin cached in SettingsStore when the id and
 * update time match, and otherwise fetches the skin and caches it. applySkinInfo forwards chat,
 * comment and roster settings to the listener and posts image work to the UI thread. The
 * skinLoaded flag is shared with setTheme, which stops the default title and seat colors from
 * replacing a loaded skin. toggleBackground and ThemeImageCallback report a board background
 * through the listener as an encoded ThemeInfo buffer.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.classroom.api.ClassRoomRequests;
import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse;
import cn.galsalor.classinsdk.classroom.httpservice.response.EOException;
import cn.galsalor.classinsdk.classroom.model.ClassSkinInfos;
import cn.galsalor.classinsdk.classroom.model.ThemeInfo;
import cn.galsalor.classinsdk.classroom.util.BitmapUtils;
import cn.galsalor.classinsdk.classroom.util.JsonUtils;
import cn.galsalor.classinsdk.classroom.util.StringUtils;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.classinsdk.common.SettingsStore;
import cn.galsalor.classinsdk.loader.ClassInMediaLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ClassSkinManager extends BaseClassroomView {
    private final Context context2;

    private long classId;
    private long skinOwnerId;

    private FrameLayout rootLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout outBackgroundLayout;
    private View seatView;
    /**
     * Package-visible so ThemeImageCallback can show, tag and fill it; its tag holds the key of
     * the current background image, or "0" after a clear.
     */
    FrameLayout backgroundLayout;
    ClassSkinListener listener;
    Disposable requestDisposable;



    // 是否已查询到教室自定义皮肤
    boolean skinLoaded = false;

    public boolean isSkinLoaded() {
        return skinLoaded;
    }

    /**
     * Defaults to visible and only changes when a skin includes a comment-window section.
     */
    private boolean commentVisible = true;

    public boolean isCommentVisible() {
        return commentVisible;
    }

    public ClassSkinManager(Context context2, long classId, long skinOwnerId, FrameLayout rootLayout, RelativeLayout titleLayout,
                            RelativeLayout outBackgroundLayout, View seatView, FrameLayout backgroundLayout) {
        this.context2 = context2;
        this.classId = classId;
        this.skinOwnerId = skinOwnerId;
        this.rootLayout = rootLayout;
        this.titleLayout = titleLayout;
        this.outBackgroundLayout = outBackgroundLayout;
        this.seatView = seatView;
        this.backgroundLayout = backgroundLayout;
    }

    public void loadSkin() {
        // The first request resolves which skin applies, and errno 1 marks success. Any exception
        // thrown inside flatMap ends the chain in ignore, so the second request is skipped.
        requestDisposable = ClassRoomRequests.getInstance().getClassSkinInfoByType(classId, skinOwnerId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap((BaseResponse<ClassSkinInfos> v) -> {
            if (v.getErrorInfo().getErrno() == 1) {
                ClassSkinInfos classSkinInfos = v.getData();
                // Skin id 0 means there is no custom skin: throwing stops the chain, and
                // skinLoaded stays false.
                if (classSkinInfos.getClassSkinId() == 0) {
                    throw new EOException(v.getErrorInfo().getErrno());
                }
                // Set before the cache check so that both the cached path and the fetched path
                // count as loaded; the subscriber resets it if the fetched skin has no data.
                skinLoaded = true;
                String json = SettingsStore.getStringById(classSkinInfos.getClassSkinId());
                ClassSkinInfos classSkinCache = null;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        classSkinCache = JsonUtils.fromJson(json, ClassSkinInfos.class);
                    } catch (Exception e2) {
                    }

                }
                // The cache counts as fresh only when both the skin id and the update time match;
                // e.g. a cached upTime of 5 against a server upTime of 6 forces a new fetch.
                if (classSkinCache != null && classSkinCache.getClassSkinId() == classSkinInfos.getClassSkinId() && classSkinCache.getUpTime() == classSkinInfos.getUpTime()) {
                    ClassSkinInfos.SkinInfo skinInfo = classSkinCache.getSkinInfo();
                    if (skinInfo != null) {//已经存储了皮肤数据
                        // This runs on the io thread; the image changes still reach the UI thread
                        // because applyImageLater posts them through rootLayout.
                        applySkinInfo(skinInfo);
                        throw new EOException(v.getErrorInfo().getErrno());// avoid further requests
                    }
                }
            }
            return ClassRoomRequests.getInstance().getClassSkinInfo(classId, v.getData().getClassSkinId());
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(v -> {
            if (v.getErrorInfo().getErrno() == 1) {
                ClassSkinInfos.SkinInfo skinInfo = v.getData().getSkinInfo();
                if (skinInfo != null) {
                    applySkinInfo(skinInfo);
                    // Caches the whole response data under its skin id, which is what the cache
                    // check above reads back and compares by id and update time.
                    SettingsStore.setStringById(v.getData().getClassSkinId(), JsonUtils.toJson(v.getData()));
                } else {
                    skinLoaded = false;
                }
            }
        }, ClassSkinManager::ignore);
    }

    private static void ignore(Throwable throwable) throws Exception {

    }

    private void applyImageLater(final String key, final ClassSkinInfos.SkinInfo.ImageInfo info) {
        // View.post defers the change to the UI thread, so applySkinInfo can be called from the
        // background stage of loadSkin.
        rootLayout.post(() -> {
            applyImage(key, info);
        });
    }

    private void applySkinInfo(ClassSkinInfos.SkinInfo skinInfo) {
        if (skinInfo.getCommentWindow() != null) {
            commentVisible = skinInfo.getCommentWindow().isCommentVisible();
        }
        if (skinInfo.getChatWindow() != null) {
            if (listener != null) {
                listener.setMinTimespan(skinInfo.getChatWindow().getMinTimespan());
                listener.setSnapshotEnabled(skinInfo.getChatWindow().isEnableSnapshot());
            }
        }
        if (skinInfo.getBoardToolbar() != null && skinInfo.getBoardToolbar().getStudent() != null) {
            if (listener != null) {
                listener.setRosterVisible(skinInfo.getBoardToolbar().getStudent().isRoster());
            }
        }
        applyImageLater("title", skinInfo.getTitle());
        applyImageLater("seat", skinInfo.getSeat());
        applyImageLater("background", skinInfo.getBackground());
        applyImageLater("outBackground", skinInfo.getOutBackground());
    }

    private void applyImage(String key, ClassSkinInfos.SkinInfo.ImageInfo info) {
        // Maps the key to its view; "background" and any unknown key fall through to rootLayout.
        View backgroundView = rootLayout;
        if (key.equals("title")) {
            backgroundView = titleLayout;
        } else if (key.equals("seat")) {
            backgroundView = seatView;
        } else if (key.equals("outBackground")) {
            backgroundView = outBackgroundLayout;
        }
        // A skin section may be absent; in that case the view keeps its current look.
        if (info == null)
            return;
        backgroundView.setAlpha(info.getAlpha());
        // With no image, the color string is used instead; Color.parseColor throws
        // IllegalArgumentException for a value it cannot parse.
        if (StringUtils.isBlank(info.getImg())) {
            backgroundView.setBackgroundColor(Color.parseColor(info.getColor()));
        } else {
            // Images are only downloaded when the context is a ClassRoomActivity that is still
            // alive; the path is the app key, a slash and the image name.
            if (context2 instanceof ClassRoomActivity) {
                ClassRoomActivity activity = (ClassRoomActivity) context2;
                if (activity.isFinishing() || activity.isDestroyed())
                    return;

                ClassInMediaLoader.getInstance().downloadImage(context2, AppContext.getAppKey() + "/" + info.getImg(), new ActivityBackgroundCallback(this, activity, backgroundView));
            }


        }
    }

    public void setSkinListener(ClassSkinListener listener) {
        this.listener = listener;
    }

    public interface ClassSkinListener {
        void setMinTimespan(int time);

        void setSnapshotEnabled(boolean enable);

        void onSkinDataReady(byte[] buffer);

        void setRosterVisible(boolean visible);
    }

    public void setTheme(boolean opaque) {
        // Once a custom skin is loaded, the default colors are never applied, so they cannot
        // overwrite it.
        if (skinLoaded)
            return;

        if (opaque) {
            titleLayout.setBackgroundColor(Color.parseColor("#cc21222b"));
            seatView.setBackgroundColor(Color.parseColor("#dd213037"));
        } else {
            titleLayout.setBackgroundColor(Color.parseColor("#2e3037"));
            seatView.setBackgroundColor(Color.parseColor("#21222b"));
        }

    }

    public void setBackgroundData(byte[] data) {
        // Non-empty data is decoded as ThemeInfo and its image is shown with the opaque theme;
        // null or empty data hides the layer and restores the non-opaque colors.
        if (data != null && data.length > 0) {
            ThemeInfo themeInfo = new ThemeInfo();
            themeInfo.decode(data);
            Bitmap bitmap = BitmapUtils.decodeBitmap(themeInfo.getBgImageData());
            backgroundLayout.setVisibility(View.VISIBLE);
            backgroundLayout.setBackground(new BitmapDrawable(bitmap));
            setTheme(true);
        } else {
            setTheme(false);
            backgroundLayout.setVisibility(View.GONE);
        }
    }

    public void toggleBackground(String imageKey) {
        // Does nothing until the layout has a tag, which ThemeImageCallback sets on success and a
        // clear sets to "0".
        if(backgroundLayout.getTag() == null)
            return;

        // Selecting the image already shown clears it. E.g. with tag "a.png", key "a.png" hides
        // the layer, tags it "0" and sends an empty buffer, while key "b.png" downloads that image
        // and the callback then tags the layout "b.png".
        if (backgroundLayout.getTag().equals(imageKey)) {
            //切换为无背景
            backgroundLayout.setVisibility(View.GONE);
            backgroundLayout.setTag("0");
            byte[] buffer = new byte[0];
            setTheme(false);
            if(listener != null) {
                listener.onSkinDataReady(buffer);
            }
        } else {
            ClassInMediaLoader.getInstance().downloadImage(context2,
                    imageKey,
                    new ThemeImageCallback(this, imageKey));
        }
    }
}
