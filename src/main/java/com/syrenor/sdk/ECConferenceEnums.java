/*
 * Groups the enum types the conference SDK uses for source, content, conference and account kinds,
 * voice modes, search scopes, notification, control and record codes. Most are plain enums
 * identified only by constant or ordinal. ECControlMediaAction,
 * ECConferenceDeleteNotificationType, ECConferenceNotificationType, ECAccountVersion and
 * ECRecordAction instead take a fixed integer in their constructor and return it from getValue.
 * Those integers do not depend on declaration order, so moving a constant changes its ordinal but
 * not the code it reports.
 */
package com.syrenor.sdk;

public class ECConferenceEnums {

    public enum ECConferenceSourceType {
        ECConferenceSourceType_Video, ECConferenceSourceType_Screen
    }
    /**
     * 会议内容
     */
    public enum ECConferenceContentType {
        ECConference_ContentTypeCommon,
        ECConference_ContentTypeEntity,
        ECConference_ContentTypeEnterpriseCloud,
        ECConference_ContentTypeEnterpriseEntity,
    }
    public enum ECConferenceType {
        ECConferenceType_Temporary, ECConferenceType_Permanent, ECConferenceType_Reservation
    }


    public enum ECConfAbstractType {
        ECConfAbstractType_Private,
        ECConfAbstractType_Public
    }

    public enum ECConferenceVoiceMode {
        /**
         * Only Background voice enable
         */
        ECConferenceVoiceMode_OnlyBackground,
        /**
         * All voice(background/notify/alert)enable
         */
        ECConferenceVoiceMode_All,
        /**
         * None voice be allowed
         */
        ECConferenceVoiceMode_None,
        /**
         * Only Notify/Alert voice enable
         */
        ECConferenceVoiceMode_OnlyPrompt,
    };

    public enum ECControlMediaAction {
        /**
         * Codes are grouped in bands: voice 0 to 3, video 10 to 13, screen 20 to 23, role and info
         * 50 and 51, media and membership 66 and 67, live 69 to 72, file and abstract 75 and 76,
         * and voice publish requests 77 to 84. The -1 constant sits below every band.
         */
        ECControlMediaAction_MoreChange(-1),// 多项变化
        //----------------------语音------------------------
        ECControlMediaAction_CloseListen(0),// 关闭听
        ECControlMediaAction_OpenListen(1),// 打开听
        ECControlMediaAction_CloseSpeak(2),// 关闭说
        ECControlMediaAction_OpenSpeak(3),// 打开说
        //----------------------视频------------------------
        ECControlMediaAction_CloseLookVideo(10),// 关上看
        ECControlMediaAction_OpenLookVideo(11),// 打开看
        ECControlMediaAction_StopPublish(12),// 停止发
        ECControlMediaAction_PublishVideo(13),// 发布
        //----------------------屏幕------------------------
        ECControlMediaAction_CloseLookScreen(20),// 关上看
        ECControlMediaAction_OpenLookScreen(21),// 打开看
        ECControlMediaAction_CloseScreen(22),// 关闭
        ECControlMediaAction_OpenScreen(23),// 开启
        ECControlMediaAction_SetRole(50),// 变更角色
        ECControlMediaAction_UserInfo(51),// 修改信息
        ECControlMediaAction_MultiMediaRemove(66),// 多媒体信息变化
        ECControlMediaAction_MemberQuit(67),// 与会人员退会
        //------------------直播
        ECControlAction_ConfLiveStart(69),
        ECControlAction_ConfLiveStop(70),
        ECControlAction_ConfLiveSwitch(71),
        ECControlAction_ConfLiveGetPlayUrl(72),
        //------------------文件与简介------------------
        ECControlAction_ConfFileChanged(75),
        ECControlAction_ConfAbstractChanged(76),
        //音频变更通知
        ECControlAction_ApplyPublishVoiceByModerator (77),
        ECControlAction_AcceptPublishVoiceByModerator(78),
        ECControlAction_RejectPublishVoiceByModerator(79),
        ECControlAction_StopPublishVoiceByModerator(80),
        ECControlAction_ApplyPublishVoiceBySelf(81),
        ECControlAction_AcceptPublishVoiceBySelf(82),
        ECControlAction_RejectPublishVoiceBySelf(83),
        ECControlAction_StopPublishVoiceBySelf(84);



        /**
         * Public and not final, so assigning to it changes what getValue reports for that constant
         * everywhere in the process.
         */
        public int price;

        ECControlMediaAction(int value) {
            this.price = value;
        }

