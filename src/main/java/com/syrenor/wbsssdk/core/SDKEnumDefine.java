/*
 * Groups the SDK's constant sets: member permission bits, grant or revoke, room, file, share,
 * shape and pen types. Apart from MemberAuth, the enums carry no explicit values, so their
 * ordinals follow declaration order. For SHAPE_TYPE that runs from TYPE_NONE at 0 to
 * TYPE_LASER_PEN at 12, and inserting a constant shifts every later ordinal. RoomType, FileType,
 * ShareType and PenType have no access modifier, so they are visible only inside the core package.
 */
package com.syrenor.wbsssdk.core;

public class SDKEnumDefine {

    /**
     * member auth mask
     */
    public enum MemberAuth{
        /**
         * Values are single bits, so they can be ORed into a mask.
         */
        MemberAuth_CreateTmpRoom(1),
        /**
         * Each value is a distinct power of two, so a mask tests a permission with mask &
         * getValue() != 0; for example Draw (128) | DeleteDraw (256) gives 384.
         */
        MemberAuth_CreatePermRoom(2),
        MemberAuth_DeleteTmpRoom(4),
        MemberAuth_DeletePermentRoom(8),
        MemberAuth_Upload(16),
        MemberAuth_DownloadOrigFile(32),
        MemberAuth_ShareDoc(64),
        MemberAuth_Draw(128),
        MemberAuth_DeleteDraw(256),
        MemberAuth_Kick(512),
        MemberAuth_AbandonDraw(1024),
        MemberAuth_AbandonShare(2048),

        /**
         * 4096 is 2^12, the highest bit, so all thirteen permissions together make 8191.
         */
        MemberAuth_AbandonDelteDraw(4096) ;

        private int nCode;

        MemberAuth(int nCode){
            this.nCode=nCode;
        }

        /**
         * Returns the permission's bit value, not its ordinal; for MemberAuth_Draw that is 128
         * against an ordinal of 7.
         */
        public int getValue(){
            return nCode;
        }


    };

    /**
     * operate type
     */
    public enum RoomOperateType{
        /**
         * revoke
         */
        REVOKE,
        /**
         * add
         */
        GRANT;
    }

    /**
     * RoomType
     */
    enum RoomType{
        /**
         * Temporary
         */
        Temporary,
        /**
         * perpetual
         */
        perpetual
    }

    /**
     * FileType
     */
    enum FileType {
        /**
         * DOC
         */
        DOC,
        /**
         * PIC
         */
        PIC,
        /**
         * URL
         */
        URL,
        /**
         * END
         */
        END
    }

    /**
     * ShareType
     */
    enum ShareType{
        /**
         * NONE
         */
        NONE,
        /**
         * FREE
         */
        FREE,
        /**
         * ANGLE
         */
        ANGLE,
        /**
         * Triangle
         */
        TRIANGLE,
        /**
         * END
         */
        END
    }


    /**
     * shape type
     */
    public enum SHAPE_TYPE {
        /**
         * TYPE_NONE
         */
        TYPE_NONE,
        /**
         * TYPE_FREE
         */
        TYPE_FREE,
        /**
         * TYPE_LINE
         */
        TYPE_LINE,
        /**
         * TYPE_ANGLE
         */
        TYPE_ANGLE,
        /**
         * TYPE_TRIANGLE
         */
        TYPE_TRIANGLE,
        /**
         * TYPE_CIRCLE
         */
        TYPE_CIRCLE,
        /**
         * TYPE_ELLIPSE
         */
        TYPE_ELLIPSE,
        /**
         * TYPE_DASH_LINE
         */
        TYPE_DASH_LINE,
        /**
         * TYPE_ARROW_MARK
         */
        TYPE_ARROW_MARK,
        /**
         * TYPE_ARROW_MARK1
         */
        TYPE_ARROW_MARK1,
        /**
         * TYPE_TEXTURE
         */
        TYPE_TEXTURE,
        /**
         * TYPE_FONT
         */
        TYPE_FONT,
        /**
         * TYPE_LASER_PEN
         */
        TYPE_LASER_PEN
    }

    /**
     * Pen Type
     */
    enum PenType{
        /**
         * NORMAL
         */
        NORMAL,
        /**
         * END
         */
        END,
    }
}
