/*
 * Backs a RecyclerView that lists classroom members, one row per CrMerberEx, with icons for
 * microphone, camera, board authorization, stage, trophies, removal and raised hand. setMembers
 * keeps the caller's list, sorts it in place by CrMerberEx's natural order and refreshes every
 * row. sortAndNotify can be called again after that list changes. bindItem picks each icon from
 * the member's online and on-stage flags and attaches per-row click listeners. These listeners
 * hold this adapter and forward requests to the optional OnRosterActionListener. Nothing in this
 * adapter changes member state itself.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.model.CrMerberEx
import cn.galsalor.classinsdk.classroom.model.getNickName
import cn.galsalor.classinsdk.classroom.model.isAuthBoard
import cn.galsalor.classinsdk.classroom.model.isEnableCamera
import cn.galsalor.classinsdk.classroom.model.isEnableMicrophone
import cn.galsalor.classinsdk.classroom.model.isMute
import cn.galsalor.classinsdk.classroom.model.isOnStage
import cn.galsalor.classinsdk.loader.ClassInMediaLoader

import java.util.Collections

/**
 * 白板人员花名册适配器
 */
class RosterAdapter(private val mContext: Context) : RecyclerView.Adapter<RosterAdapter.RosterViewHolder>() {
    /**
     * Callback contract for row actions. Each row click listener calls it with the tapped view and
     * the member's uid.
     */
    interface OnRosterActionListener {
        /**
         * 开关action的响应
         *
         * @param uid  uid
         * @param type Type: 0:权限; 1:上下台; 2:麦克风; -1:踢出
         *
         *
         * @param value, 权限有效 1 : 有上课权限, 否则无上课权限; 上下台有效，1:上台 0：下台; 麦克风有效 1 ：禁言 0：开麦
         */
        fun onRosterToggle(view: View, uid: Long, type: Byte, value: Byte)

        /**
         * 成员奖杯数量改变
         * @param uid uid
         * @param award 累计奖杯总数
         */
        fun onAwardChanged(view: View, uid: Long, award: Int)
    }

    /**
     * When this is null, remove icons are hidden and the click listeners either return early or
     * are not attached. It is read at bind time to decide remove-icon visibility, so set it before
     * setMembers or rebind afterwards.
     */
    var listener: OnRosterActionListener? = null
    /**
     * Holds the caller's list by reference and is sorted in place. It stays null until setMembers,
     * so getItemCount returns 0 until then.
     */
    private var members: MutableList<CrMerberEx>? = null

    override fun getItemCount(): Int {
        return members?.size?:0
    }

