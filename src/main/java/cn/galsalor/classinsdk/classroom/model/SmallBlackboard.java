/*
 * Decodes a big-endian record that describes a blackboard window: its top-left corner, a size
 * derived from a second corner, a stacking level, a list of participators, and a state whose value
 * 2 appends the sharing user's id. decode makes one pass through a single buffer and hands that
 * same buffer to each Participator, so each entry moves it past its own bytes. There is no
 * encoder; the setters let callers adjust fields after decoding.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SmallBlackboard {
    public void decode(byte[] body) {
        // ByteBuffer defaults to big-endian here, unlike the little-endian records decoded by
        // ScreenShare and the teaching-aid classes.
        ByteBuffer buffer = ByteBuffer.wrap(body);

        this.x = buffer.getInt();
        this.y = buffer.getInt();
        int x1 = buffer.getInt();
        int y1 = buffer.getInt();
        // Width and height come from the two corners. For example, (10, 20) to (110, 70) gives w =
        // 100 and h = 50. A second corner left of or above the first gives a negative size.
        this.w = x1 - x;
        this.h = y1 - y;
        this.z = buffer.getInt();
        this.participatorNum = buffer.getInt();
        // Each decode replaces any earlier list with a fresh one. A negative participatorNum skips
        // the loop and leaves the list empty.
        participatorList = new ArrayList<>();

        for (int i = 0; i < participatorNum; i++) {
            Participator p = new Participator();
            p.decode(buffer);
            participatorList.add(p);
        }
        this.curState = buffer.getInt();
        // For any other state, uidSharing is not read and keeps its previous value.
        if (curState == 2) {
            uidSharing = buffer.getLong();
        }
    }

    public int getCurState() {
        return curState;
    }

    public int getH() {
        return h;
    }

    public List<Participator> getParticipatorList() {
        return participatorList;
    }

    public int getParticipatorNum() {
        return participatorNum;
    }

    public long getUidSharing() {
        return uidSharing;
    }

    public int getW() {
        return w;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public void setCurState(int curState) {
        this.curState = curState;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setParticipatorList(List<Participator> participatorList) {
        this.participatorList = participatorList;
    }

    public void setParticipatorNum(int participatorNum) {
        this.participatorNum = participatorNum;
    }

    public void setUidSharing(long uidSharing) {
        this.uidSharing = uidSharing;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public String toString() {
        return "SmallBlackboard : [ " + " x =  " + x + ";" + "  y =  " + y + ";" + "  w =  " + w + ";" + "  h =  " + h + ";" + "  z =  " + z + ";" + "  participatorNum =  " + participatorNum + ";" + "  participatorList =  " + participatorList + ";" + "  curState =  " + curState + ";" + "  uidSharing =  " + uidSharing + "; ]";
    }

    private int x; //左上角x坐标
    private int y; //左上角y坐标

    private int w; //宽度
    private int h; //高度
    private int z = 0;   // 窗口的叠加层次
    private int participatorNum;//虚拟小黑板所属教室的成员数
    private List<Participator> participatorList;//学生列表
    private int curState;  // 当前状态，为2时后面带有分享屏幕用户id
    private long uidSharing; //分享屏幕用户id

    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * SmallBlackboard, as decode does.
     */
    public class Participator {
        /**
         * Reads one entry of 8 + 4 + nameSize + 1 + 1 bytes from the shared buffer's current
         * position, which is 17 bytes for a 3-byte name. The size check turns a negative or
         * oversized name length into BufferUnderflowException before any array is allocated.
         */
        public void decode(ByteBuffer buffer) {
            userId = buffer.getLong();
            nameSize = buffer.getInt();
            if (nameSize < 0 || nameSize > buffer.remaining()) {
                throw new BufferUnderflowException();
            }
            byte[] nameByte = new byte[nameSize];
            buffer.get(nameByte);
            name = new String(nameByte, Charset.forName("UTF-8"));
            identidy = buffer.get();
            userTag = buffer.get();
        }

        public byte getIdentidy() {
            return identidy;
        }

        public String getName() {
            return name;
        }

        public int getNameSize() {
            return nameSize;
        }

        public long getUserId() {
            return userId;
        }

        public byte getUserTag() {
            return userTag;
        }

        public void setIdentidy(byte identidy) {
            this.identidy = identidy;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameSize(int nameSize) {
            this.nameSize = nameSize;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserTag(byte userTag) {
            this.userTag = userTag;
        }

        @Override
        public String toString() {
            return "Participator{" +
                    "userId=" + userId +
                    ", nameSize=" + nameSize +
                    ", name='" + name + '\'' +
                    ", identidy=" + identidy +
                    ", userTag=" + userTag +
                    '}';
        }

        private long userId; //用户主键
        private int nameSize; //名字的字节数
        private String name; //用户名
        private byte identidy;
        private byte userTag;
    }
}
