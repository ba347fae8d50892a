/*
 * Converts a classroom widget record to and from a little-endian binary layout, and holds it as a
 * mutable object. decode reads eight 32-bit ints, two strings and a 64-bit uid. The int type then
 * picks one payload class, whose own decode continues on the same ByteBuffer; type 8 instead reads
 * one string and parses it as JSON with Gson. encode runs the reverse path into a buffer sized by
 * getLength, so each payload class pairs an encode with a getLength that must count exactly the
 * bytes it writes. The Builder classes are an alternative to the no-argument constructors plus
 * setters for assembling instances before encode.
 */
package cn.galsalor.classinsdk.classroom.model;

import cn.galsalor.classinsdk.classroom.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Holds the header fields shared by every widget plus one slot per payload kind. A single decode
 * fills at most one slot, chosen by type, and encode and getLength only look at the slot that
 * matches the current type.
 */
public class WidgetStudentAnswer {

    /**
     * type : 类型 0:EOPicPPT/1:EOH5PPT/2:EOMP4/3:EOMP3/4:EOPDF/5:EOCoder/6:EOWebApp/7:EOH5PPT/8:EOEdu
     */
    private int type;



    /**
     * z-index:图层渲染顺序
     */
    private int zIndex;

    /**
     * 画布坐标x
     */
    private int x;

    /**
     * 画布坐标y
     */
    private int y;

    /**
     * widget宽度
     */
    private int width;

    /**
     * widget高度
     */
    private int height;

    /**
     * 内容原始定宽
     */
    private int oWidth;

    //表示内容的高度
    private int oHeight;

    /**
     * fileId: 文件唯一标识
     */
    private String fileId;

    /**
     * fileName: 文件显示名
     */
    private String fileName;

    /**
     * uid:UINT64，用户ID
     */
    private long uid;


    /**
     * Filled for type 0. encode and getLength read each payload slot only when type has the
     * matching value, so setting a slot without also setting type leaves the encoded bytes
     * unchanged.
     */
    private EOPicPPT  picPPT;

    /**
     * Filled for type 1.
     */
    private EOH5PPT h5PPT;

    /**
     * Filled for type 2.
     */
    private EOMP4 eomp4;

    /**
     * Filled for type 3.
     */
    private EOMP3 eomp3;

    /**
     * Filled for type 4.
     */
    private EOPDF eopdf;

    /**
     * Filled for type 5.
     */
    private EOCoder eoCoder;

    /**
     * Filled for type 6.
     */
    private EOWebApp eoWebApp;

    /**
     * Filled for type 7, which reads the same EOH5PPT layout as type 1 but into this separate
     * slot, so h5PPT is left untouched.
     */
    private EOH5PPT v8PPT;

    /**
     * Filled for type 8 from JSON text rather than from fixed binary fields.
     */
    private EOEdu eoEdu;

    /**
     * Reads a whole record from array in wire order. Header fields are overwritten on each call,
     * but only the payload slot matching the new type is assigned, so slots filled by an earlier
     * decode on the same instance keep their old values. An array that ends too soon makes
     * ByteBuffer throw BufferUnderflowException partway through, and the fields read before that
     * point stay set.
     */
    public void decode(byte[] array) {
        ByteBuffer buf = ByteBuffer.wrap(array);
        // Must come before any read, because ByteBuffer starts big-endian. The nested decode
        // methods never set an order themselves, so they only read little-endian because they
        // share this buffer.
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // The first 32 bytes are the eight ints in declaration order. For example, a record
        // starting with bytes 03 00 00 00 has type 3.
        type = buf.getInt();
        zIndex = buf.getInt();
        x = buf.getInt();
        y = buf.getInt();
        width = buf.getInt();
        height = buf.getInt();
        oWidth = buf.getInt();
        oHeight = buf.getInt();
        // The strings have no length prefix, so uid and the payload start at an offset that
        // depends on their content; these reads must stay in this order.
        fileId = StringUtils.readNullTerminatedString(buf);
        fileName = StringUtils.readNullTerminatedString(buf);
        // Read only after both strings have been consumed, from the position just past fileName's
        // terminator.
        uid = buf.getLong();
        // Each case creates a fresh payload object and lets it continue reading at the current
        // buffer position. Any bytes left after the payload are not read.
        switch (type) {
            case 0:
                picPPT = new EOPicPPT();
                picPPT.decode(buf);
                break;
            case 1:
                h5PPT = new EOH5PPT();
                h5PPT.decode(buf);
                break;
            case 2:
                eomp4 = new EOMP4();
                eomp4.decode(buf);
                break;
            case 3:
                eomp3 = new EOMP3();
                eomp3.decode(buf);
                break;
            case 4:
                eopdf = new EOPDF();
                eopdf.decode(buf);
                break;
            case 5:
                eoCoder = new EOCoder();
                eoCoder.decode(buf);
                break;
            case 6:
                eoWebApp = new EOWebApp();
                eoWebApp.decode(buf);
                break;
            case 7:
                v8PPT = new EOH5PPT();
                v8PPT.decode(buf);
                break;
            case 8:
                // The type 8 payload is a single terminated string holding JSON. Gson maps its
                // keys onto EOEdu through the SerializedName annotations. If Gson yields null,
                // eoEdu stays null and encode later writes no payload.
                String decode = StringUtils.readNullTerminatedString(buf);
                eoEdu = new Gson().fromJson(decode, EOEdu.class);
                break;
            // Any type outside 0 to 8 reads nothing past uid and sets no payload slot.
            default:
                break;
        }
    }