    override fun onBindViewHolder(holder: RosterViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Also callable outside onBindViewHolder. position indexes the sorted list, and members must
     * be non-null here.
     */
    fun bindItem(holder: RosterViewHolder, position: Int) {
        val member = members!![position]
        // The nickname may be null through info?. The three listeners set next are rebuilt on
        // every bind, so a recycled holder never acts on the member it showed before.
        holder.getNicknameView().text = member.info?.getNickName()

//        [上台权限]
        holder.getStageIcon().setOnClickListener(StageToggleClickListener(this@RosterAdapter, member))
//        [授权板权限]
        holder.getAuthIcon().setOnClickListener(AuthBoardClickListener(this@RosterAdapter, member))
//        [麦克风权限]
        holder.getMicIcon().setOnClickListener(MicToggleClickListener(this@RosterAdapter, member))

        val micResId: Int
        val cameraResId: Int
        val authResId: Int
        val stageResId: Int
        // Icon choice has three levels. Offline members get the noline image on all four icons,
        // online members off stage get neutral icons, and online members on stage show each
        // capability. For example, on stage with the microphone enabled and muted gives voice_ban.
        if (member.info!!.online == 1.toByte()) {
            if (member.info!!.isOnStage()!!) {

                // The microphone icon has three states: disabled shows voice, enabled and unmuted
                // shows voice_ing, and enabled and muted shows voice_ban.
                if (member.info!!.isEnableMicrophone()!!) {
                    if (member.info!!.isMute()!!) {
                        micResId = R.drawable.class_room_roster_voice_ban
                    } else {
                        micResId = R.drawable.class_room_roster_voice_ing
                    }
                } else {
                    micResId = R.drawable.class_room_roster_voice
                }

//摄像头
                if (member.info!!.isEnableCamera()!!) {
                    cameraResId = R.drawable.class_room_roster_video_ing
                } else {
                    cameraResId = R.drawable.class_room_roster_video
                }
//板授权
                if (member.info!!.isAuthBoard()!!) {
                    authResId = R.drawable.class_room_impower_ing_icon
                } else {
                    authResId = R.drawable.class_room_impower_no_icon
                }
//                表示displayIcon之前已经处于台上，操作设置为台下
                stageResId = R.drawable.class_room_roster_up
            } else {
//        麦克
                micResId = R.drawable.class_room_roster_voice
//     摄像头
                cameraResId = R.drawable.class_room_roster_video
//     板授权
                authResId = R.drawable.class_room_impower_normal_icon
//                表示displayIcon之前已经处于台下，操作设置为台上
                stageResId = R.drawable.class_room_roster_up_not
            }
        } else {
            micResId = R.drawable.class_room_roaster_noline
            cameraResId = R.drawable.class_room_roaster_noline
            authResId = R.drawable.class_room_roaster_noline
            stageResId = R.drawable.class_room_roaster_noline
        }

        // Every icon is set on every bind because a recycled holder would otherwise keep another
        // member's images.
        ClassInMediaLoader.getInstance().displayIcon(holder.getMicIcon(), micResId)
        ClassInMediaLoader.getInstance().displayIcon(holder.getAuthIcon(), authResId)

        ClassInMediaLoader.getInstance().displayIcon(holder.getCameraIcon(), cameraResId)

        ClassInMediaLoader.getInstance().displayIcon(holder.getStageIcon(), stageResId)

        // The trophy count shows as X followed by awardNum (for example X3) only for online
        // members, and offline rows blank it. The award listener is attached either way but
        // ignores offline or off-stage members.
        if (member.info!!.online == 1.toByte()) {
            ClassInMediaLoader.getInstance().displayIcon(holder.getAwardIcon(), R.drawable.class_room_roster_reward_normal)
            holder.getNumberView().text = "X" + member.awardNum
        } else {
            holder.getNumberView().text = ""
            ClassInMediaLoader.getInstance().displayIcon(holder.getAwardIcon(),  R.drawable.class_room_roaster_noline)
        }
//        奖杯
        holder.getAwardIcon().setOnClickListener(AwardClickListener(this@RosterAdapter, member))
        // The remove icon appears only when a listener exists. KickoutClickListener is therefore
        // attached only when there is a listener to receive kick requests.
        if (listener == null) {
            holder.getRemoveIcon().visibility = View.GONE
        } else {
            holder.getRemoveIcon().visibility = View.VISIBLE
            if (member.info!!.online == 1.toByte()) {
                ClassInMediaLoader.getInstance().displayIcon(holder.getRemoveIcon(),  R.drawable.class_room_out_icon)
            } else {
                ClassInMediaLoader.getInstance().displayIcon(holder.getRemoveIcon(),  R.drawable.class_room_roaster_noline)
            }
//            [剔除点击]
            holder.getRemoveIcon().setOnClickListener(KickoutClickListener(this@RosterAdapter, member))
        }

        // Hand-up state is shown only for online members. Offline rows get the noline image
        // regardless of isHandUp.
        if (member.info!!.online == 1.toByte()) {
            if (member.isHandUp) {
                ClassInMediaLoader.getInstance().displayIcon( holder.getHandUpIcon(),  R.drawable.class_room_hand_ing)
            } else {
                ClassInMediaLoader.getInstance().displayIcon( holder.getHandUpIcon(),  R.drawable.class_room_hand_normal_icon)
            }
        } else {
            ClassInMediaLoader.getInstance().displayIcon( holder.getHandUpIcon(),  R.drawable.class_room_roaster_noline)
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. The view type
     * is ignored since all rows share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RosterViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val itemView = inflater.inflate(R.layout.class_room_roster_item_layout,parent,false)
        return RosterViewHolder(itemView)
    }

    /**
     * Stores the given list rather than a copy, so the caller's later changes show up after
     * sortAndNotify.
     */
    fun setMembers(data: MutableList<CrMerberEx>) {
        this.members = data
        sortAndNotify()
    }

    /**
     * Sorts with CrMerberEx's compareTo and refreshes all rows. Call it only after setMembers,
     * since members is asserted non-null.
     */
    fun sortAndNotify() {
        Collections.sort(members!!)
        notifyDataSetChanged()
    }

    /**
     * Looks up all nine child views once at creation so that binds reuse them. Each id must exist
     * in the row layout, or construction throws.
     */
    class RosterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nicknameView: TextView = itemView.findViewById(R.id.tv_nickname)!!
        private val micIcon: ImageView = itemView.findViewById(R.id.roster_mic_iv)!!
        private val cameraIcon: ImageView = itemView.findViewById(R.id.roster_camera_iv)!!
        private val authIcon: ImageView = itemView.findViewById(R.id.roster_authorized_iv)!!
        private val stageIcon: ImageView = itemView.findViewById(R.id.roster_stage_iv)!!
        private val awardIcon: ImageView = itemView.findViewById(R.id.roster_award_dc)!!
        private val numberView: TextView = itemView.findViewById(R.id.roaster_tv_number)!!
        private val removeIcon: ImageView = itemView.findViewById(R.id.roster_remove_iv)!!
        private val handUpIcon: ImageView = itemView.findViewById(R.id.roster_hand_up_iv)!!

        fun getNicknameView(): TextView {
            return nicknameView
        }

        fun getMicIcon(): ImageView {
            return micIcon
        }

        fun getCameraIcon(): ImageView {
            return cameraIcon
        }

        fun getAuthIcon(): ImageView {
            return authIcon
        }

        fun getStageIcon(): ImageView {
            return stageIcon
        }

        fun getAwardIcon(): ImageView {
            return awardIcon
        }

        fun getNumberView(): TextView {
            return numberView
        }

        fun getRemoveIcon(): ImageView {
            return removeIcon
        }


        fun getHandUpIcon(): ImageView {
            return handUpIcon
        }
    }

}
