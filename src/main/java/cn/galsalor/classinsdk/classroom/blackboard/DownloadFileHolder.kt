/*
 * Drives classroom overlay effects inside a container: a laser pen dot per member, and award or
 * lost-award icons that fly between the container centre and a member's position, with sound and a
 * toast. init must run first: it stores the room size and adds pooled reward (10) and lost-award
 * (5) image views, hidden, to the container. Later methods read these through !!. init then
 * fetches the download file list. showAward takes the next pooled view in turn, and onPalette
 * lazily adds one view per member uid. release disposes the download, cancels the list request,
 * frees both sound pools and sets the shared released flag.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.media.SoundPool
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.download.RequestManager
import cn.galsalor.classinsdk.classroom.model.Awards
import cn.galsalor.classinsdk.classroom.model.DownloadFileBean
import cn.galsalor.classinsdk.classroom.model.LaserPen
import cn.galsalor.classinsdk.classroom.util.DensityUtil
import cn.galsalor.classinsdk.classroom.util.ToastUtils
import cn.galsalor.classinsdk.common.AppContext
import cn.galsalor.protocol.model.CrMemberInfo
import cn.galsalor.protocol.model.Palette
import io.reactivex.disposables.Disposable

class DownloadFileHolder : BaseClassroomView() {

    /**
     * Room width and height in pixels, from classRoomParameter[0] and [1]; updateLaserPen scales
     * pen positions by them.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    /**
     * One laser pen view per member uid, created on that member's first non-empty palette; null
     * until init.
     */
    private var laserPenViews: MutableMap<Long, ImageView>? = null

    /**
     * 文件列表
     */
    private val downloadFileListPath = "import/downloadfilelist.txt"
    /**
     * showAward shows nothing while this is null.
     */
    internal var downloadFiles: List<DownloadFileBean>? = null

    private var awardSoundPool: SoundPool? = null
    /**
     * Sound id from SoundPool.load, used by both play and stop; 0 until the first award sound is
     * loaded.
     */
    internal var awardSoundId: Int = 0
    internal var reduceAwardSoundPool: SoundPool? = null
    internal var reduceAwardSoundId: Int = 0
    //打赏、扣分音效是否可以播放
    internal var awardSoundPlayable = false
    internal var reduceAwardSoundPlayable = false

    //居中的偏移量
    private var centerOffsetX = 0
    private var centerOffsetY = 0
    /**
     * Side of each award icon in pixels: 80dp, converted in init.
     */
    private var viewSize = 0
    private var viewLayoutParams: FrameLayout.LayoutParams? = null
    /**
     * Highest keys of the two pools: rewards use 1000..1009 (10 views) and lost awards use
     * 2000..2004 (5 views), matching the ranges built in init.
     */
    private val rewardViewMax = 1009
    private val lostAwardViewMax = 2004
    //打赏动画图片
    internal var rewardViews: MutableMap<Int, ImageView>? = null
    //扣分动画图片
    internal var lostAwardViews: MutableMap<Int, ImageView>? = null

    //每次动画的开始索引
    private var rewardViewIndex = 1000
    private var lostAwardViewIndex = 2000

    //切面尺寸
    private var roomParameters: IntArray? = null

    //下载文件
    var downloadDisposable: Disposable? = null

    companion object {
        /**
         * Shared by every instance through the companion: init clears it and release sets it;
         * outside code reads it through isReleased.
         */
        internal var released = false
        val isReleased: Boolean get() = released
    }

    /**
     * Must be called before showAward, onPalette and hideLaserPen, which dereference the maps and
     * roomParameters set here with !!. classRoomParameter needs at least four entries: [0] width,
     * [1] height, and [3], which showAward reads for its vertical offset.
     */
    @SuppressLint("UseSparseArrays")
    fun init(
        context: Context,
        container: ViewGroup,
        classRoomParameter: IntArray
    ) {
        this.context = context
        this.parent = container
        this.roomParameters = classRoomParameter
        this.screenWidth = classRoomParameter[0]
        this.screenHeight = classRoomParameter[1]
        this.laserPenViews = HashMap(2)
        // For example, at density 2.0 this is 160 px.
        this.viewSize = DensityUtil.dp2px(context, 80F)
        // Left and top of a view centred in the room: with width 1920 and viewSize 160,
        // centerOffsetX is (1920 - 160) / 2 = 880.
        this.centerOffsetX = (classRoomParameter[0] - viewSize) / 2
        this.centerOffsetY = (classRoomParameter[1] - viewSize) / 2
        viewLayoutParams = FrameLayout.LayoutParams(
            DensityUtil.dp2px(context, 80F),
            DensityUtil.dp2px(context, 80F)
        )
        // All pooled views are added with this one params object, so each starts centred and its
        // animation translates from the centre.
        viewLayoutParams!!.gravity = Gravity.CENTER
        rewardViews = HashMap()
        lostAwardViews = HashMap()
        (0..9).forEach { index ->
            val imageView = ImageView(context)
            imageView.visibility = View.GONE
            // Keys 1000..1009, because rewardViewIndex still holds its start value 1000 here.
            rewardViews!![rewardViewIndex.plus(index)] = imageView
            parent.addView(imageView, viewLayoutParams)
        }
        (0..4).forEach { index ->
            val imageView = ImageView(context)
            imageView.visibility = View.GONE
            // Keys 2000..2004, from lostAwardViewIndex's start value.
            lostAwardViews!![lostAwardViewIndex.plus(index)] = imageView
            parent.addView(imageView, viewLayoutParams)
        }
        // Clears the shared flag, so a holder initialised after a release counts as live.
        released = false
        // Fetched last, after every pooled view is in the container.
        downloadFileList()
    }

    //获取下载文件列表
    private fun downloadFileList() {
        // The request address is the app key followed by downloadFileListPath;
        // DownloadListCallback receives this holder.
        RequestManager.getInstance().fetchText(
            AppContext.getAppKey() + downloadFileListPath,
            DownloadListCallback(this)
        )
    }

    /**
     * Stops and releases both sound pools and nulls them, so the next playAwardSound builds a
     * fresh pool; the download is disposed only when not yet disposed.
     */
    fun release() {
        if (downloadDisposable?.isDisposed == false) {
            downloadDisposable?.dispose()
        }
        released = true
        RequestManager.getInstance().cancel(downloadFileListPath)
        awardSoundPool?.stop(awardSoundId)
        awardSoundPool?.release()
        awardSoundPool = null
        reduceAwardSoundPool?.stop(reduceAwardSoundId)
        reduceAwardSoundPool?.release()
        reduceAwardSoundPool = null
    }

    /**
     * @param awardStudent 获取打赏学生
     * @param currentUid   当前操作用户
     * @param awards       打赏信息
     * @param offset       目标视图宽度
     * @param mRoomViewSize 目标位置坐标
     * @param isAward      为 false 时不处理
     * @param resultCode   打赏结果操作码
     */
    fun showAward(
        awardStudent: CrMemberInfo?,
        currentUid: Long,
        awards: Awards,
        offset: Int,
        mRoomViewSize: IntArray?,
        isAward: Boolean,
        resultCode: Int
    ) {
        // A missing student or target position, or an offset of -1, ends the call silently.
        if (awardStudent == null || mRoomViewSize == null || offset == -1) {
            return
        }
        if (!isAward) {
            return
        }
        // resultCode 1 plays the reward effect, -1 plays the lost-award effect, and any other code
        // does nothing.
        if (resultCode == 1) {
            val tips: String
            val studentName: String
            // The current user gets the first-person string; others get their nickname formatted
            // into the third-person string.
            if (awardStudent.uid == currentUid) {
                studentName = context.getString(R.string.class_room_award_me)
                tips = studentName
            } else {
                studentName = awardStudent.nickname
                tips = context.getString(R.string.class_room_award_he, studentName)
            }
            // The toast text is already built, but nothing is shown when downloadFiles is null.
            downloadFiles ?: return
            // Wrap before reading so only keys 1000..1009 are used: after key 1009 the index is
            // 1010, and the next call resets it to 1000 and reuses the first view.
            if (rewardViewIndex > rewardViewMax) {
                rewardViewIndex = 1000
            }
            val imageView: ImageView? = rewardViews!![rewardViewIndex]
            rewardViewIndex += 1
            // The first call may be silent, because the pool loads asynchronously and
            // awardSoundPlayable turns true only when loading finishes with status 0.
            playAwardSound(isAward = true)
            imageView?.visibility = View.VISIBLE
            //防止出现动画后不在 中心位置
            val params = imageView?.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.CENTER
            imageView.layoutParams = params
            // Distance from the centred start to the target: the target's left edge minus the
            // centred left, plus half the gap between offset and viewSize. For example, target x
            // 100, centerOffsetX 880, offset 200 and viewSize 160 give 100 - 880 + 20 = -760.
            val tx = (mRoomViewSize[0] - centerOffsetX + ((offset - viewSize) / 2)).toFloat()
            // The same for y, with roomParameters[3] in place of offset, plus 10dp more downward.
            val ty = ((mRoomViewSize[1] - centerOffsetY) + ((roomParameters!![3] - viewSize) / 2) + DensityUtil.dp2px(
                context,
                10f
            )).toFloat()

            val translationX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, tx)
            val translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0f, ty)
            // Keyframes are spaced evenly over the duration: the icon doubles, returns to normal
            // size and ends at half size on the target.
            val scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 2f, 1f, 0.5f)
            val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 2f, 1f, 0.5f)
            val animatorSet = AnimatorSet()
            animatorSet.play(translationX).with(translationY).with(scaleX).with(scaleY)
            // All four animators run together for 2300 ms.
            animatorSet.duration = 2300
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                // Hiding at the end frees the view for its next turn; the next run starts again
                // from the explicit start values.
                override fun onAnimationEnd(animation: Animator) {
                    imageView?.visibility = View.GONE
                }
            })
            animatorSet.start()
            // The toast shows the tips text with the reward icon.
            ToastUtils.show(
                tips,
                context.resources.getDrawable(R.drawable.class_room_roster_reward_normal)
            )
        } else if (resultCode == -1) {
            downloadFiles ?: return
            // The same wrap as the reward pool, over keys 2000..2004.
            if (lostAwardViewIndex > lostAwardViewMax) {
                lostAwardViewIndex = 2000
            }
            val imageView: ImageView? = lostAwardViews!![lostAwardViewIndex]
            lostAwardViewIndex += 1
            imageView?.visibility = View.VISIBLE
            // Fresh params without gravity put the view's top-left at the target, centred within
            // the offset-wide area by the margins.
            val layoutParams =
                FrameLayout.LayoutParams(
                    DensityUtil.dp2px(context, 80f),
                    DensityUtil.dp2px(context, 80f)
                )
            layoutParams.setMargins(
                mRoomViewSize[0] + ((offset - viewSize) / 2),
                mRoomViewSize[1] + ((offset - viewSize) / 2),
                0, 0
            )
            imageView?.layoutParams = layoutParams
            val tx = (mRoomViewSize[0] - centerOffsetX + ((offset - viewSize) / 2)).toFloat()
            val ty = ((mRoomViewSize[1] - centerOffsetY) + ((roomParameters!![3] - viewSize) / 2) + DensityUtil.dp2px(
                context,
                10f
            )).toFloat()
            // Negated distances carry the view back toward the centre: with target x 100, offset
            // 200 and viewSize 160, the left margin is 120 and tx is -760, so the view ends at
            // 880, which is centerOffsetX.
            val translationX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, -tx)
            val translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0f, -ty)
            // The reverse of the reward scale: the icon grows from half size, peaks at double and
            // settles at normal size.
            val scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 1f, 2f, 1f)
            val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f, 1f, 2f, 1f)

            val animatorSet = AnimatorSet()
            animatorSet.play(translationX).with(translationY).with(scaleX).with(scaleY)
            animatorSet.duration = 2300
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    imageView?.visibility = View.GONE
                }
            })
            animatorSet.start()
            // Unlike in the reward branch, the sound plays after the animation starts.
            playAwardSound(isAward = false)
            val tips: String
            // First-person or third-person lost-award text, as in the reward branch, shown without
            // an icon.
            if (awardStudent.uid == currentUid) {
                tips = context.getString(R.string.class_room__lost_award_me)
            } else {
                tips = context.getString(R.string.class_room_lost_award_he, awardStudent.nickname)
            }
            ToastUtils.show(tips)
        }
    }

    /**
     * Builds each pool once, on first use, with up to five streams, and loads its raw sound. Play
     * happens only after a successful load (status 0) sets the matching playable flag, so calls
     * before that are silent.
     */
    private fun playAwardSound(isAward: Boolean) {
        if (isAward) {
            if (awardSoundPool == null) {
                awardSoundPool = SoundPool.Builder().setMaxStreams(5).build()
                awardSoundId = awardSoundPool!!.load(context, R.raw.award, 1)
                awardSoundPool!!.setOnLoadCompleteListener { _, _, status ->
                    if (status == 0)
                        awardSoundPlayable = true
                }
            }
            if (awardSoundPlayable)
                // Volume 1 on both channels, priority 1, no loop (0) and normal rate 1.
                awardSoundPool!!.play(awardSoundId, 1f, 1f, 1, 0, 1f)
        } else {
            if (reduceAwardSoundPool == null) {
                reduceAwardSoundPool = SoundPool.Builder().setMaxStreams(5).build()
                reduceAwardSoundId = reduceAwardSoundPool!!.load(context, R.raw.reduce_award, 1)
                reduceAwardSoundPool!!.setOnLoadCompleteListener { _, _, status ->
                    if (status == 0)
                        reduceAwardSoundPlayable = true
                }
            }
            if (reduceAwardSoundPlayable)
                reduceAwardSoundPool!!.play(reduceAwardSoundId, 1f, 1f, 1, 0, 1f)
        }
    }

    /**
     * 激光笔更新
     * @param uid   成员ID
     * @param pen   激光笔
     */
    private fun updateLaserPen(uid: Long, pen: LaserPen) {
        // The view must already be in laserPenViews; onPalette adds it before calling here.
        val prtView: ImageView? = laserPenViews!![uid]
        prtView?.visibility = View.VISIBLE
        val layoutParams = prtView?.layoutParams as FrameLayout.LayoutParams
        // Subtracting 16, half of the 32 px view, centres the dot on the point: relativePosX 0.5
        // on a width of 1920 gives 960 - 16 = 944.
        layoutParams.leftMargin = (screenWidth * pen.relativePosX).toInt() - 16
        layoutParams.topMargin = (screenHeight * pen.relativePosY).toInt() - 16
        prtView.layoutParams = layoutParams
    }

    /**
     * 教具通知
     * @param molePalette 教具信息
     */
    fun onPalette(molePalette: Palette) {
        // A non-empty palette decodes a laser pen and shows it; size 0 hides that member's pen.
        when (molePalette.size > 0) {
            true -> {
                val laserPen = LaserPen()
                laserPen.decode(molePalette.data)

                // 该成员首次出现时创建激光笔视图
                if (laserPenViews!![molePalette.boundUid] == null) {
                    val image = ImageView(context)
                    image.setImageResource(R.drawable.bg_laserpen_gradient)
                    // Raw 32 px, not dp, matching the 16 px half-size subtracted in
                    // updateLaserPen.
                    val frameLayout =
                        FrameLayout.LayoutParams(32, 32)
                    frameLayout.leftMargin = 0
                    frameLayout.topMargin = 0
                    image.layoutParams = frameLayout
                    // Added hidden; the updateLaserPen call right after makes it visible at the
                    // decoded position.
                    image.visibility = View.GONE
                    parent.addView(image)
                    laserPenViews!![molePalette.boundUid] = image
                }
                updateLaserPen(molePalette.boundUid, laserPen)
            }
            else -> {
                hideLaserPen(molePalette.boundUid)
            }
        }
    }

    /**
     * 隐藏 激光笔
     * @param uid   成员ID
     */
    fun hideLaserPen(uid: Long) {
        // A uid with no pen view is a no-op.
        if (laserPenViews!![uid] == null) {
            return
        }
        laserPenViews!![uid]?.visibility = View.GONE
    }
}