    /**
     * Writes the layout decode reads, into an array whose size is fixed by getLength before any
     * byte is written, so every field change must be made before this call. For types 0 to 7,
     * getLength reserves one byte more than is written, and that byte stays zero at the end of the
     * returned array. The same single zero byte trails a record whose payload slot is null or
     * whose type is unknown.
     */
    public byte[] encode() {
        ByteBuffer buf = ByteBuffer.allocate(getLength());
        // Byte order belongs to each buffer. The nested encode methods set little-endian on their
        // own buffers, and their finished bytes are copied in here unchanged.
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(type);
        buf.putInt(zIndex);
        buf.putInt(x);
        buf.putInt(y);
        buf.putInt(width);
        buf.putInt(height);
        buf.putInt(oWidth);
        buf.putInt(oHeight);
        // Each string is written as its UTF-8 bytes followed by one 0 byte, the form decode's
        // terminated-string reads consume. If StringUtils.utf8Length ever reports fewer bytes than
        // toUtf8Bytes returns, put throws BufferOverflowException.
        buf.put(StringUtils.toUtf8Bytes(fileId));
        buf.put((byte)0);
        buf.put(StringUtils.toUtf8Bytes(fileName));
        buf.put((byte)0);
        buf.putLong(uid);
        // This chain tests the same conditions in the same order as getLength. A new type must be
        // added to both, or the allocated size and the bytes written will disagree.
        if (type == 0 && picPPT != null) {
            buf.put(picPPT.encode());
        }
        else if (type == 1 && h5PPT != null) {
            buf.put(h5PPT.encode());
        } else  if (type == 2 && eomp4 != null) {
            buf.put(eomp4.encode());
        }
        else if (type == 3 && eomp3 != null) {
            buf.put(eomp3.encode());
        }
        else if (type == 4 && eopdf != null) {
            buf.put(eopdf.encode());
        }
        else if (type == 5 && eoCoder != null) {
            buf.put(eoCoder.encode());
        }
        else if (type == 6 && eoWebApp != null) {
            buf.put(eoWebApp.encode());
        }
        else if (type == 7 && v8PPT != null) {
            buf.put(v8PPT.encode());
        }
        else if (type == 8 && eoEdu != null) {
            buf.put(StringUtils.toUtf8Bytes(eoEdu.getEncodeString()));
            buf.put( (byte) 0);
        }
        // Returns the whole backing array, including any reserved byte that nothing wrote.
        return buf.array();
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOHeight() {
        return oHeight;
    }

    public void setOHeight(int oHeight) {
        this.oHeight = oHeight;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String id) {
        fileId = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String name) {
        fileName = name;
    }

    public long getUID() {
        return uid;
    }

    public void setUID(long id) {
        uid = id;
    }

    public int getOWidth() {
        return oWidth;
    }

    public void setOWidth(int o_width) {
        oWidth = o_width;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public EOPicPPT getPicPPT() {
        return picPPT;
    }

    public void setPicPPT(EOPicPPT picPPT) {
        this.picPPT = picPPT;
    }

    public EOH5PPT getH5PPT() {
        return h5PPT;
    }

    public void setH5PPT(EOH5PPT h5PPT) {
        this.h5PPT = h5PPT;
    }

    public EOMP4 getEomp4() {
        return eomp4;
    }

    public void setEomp4(EOMP4 eomp4) {
        this.eomp4 = eomp4;
    }

    public EOMP3 getEomp3() {
        return eomp3;
    }

    public void setEomp3(EOMP3 eomp3) {
        this.eomp3 = eomp3;
    }

    public EOPDF getEopdf() {
        return eopdf;
    }

    public void setEopdf(EOPDF eopdf) {
        this.eopdf = eopdf;
    }

    public EOCoder getEoCoder() {
        return eoCoder;
    }

    public void setEoCoder(EOCoder eoCoder) {
        this.eoCoder = eoCoder;
    }

    public EOWebApp getEoWebApp() {
        return eoWebApp;
    }

    public void setEoWebApp(EOWebApp eoWebApp) {
        this.eoWebApp = eoWebApp;
    }

    public EOH5PPT getV8PPT() {
        return v8PPT;
    }

    public void setV8PPT(EOH5PPT v8PPT) {
        this.v8PPT = v8PPT;
    }

    public EOEdu getEoEdu() {
        return eoEdu;
    }

    public void setEoEdu(EOEdu eoEdu) {
        this.eoEdu = eoEdu;
    }

    /**
     * Computes the exact buffer size encode allocates: 40 fixed bytes (eight 4-byte ints plus the
     * 8-byte uid), the UTF-8 bytes of fileId and fileName, the payload length picked by the same
     * type chain as encode, and 3 more bytes. Example: fileId "ab", fileName "c" and type 3 with
     * an EOMP3 whose fileUrl is "u" and whose title is empty give 40 + 2 + 1 + 27 + 3 = 73, while
     * encode writes 72 bytes.
     */
    public int getLength() {
        int length = 0;
        if (type == 0 && picPPT != null) {
            length = picPPT.getLength();
        }
        else if (type == 1 && h5PPT != null) {
            length = h5PPT.getLength();
        } else  if (type == 2 && eomp4 != null) {
            length = eomp4.getLength();
        }
        else if (type == 3 && eomp3 != null) {
            length = eomp3.getLength();
        }
        else if (type == 4 && eopdf != null) {
            length = eopdf.getLength();
        }
        else if (type == 5 && eoCoder != null) {
            length = eoCoder.getLength();
        }
        else if (type == 6 && eoWebApp != null) {
            length = eoWebApp.getLength();
        }
        else if (type == 7 && v8PPT != null) {
            length = v8PPT.getLength();
        }
        else if (type == 8 && eoEdu != null) {
            length = StringUtils.utf8Length(eoEdu.getEncodeString());
        }
        // Two of the 3 bytes are the terminators of fileId and fileName. The third is only written
        // for type 8, whose payload length above leaves out its own terminator; every other
        // payload getLength already counts its terminators.
        return 40 + StringUtils.utf8Length(fileId) + StringUtils.utf8Length(fileName) + length + 3;
    }




    /**
     * Lists the header fields and the eight binary payload slots; eoEdu is not included.
     */
    @Override
    public String toString() {
        return "WidgetStudentAnswer{" +
                "type=" + type +
                ", zIndex=" + zIndex +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", oWidth=" + oWidth +
                ", oHeight=" + oHeight +
                ", fileId='" + fileId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", UID=" + uid +
                ", picPPT=" + picPPT +
                ", h5PPT=" + h5PPT +
                ", eomp4=" + eomp4 +
                ", eomp3=" + eomp3 +
                ", eopdf=" + eopdf +
                ", eoCoder=" + eoCoder +
                ", eoWebApp=" + eoWebApp +
                ", v8PPT=" + v8PPT +
                '}';
    }

    /**
     * Payload for type 0: two ints, then one terminated string, read and written in that order.
     */
    public static class EOPicPPT {

        private int curPage;
        private int totalPage;
        private String pptStyle;

        /**
         * Continues from the caller's buffer position and uses the caller's byte order, which the
         * outer decode sets to little-endian. On a freshly wrapped buffer, which is big-endian,
         * the ints would come out byte-swapped.
         */
        public void decode(ByteBuffer buf) {
            curPage = buf.getInt();
            totalPage = buf.getInt();
            pptStyle = StringUtils.readNullTerminatedString(buf);
        }

        /**
         * Builds its bytes in its own little-endian buffer sized by getLength; the outer encode
         * copies the result in.
         */
        public byte[] encode() {
            ByteBuffer buf = ByteBuffer.allocate(getLength());
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putInt(curPage);
            buf.putInt(totalPage);
            buf.put(StringUtils.toUtf8Bytes(pptStyle));
            buf.put((byte) 0);
            return buf.array();
        }

        public int getCurPage() {
            return curPage;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public String getPptStyle() {
            return pptStyle;
        }

        public void setPptStyle(String pptStyle) {
            this.pptStyle = pptStyle;
        }


        /**
         * Counts two 4-byte ints, the UTF-8 bytes of pptStyle and one terminator. For example,
         * pptStyle "abc" gives 4 + 4 + 3 + 1 = 12, matching what encode writes.
         */
        public int getLength() {
            return 4 + 4 + StringUtils.utf8Length(pptStyle) + 1;
        }

        @Override
        public String toString() {
            return "EOPicPPT : [  curPage =  "+curPage+";  totalPage =  "+totalPage+";  pptStyle =  "+pptStyle+"; ]";
        }

        /**
         * Reached only through Builder.build; copies the builder's values through the setters.
         */
        private EOPicPPT(Builder builder) {
            setCurPage(builder.curPage);
            setTotalPage(builder.totalPage);
            setPptStyle(builder.pptStyle);
        }

        /**
         * Used by the outer decode, which creates an empty instance and then fills it from the
         * buffer.
         */
        public EOPicPPT() {
        }


        /**
         * {@code EOPicPPT} builder static inner class.
         */
        public static final class Builder {
            /**
             * Builder values are held until build. A value that is never set stays at its default
             * of 0 or null.
             */
            private int curPage;
            private int totalPage;
            private String pptStyle;

            public Builder() {
            }

            public Builder curPage(int val) {
                curPage = val;
                return this;
            }

            public Builder totalPage(int val) {
                totalPage = val;
                return this;
            }

            public Builder pptStyle(String val) {
                pptStyle = val;
                return this;
            }

            /**
             * Each call returns a new instance, so one builder can produce several independent
             * objects.
             */
            public EOPicPPT build() {
                return new EOPicPPT(this);
            }
        }
    }

    /**
     * Payload layout shared by types 1 and 7: one int, then one terminated string.
     */
    public static class EOH5PPT {

        private int totalPage;
        private String statusMsg;

        /**
         * Reads at the caller's position and with the caller's byte order, so the int is
         * little-endian only when the outer decode set that order.
         */
        public void decode(ByteBuffer buf) {
            totalPage = buf.getInt();
            statusMsg = StringUtils.readNullTerminatedString(buf);
        }

        /**
         * Writes totalPage and then statusMsg with its terminator, in the order decode reads them.
         */
        public byte[] encode() {
            ByteBuffer buf = ByteBuffer.allocate(getLength());
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putInt(totalPage);
            buf.put(StringUtils.toUtf8Bytes(statusMsg));
            buf.put((byte) 0);
            return buf.array();
        }


        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }


        /**
         * Counts 4 bytes for totalPage, the UTF-8 bytes of statusMsg and 1 terminator. For
         * example, statusMsg "ok" gives 4 + 2 + 1 = 7.
         */
        public int getLength() {
            return 4 + StringUtils.utf8Length(statusMsg) + 1;
        }

        @Override
        public String toString() {
            return "EOH5PPT : [  totalPage =  "+totalPage+";  statusMsg =  "+statusMsg+"; ]";
        }






        /**
         * Reached only through Builder.build.
         */
        private EOH5PPT(Builder builder) {
            setTotalPage(builder.totalPage);
            setStatusMsg(builder.statusMsg);
        }

        /**
         * Used by the outer decode for both type 1 and type 7 before filling from the buffer.
         */
        public EOH5PPT() {
        }



        /**
         * {@code EOH5PPT} builder static inner class.
         */
        public static final class Builder {
            private int totalPage;
            private String statusMsg;

            public Builder() {
            }

            public Builder totalPage(int val) {
                totalPage = val;
                return this;
            }

            public Builder statusMsg(String val) {
                statusMsg = val;
                return this;
            }

            /**
             * Each call returns a new instance.
             */
            public EOH5PPT build() {
                return new EOH5PPT(this);
            }
        }
    }

    /**
     * Payload for type 2: an int, a long, a terminated string and a long, in that order. Because
     * fileUrl has no length prefix, where duration starts depends on its length.
     */
    public static class EOMP4 {

        private int playbackStatus;
        private long playPosition;
        private String fileUrl;
        private long duration;

        /**
         * Reads the four fields in wire order from the shared buffer; fileUrl must be read before
         * duration can be located.
         */
        public void decode(ByteBuffer buf) {
            playbackStatus = buf.getInt();
            playPosition = buf.getLong();
            fileUrl = StringUtils.readNullTerminatedString(buf);
            duration = buf.getLong();
        }

        /**
         * Mirrors decode's order. The buffer is exactly getLength bytes, so a field added here
         * must also be counted there.
         */
        public byte[] encode() {
            ByteBuffer buf = ByteBuffer.allocate(getLength());
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putInt(playbackStatus);
            buf.putLong(playPosition);
            buf.put(StringUtils.toUtf8Bytes(fileUrl));
            buf.put((byte) 0);
            buf.putLong(duration);
            return buf.array();
        }

        public int getPlaybackStatus() {
            return playbackStatus;
        }

        public void setPlaybackStatus(int playbackStatus) {
            this.playbackStatus = playbackStatus;
        }

        public long getPlayPosition() {
            return playPosition;
        }

        public void setPlayPosition(long playPosition) {
            this.playPosition = playPosition;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }


        /**
         * Counts 4 + 8 fixed bytes, the UTF-8 bytes of fileUrl with a terminator, and 8 for
         * duration. For example, a 10-byte fileUrl gives 4 + 8 + 10 + 1 + 8 = 31.
         */
        public int getLength() {
            return 4 + 8 + StringUtils.utf8Length(fileUrl) + 1 + 8;
        }

        @Override
        public String toString() {
            return "EOMP4 : [  playbackStatus =  "+playbackStatus+";  playPosition =  "+playPosition+";  fileUrl =  "+fileUrl+";  duration =  "+duration+"; ]";
        }




        /**
         * Reached only through Builder.build.
         */
        private EOMP4(Builder builder) {
            setPlaybackStatus(builder.playbackStatus);
            setPlayPosition(builder.playPosition);
            setFileUrl(builder.fileUrl);
            setDuration(builder.duration);
        }

        /**
         * Used by the outer decode before filling from the buffer.
         */
        public EOMP4() {
        }





        /**
         * {@code EOMP4} builder static inner class.
         */
        public static final class Builder {
            private int playbackStatus;
            private long playPosition;
            private String fileUrl;
            private long duration;

            public Builder() {
            }

            public Builder playbackStatus(int val) {
                playbackStatus = val;
                return this;
            }

            public Builder playPosition(long val) {
                playPosition = val;
                return this;
            }

            public Builder fileUrl(String val) {
                fileUrl = val;
                return this;
            }

            public Builder duration(long val) {
                duration = val;
                return this;
            }

            /**
             * Each call returns a new instance.
             */
            public EOMP4 build() {
                return new EOMP4(this);
            }
        }
    }

    /**
     * Payload for type 3: the same first four fields as EOMP4, followed by a terminated title and
     * a 4-byte float playSpeed.
     */
    public static class EOMP3 {


        @Override
        public String toString() {
            return "EOMP3{" +
                    "playbackStatus=" + playbackStatus +
                    ", playPosition=" + playPosition +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", duration=" + duration +
                    ", title='" + title + '\'' +
                    ", playSpeed=" + playSpeed +
                    '}';
        }

        /**
         * playbackStatus : INT32 播放状态
         */
        private int playbackStatus;
        /**
         * playPosition : INT64 播放进度
         */
        private long playPosition;
        /**
         * fileUrl : String文件地址url
         */
        private String fileUrl;
        /**
         * duration : INT64 播放总时长
         */
        private long duration;
        /**
         * title : titleString 文件标题字符串
         */
        private String title;
        /**
         * playSpeed : FLOAT， 播放速率
         */
        private float playSpeed;


        /**
         * Reads the six fields in wire order. playSpeed uses the buffer's byte order, like the
         * ints and longs.
         */
        public void decode(ByteBuffer buf) {
            playbackStatus = buf.getInt();
            playPosition = buf.getLong();
            fileUrl = StringUtils.readNullTerminatedString(buf);
            duration = buf.getLong();
            title = StringUtils.readNullTerminatedString(buf);
            playSpeed = buf.getFloat();
        }

        /**
         * Mirrors decode's order. Both strings get their own terminator so decode can find where
         * duration and playSpeed start.
         */
        public byte[] encode() {
            ByteBuffer buf = ByteBuffer.allocate(getLength());
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putInt(playbackStatus);
            buf.putLong(playPosition);
            buf.put(StringUtils.toUtf8Bytes(fileUrl));
            buf.put((byte) 0);
            buf.putLong(duration);
            buf.put(StringUtils.toUtf8Bytes(title));
            buf.put((byte) 0);
            buf.putFloat(playSpeed);
            return buf.array();
        }

        public int getPlaybackStatus() {
            return playbackStatus;
        }

        public void setPlaybackStatus(int playbackStatus) {
            this.playbackStatus = playbackStatus;
        }

        public long getPlayPosition() {
            return playPosition;
        }

        public void setPlayPosition(long playPosition) {
            this.playPosition = playPosition;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public float getPlaySpeed() {
            return playSpeed;
        }

        public void setPlaySpeed(float playSpeed) {
            this.playSpeed = playSpeed;
        }

        /**
         * Counts 4 + 8 + fileUrl bytes + 1 + 8 + title bytes + 1 + 4. For example, fileUrl "u" and
         * an empty title give 27.
         */
        public int getLength() {
            return 4 + 8 + StringUtils.utf8Length(fileUrl) + 1 + 8 + StringUtils.utf8Length(title) + 1 + 4;
        }

        /**
         * Reached only through Builder.build; copies all six values.
         */
        private EOMP3(Builder builder) {
            setPlaybackStatus(builder.playbackStatus);
            setPlayPosition(builder.playPosition);
            setFileUrl(builder.fileUrl);
            setDuration(builder.duration);
            setTitle(builder.title);
            setPlaySpeed(builder.playSpeed);
        }

        /**
         * Used by the outer decode before filling from the buffer.
         */
        public EOMP3() {
        }


        /**
         * {@code EOMP3} builder static inner class.
         */
        public static final class Builder {
            private int playbackStatus;
            private long playPosition;
            private String fileUrl;
            private long duration;
            private String title;
            private float playSpeed;

            public Builder() {
            }

            public Builder playbackStatus(int val) {
                playbackStatus = val;
                return this;
            }

            public Builder playPosition(long val) {
                playPosition = val;
                return this;
            }

            public Builder fileUrl(String val) {
                fileUrl = val;
                return this;
            }

            public Builder duration(long val) {
                duration = val;
                return this;
            }

            public Builder title(String val) {
                title = val;
                return this;
            }

            public Builder playSpeed(float val) {
                playSpeed = val;
                return this;
            }

            /**
             * Each call returns a new instance.
             */
            public EOMP3 build() {
                return new EOMP3(this);
            }
        }
    }

    /**
     * Payload for type 4. It starts with the string, so the two ints sit at an offset that depends
     * on fileUrl's length.
     */
    public static class EOPDF {
        @Override
        public String toString() {
            return "EOPDF : [  fileUrl =  "+fileUrl+";  currentPage =  "+currentPage+";  position =  "+position+"; ]";
        }

        private String fileUrl;
        private int currentPage;
        private int position;

        /**
         * Reads the string first; the two ints follow its terminator.
         */
        public void decode(ByteBuffer buf) {
            fileUrl = StringUtils.readNullTerminatedString(buf);
            currentPage = buf.getInt();
            position = buf.getInt();
        }

        /**
         * Writes fileUrl and its terminator before the ints, matching decode.
         */
        public byte[] encode() {
            ByteBuffer buf = ByteBuffer.allocate(getLength());
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.put(StringUtils.toUtf8Bytes(fileUrl));
            buf.put((byte) 0);
            buf.putInt(currentPage);
            buf.putInt(position);
            return buf.array();
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * For example, fileUrl "a.pdf" gives 5 + 1 + 4 + 4 = 14.
         */
        public int getLength() {
            return StringUtils.utf8Length(fileUrl) + 1 + 4 + 4;
        }





        /**
         * Reached only through Builder.build.
         */
        private EOPDF(Builder builder) {
            setFileUrl(builder.fileUrl);
            setCurrentPage(builder.currentPage);
            setPosition(builder.position);
        }

        /**
         * Used by the outer decode before filling from the buffer.
         */
        public EOPDF() {
        }


        /**
         * {@code EOPDF} builder static inner class.
         */
        public static final class Builder {
            private String fileUrl;
            private int currentPage;
            private int position;

            public Builder() {
            }

            public Builder fileUrl(String val) {
                fileUrl = val;
                return this;
            }

            public Builder currentPage(int val) {
                currentPage = val;
                return this;
            }

            public Builder position(int val) {
                position = val;
                return this;
            }

            /**
             * Each call returns a new instance.
             */
            public EOPDF build() {
                return new EOPDF(this);
            }
        }
    }

    /**
     * Payload for type 5: two terminated strings and no fixed-width fields.
     */
    public static class EOCoder {
        private String fileUrl;
        private String status;


        /**
         * Order matters: fileUrl ends at the first terminator, and status starts right after it.
         */
        public void decode(ByteBuffer buf) {
            fileUrl = StringUtils.readNullTerminatedString(buf);
            status = StringUtils.readNullTerminatedString(buf);
        }

        /**
         * Only strings and zero bytes are written, so the byte order set here does not change the
         * output.
         */
        public byte[] encode() {
            ByteBuffer buf = ByteBuffer.allocate(getLength());
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.put(StringUtils.toUtf8Bytes(fileUrl));
            buf.put((byte) 0);
            buf.put(StringUtils.toUtf8Bytes(status));
            buf.put((byte) 0);
            return buf.array();
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Each string adds its UTF-8 bytes plus 1. For example, fileUrl "x" and status "run" give
         * 1 + 1 + 3 + 1 = 6.
         */
        public int getLength() {
            return StringUtils.utf8Length(fileUrl) + 1 + StringUtils.utf8Length(status) + 1;
        }

        @Override
        public String toString() {
            return "EOCoder : [  fileUrl =  "+fileUrl+";  status =  "+status+";  syncScroll =  ; ]";
        }



        /**
         * Reached only through Builder.build; copies fileUrl and status.
         */
        private EOCoder(Builder builder) {
            setFileUrl(builder.fileUrl);
            setStatus(builder.status);
        }

        /**
         * Used by the outer decode before filling from the buffer.
         */
        public EOCoder() {
        }


        /**
         * {@code EOCoder} builder static inner class.
         */
        public static final class Builder {
            private String fileUrl;
            private String status;
            private byte syncScroll;

            public Builder() {
            }

            public Builder fileUrl(String val) {
                fileUrl = val;
                return this;
            }

            public Builder status(String val) {
                status = val;
                return this;
            }

            public Builder syncScroll(byte val) {
                syncScroll = val;
                return this;
            }

            /**
             * Each call returns a new instance.
             */
            public EOCoder build() {
                return new EOCoder(this);
            }
        }
    }

    /**
     * Payload for type 6: four terminated strings in the order appUrl, fileUrl, paletteStatus,
     * resolution.
     */
    public static class EOWebApp {

        /**
         * Each read starts right after the previous string's terminator, so the four reads must
         * keep this order.
         */
        public void decode(ByteBuffer buf) {
            appUrl = StringUtils.readNullTerminatedString(buf);
            fileUrl = StringUtils.readNullTerminatedString(buf);
            paletteStatus = StringUtils.readNullTerminatedString(buf);
            resolution = StringUtils.readNullTerminatedString(buf);
        }

        /**
         * Writes the strings in decode's order, each followed by a 0 byte.
         */
        public byte[] encode() {
            ByteBuffer buf = ByteBuffer.allocate(getLength());
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.put(StringUtils.toUtf8Bytes(appUrl));
            buf.put((byte) 0);
            buf.put(StringUtils.toUtf8Bytes(fileUrl));
            buf.put((byte) 0);
            buf.put(StringUtils.toUtf8Bytes(paletteStatus));
            buf.put((byte) 0);
            buf.put(StringUtils.toUtf8Bytes(resolution));
            buf.put((byte) 0);
            return buf.array();
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getPaletteStatus() {
            return paletteStatus;
        }

        public void setPaletteStatus(String paletteStatus) {
            this.paletteStatus = paletteStatus;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }


        /**
         * Each string adds its UTF-8 bytes plus 1. For example, strings of 1, 2, 3 and 4 bytes
         * give 14.
         */
        public int getLength() {
            return StringUtils.utf8Length(appUrl) + 1 + StringUtils.utf8Length(fileUrl) + 1 + StringUtils.utf8Length(paletteStatus) + 1 + StringUtils.utf8Length(resolution) + 1;
        }

        @Override
        public String toString() {
            return "EOWebApp : [  appUrl =  "+appUrl+";  fileUrl =  "+fileUrl+";  paletteStatus =  "+paletteStatus+";  resolution =  "+resolution+"; ]";
        }

        /**
         * Declared after the methods, which does not change how they are used or encoded.
         */
        private String appUrl;
        private String fileUrl;
        private String paletteStatus;
        private String resolution;




        /**
         * Reached only through Builder.build; copies all four strings.
         */
        private EOWebApp(Builder builder) {
            setAppUrl(builder.appUrl);
            setFileUrl(builder.fileUrl);
            setPaletteStatus(builder.paletteStatus);
            setResolution(builder.resolution);
        }

        /**
         * Used by the outer decode before filling from the buffer.
         */
        public EOWebApp() {
        }





        /**
         * {@code EOWebApp} builder static inner class.
         */
        public static final class Builder {
            private String appUrl;
            private String fileUrl;
            private String paletteStatus;
            private String resolution;

            public Builder() {
            }

            public Builder appUrl(String val) {
                appUrl = val;
                return this;
            }

            public Builder fileUrl(String val) {
                fileUrl = val;
                return this;
            }

            public Builder paletteStatus(String val) {
                paletteStatus = val;
                return this;
            }

            public Builder resolution(String val) {
                resolution = val;
                return this;
            }

            /**
             * Each call returns a new instance.
             */
            public EOWebApp build() {
                return new EOWebApp(this);
            }
        }
    }

    /**
     * Payload for type 8, exchanged as JSON text rather than binary fields. Gson uses the
     * SerializedName keys, so a Java field can be renamed without changing its JSON key.
     */
    public static class EOEdu {

        @SerializedName("url")
        private String url;

        /**
         * A JSON boolean under the key uid; it is separate from the outer record's long uid.
         */
        @SerializedName("uid")
        private boolean uid;

        @SerializedName("nickname")
        private boolean nickname;

        @SerializedName("identity")
        private boolean identity;

        @SerializedName("title")
        private String title;

        @SerializedName("size")
        private String size;

        /**
         * The JSON key keeps the underscore form exactly as written here.
         */
        @SerializedName("classin_authority")
        private boolean classin_authority;

        /**
         * Parses into a temporary instance with a default Gson, then copies every field onto this
         * object, so existing references to it see the new values. The text must yield an object,
         * because the parse result is used without a null check.
         */
        public void parse(String json) {
            EOEdu data = new Gson().fromJson(json, EOEdu.class);
            this.url = data.getUrl();
            this.uid = data.isUid();
            this.nickname = data.isNickname();
            this.identity = data.isIdentity();
            this.title = data.getTitle();
            this.size = data.getSize();
            this.classin_authority = data.isClassin_authority();
        }

        /**
         * Serialises the current fields with a default Gson, which leaves out null String fields.
         * The outer getLength and encode each call this separately, so the fields must not change
         * between the two calls or the length will not match the bytes written.
         */
        public String getEncodeString() {
            return new Gson().toJson(this);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isUid() {
            return uid;
        }

        public void setUid(boolean uid) {
            this.uid = uid;
        }

        public boolean isNickname() {
            return nickname;
        }

        public void setNickname(boolean nickname) {
            this.nickname = nickname;
        }

        public boolean isIdentity() {
            return identity;
        }

        public void setIdentity(boolean identity) {
            this.identity = identity;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public boolean isClassin_authority() {
            return classin_authority;
        }

        public void setClassin_authority(boolean classin_authority) {
            this.classin_authority = classin_authority;
        }
    }



    /**
     * {@code WidgetStudentAnswer} builder static inner class.
     */
    public static final class Builder {
        /**
         * Has no uid or eoEdu setter, so an instance from build starts with uid 0 and eoEdu null
         * until the setters are used. The type default of 0 means the picPPT slot is the one
         * encoded unless type is set.
         */
        private int type;
        private int zIndex;
        private int x;
        private int y;
        private int width;
        private int height;
        private int oWidth;
        private int oHeight;
        private String fileId;
        private String fileName;
        private EOPicPPT picPPT;
        private EOH5PPT h5PPT;
        private EOMP4 eomp4;
        private EOMP3 eomp3;
        private EOPDF eopdf;
        private EOCoder eoCoder;
        private EOWebApp eoWebApp;
        private EOH5PPT v8PPT;

        public Builder() {
        }

        public Builder type(int val) {
            type = val;
            return this;
        }

        public Builder zIndex(int val) {
            zIndex = val;
            return this;
        }

        public Builder x(int val) {
            x = val;
            return this;
        }

        public Builder y(int val) {
            y = val;
            return this;
        }

        public Builder width(int val) {
            width = val;
            return this;
        }

        public Builder height(int val) {
            height = val;
            return this;
        }

        public Builder oWidth(int val) {
            oWidth = val;
            return this;
        }

        public Builder oHeight(int val) {
            oHeight = val;
            return this;
        }

        public Builder fileId(String val) {
            fileId = val;
            return this;
        }

        public Builder fileName(String val) {
            fileName = val;
            return this;
        }

        public Builder picPPT(EOPicPPT val) {
            picPPT = val;
            return this;
        }

        public Builder h5PPT(EOH5PPT val) {
            h5PPT = val;
            return this;
        }

        public Builder eomp4(EOMP4 val) {
            eomp4 = val;
            return this;
        }

        public Builder eomp3(EOMP3 val) {
            eomp3 = val;
            return this;
        }

        public Builder eopdf(EOPDF val) {
            eopdf = val;
            return this;
        }

        public Builder eoCoder(EOCoder val) {
            eoCoder = val;
            return this;
        }

        public Builder eoWebApp(EOWebApp val) {
            eoWebApp = val;
            return this;
        }

        public Builder v8PPT(EOH5PPT val) {
            v8PPT = val;
            return this;
        }

        /**
         * Each call returns a new instance; the payload objects are shared by reference, not
         * copied.
         */
        public WidgetStudentAnswer build() {
            return new WidgetStudentAnswer(this);
        }
    }

    /**
     * Used before decode, which overwrites every header field.
     */
    public WidgetStudentAnswer() {
    }


    /**
     * Copies each builder value. Direct assignment and the setters both just store the value, so
     * the two styles used here behave alike.
     */
    private WidgetStudentAnswer(Builder builder) {
        setType(builder.type);
        zIndex = builder.zIndex;
        setX(builder.x);
        setY(builder.y);
        setWidth(builder.width);
        setHeight(builder.height);
        oWidth = builder.oWidth;
        oHeight = builder.oHeight;
        setFileId(builder.fileId);
        setFileName(builder.fileName);
        setPicPPT(builder.picPPT);
        setH5PPT(builder.h5PPT);
        setEomp4(builder.eomp4);
        setEomp3(builder.eomp3);
        setEopdf(builder.eopdf);
        setEoCoder(builder.eoCoder);
        setEoWebApp(builder.eoWebApp);
        setV8PPT(builder.v8PPT);
    }
}