        /**
         * Returns the bound code, not the ordinal: ECControlMediaAction_OpenLookScreen is the
         * eleventh constant (ordinal 10) but returns 21.
         */
        public int getValue() {
            return price;
        }
    }

    public enum ECSearchType {
        // 默认自己参与的会议
        SELF,
        // 自己参与的已结束会议
        JOINED,
        // 自己相关
        ABOUT
    }

    /**
     * Delete reasons use the contiguous codes 60 to 65 in declaration order, so here code equals
     * 60 plus the ordinal. For example, BYCONFLICTINCONFROOMPRIVATE at ordinal 4 gives 64.
     */
    public enum ECConferenceDeleteNotificationType {
        ECCONTROL_DELCONF_BYUSER(60),// 用户主动释放会议
        ECCONTROL_DELCONF_BYIDLECONF(61),// 空闲会议回收
        ECCONTROL_DELCONF_BYEXCEEDLIMIT(62),// 超过会议限制，会议被释放
        ECCONTROL_DELCONF_BYCONFLICTINCONFROOMERROR(63),// 会议室冲突-错误
        ECCONTROL_DELCONF_BYCONFLICTINCONFROOMPRIVATE(64),// 会议室冲突-个人预约
        ECCONTROL_DELCONF_BYCONFLICTINCONFROOMORGPUB(65);// 会议室冲突-单位并列预约

        private int value = 0;

        private ECConferenceDeleteNotificationType(int value) {
            this.value = value;
        }

        /**
         * Package-private, so code outside com.syrenor.sdk cannot read the delete reason code.
         */
        int getValue() {
            return value;
        }
    }

    /**
     * Codes are written in hex and are not contiguous: 0x01 to 0x06, then 0x11 (17) for update and
     * 0x16 (22) for media control. Because of the gaps, the ordinal cannot stand in for the code.
     */
    public enum ECConferenceNotificationType {
        // 会议删除类型
        ECConferenceNotificationType_Delete(0x01),
        // 加入会议通知类型
        ECConferenceNotificationType_Join(0x02),
        // 会议退出通知类型
        ECConferenceNotificationType_Quit(0x03),
        // 踢出会议通知类型
        ECConferenceNotificationType_KickOut(0x04),
        // 成员信息通知类型
        ECConferenceNotificationType_MemberInfo(0x05),
        // 邀请通知类型
        ECConferenceNotificationType_Invite(0x06),
        // 会议更新
        ECConferenceNotificationType_Update(0x11),
        // 媒体控制通知
        ECConferenceNotificationType_MediaControl(0x16);

        private int value = 0;

        private ECConferenceNotificationType(int value) {
            this.value = value;
        }

        /**
         * Package-private like the delete-reason accessor, so only classes in com.syrenor.sdk can
         * turn a notification constant into its number.
         */
        int getValue() {
            return value;
        }
    }

    public enum ECAccountType {
        // 手机号账户
        ECAccountType_PhoneNumber,
        // APP的功能账户
        ECAccountType_AppNumber,
    }

    /**
     * The known versions map to 8, 9 and 12. ECAccountVersion_UnKnow carries -1, outside those
     * positive codes.
     */
    public enum ECAccountVersion {
        ECAccountVersion_UnKnow(-1),
        ECAccountVersion_ThirdCisco(8),
        ECAccountVersion_ThirdPolycom(9),
        ECAccountVersion_ThirdSip(12);
        /**
         * Public and not final, like ECControlMediaAction's field, so an assignment alters the
         * code getValue returns for that constant.
         */
        public int price;

        private ECAccountVersion(int value) {
            this.price = value;
        }

        public int getValue() {
            return price;
        }
    }

    /**
     * Each start and stop pair shares a tens band, with start even and stop odd: sound 0/1, camera
     * 10/11, screen 20/21, Wbss 30/31 and all 40/41. Only the first two constants use the
     * ECRecordAction_ prefix; the rest keep their ECControlMediaAction_ names.
     */
    public enum ECRecordAction {
        ECRecordAction_RecordSound(0), ECRecordAction_StopSound(1), ECControlMediaAction_RecordCameraVideo(
                10), ECControlMediaAction_StopCameraVideo(11), ECControlMediaAction_RecordScreenVideo(
                20), ECControlMediaAction_StopScreenVideo(21), ECControlMediaAction_RecordWbss(
                30), ECControlMediaAction_StopWbss(31), ECControlMediaAction_RecordAll(
                40), ECControlMediaAction_StopAll(41);

        private int value = 0;

        private ECRecordAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
