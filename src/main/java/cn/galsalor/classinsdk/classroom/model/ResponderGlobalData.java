/*
 * Holds the shared state of a responder object: its box and z value, the participant list, a state
 * code and state-specific details. decode and encodes use ByteBuffer's default big-endian order
 * and the same layout: six ints, the participants, then the state int. State 1 adds two ints and a
 * long. State 4 adds a user id, followed, when that id is positive, by a length-prefixed UTF-8
 * name and an int time. encodes allocates exactly getLengths bytes, so any layout change must be
 * made in decode, encodes, getLengths and Participator together.
 */
package cn.galsalor.classinsdk.classroom.model;

import cn.galsalor.classinsdk.classroom.util.StringUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ResponderGlobalData {
    private int x;
    private int y;
    private int width;
    private int height;
    private int z;
    private int participatorNum;
    private List<Participator> participators;//参与者列表
    private int curState;
    private int xp;
    private int yp;
    private long endtime;
    private long userId;
    private int  fastestGuyNameSize;
    private String  fastestGuyName;
    private int fastestGuyTime;// 最快用时
    public ResponderGlobalData(){}

    /**
     * Scales only x and y in place through scale, while width, height and z keep their values.
     * Calling it twice applies the rate twice.
     */
    public void convertSize(float scaledRate,int[] objects){
        x=scale(scaledRate,x);
        y=scale(scaledRate,y);

    }
    /**
     * Non-positive input maps to 0, and the int cast truncates the product toward zero: a rate of
     * 1.5 turns 100 into 150 and 3 into 4.
     */
    private int scale(float scaledRate, int src) {
        if (src > 0) {
            return (int) (scaledRate * src);
        }
        return 0;
    }

    /**
     * Reads from the start of the array. A truncated array throws BufferUnderflowException, with
     * the fields read so far already overwritten.
     */
    public void decode(byte[] content){
        ByteBuffer byteBuffer=ByteBuffer.wrap(content);
        x=byteBuffer.getInt();
        y=byteBuffer.getInt();
        width=byteBuffer.getInt();
        height=byteBuffer.getInt();
        z=byteBuffer.getInt();
        participatorNum=byteBuffer.getInt();
        // The participant list is rebuilt from participatorNum, so participatorNum and the list
        // size agree after decode.
        participators=new ArrayList<>();
        for(int i=0;i<participatorNum;i++){
            Participator participator=new Participator();
            participator.decode(byteBuffer);
            participators.add(participator);
        }
        curState=byteBuffer.getInt();
        // States other than 1 and 4 carry no extra bytes. In state 4 a user id of 0 or less means
        // no name or time follows, and the previous name and time fields are left as they were.
        switch (curState){
            case 1:
                xp=byteBuffer.getInt();
                yp=byteBuffer.getInt();
                endtime=byteBuffer.getLong();
                break;
            case 4:
                userId=byteBuffer.getLong();
                if(userId >0){
                    fastestGuyNameSize=byteBuffer.getInt();
                    byte[] nameByte=readBytes(byteBuffer,fastestGuyNameSize);
                    fastestGuyName=new String(nameByte,Charset.forName("UTF-8"));
                    fastestGuyTime=byteBuffer.getInt();
                    break;
                }
        }
    }

    /**
     * Checks the length before allocating. A negative or oversized length from the input therefore
     * throws BufferUnderflowException instead of creating a large array or reading past the end.
     */
    private static byte[] readBytes(ByteBuffer byteBuffer, int size) {
        if (size < 0 || size > byteBuffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[size];
        byteBuffer.get(bytes);
        return bytes;
    }

    /**
     * Writes the fields in the order decode reads them, into a buffer sized by getLengths; the
     * participant bytes come from each Participator.encode.
     */
    public byte[] encodes(){
        ByteBuffer byteBuffer=ByteBuffer.allocate(getLengths());
        byteBuffer.putInt(x);
        byteBuffer.putInt(y);
        byteBuffer.putInt(width);
        byteBuffer.putInt(height);
        byteBuffer.putInt(z);
        byteBuffer.putInt(participatorNum);
        if(participators != null) {
            for (int i = 0; i < participators.size(); i++) {
                byteBuffer.put(participators.get(i).encode());
            }
        }
        byteBuffer.putInt(this.curState);
        switch (curState){
            case 1:
                byteBuffer.putInt(xp);
                byteBuffer.putInt(yp);
                byteBuffer.putLong(endtime);
                break;
            case 4:
                byteBuffer.putLong(userId);
                if(userId >0){
                    byteBuffer.putInt(fastestGuyNameSize);
                    byteBuffer.put(StringUtils.toUtf8Bytes(fastestGuyName));
                    byteBuffer.putInt(fastestGuyTime);
                    break;
                }
        }
        return byteBuffer.array();
    }

    /**
     * The six header ints give 24 bytes, each participant adds its own getLength, and the state
     * int adds 4. Example: no participants and state 1 give 24 + 4 + 16 = 44 bytes; state 4 with
     * userId 0 gives 24 + 4 + 8 = 36; a state such as 2 gives 28.
     */
    public int getLengths(){
        int result=0
                +4
                +4
                +4
                +4
                +4
                +4;
        if(participators != null) {
            for (int i = 0; i < participators.size(); i++) {
                result += participators.get(i).getLength();
            }
        }
        result+=4;
        switch (curState){
            case 1:
                result+=4
                +4
                +8;
                break;
            case 4:
                result+=8;
                if(userId > 0){
                    result+=4
                            +StringUtils.utf8Length(fastestGuyName)
                            +4;
                }
                break;
        }
        return result;
    }

    public int getCurState() {
        return curState;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getFastestGuyName() {
        return fastestGuyName;
    }

    public int getFastestGuyNameSize() {
        return fastestGuyNameSize;
    }

    public int getFastestGuyTime() {
        return fastestGuyTime;
    }

    public int getH() {
        return height;
    }

    public int getParticipatorNum() {
        return participatorNum;
    }

    public List<Participator> getParticipators() {
        return participators;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * @return whether the user is among the participators
     */
    public boolean isJoion(long  userId)
    {
        // A participatorNum of 0 or less returns false without touching the list. Otherwise the
        // list is scanned for the first matching userId.
        if (this.getParticipatorNum()>0){
            for (int i=0;i<this.getParticipators().size();i++){
                if (this.getParticipators().get(i).getUserId()==userId){
                    return true;
                }
            }
        }
        return false;
    }
    public int getW() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getXp() {
        return xp;
    }

    public int getY() {
        return y;
    }

    public int getYp() {
        return yp;
    }

    public int getZ() {
        return z;
    }

    public void setCurState(int curState) {
        this.curState = curState;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setFastestGuyName(String fastestGuyName) {
        this.fastestGuyName = fastestGuyName;
    }

    public void setFastestGuyNameSize(int fastestGuyNameSize) {
        this.fastestGuyNameSize = fastestGuyNameSize;
    }

    public void setFastestGuyTime(int fastestGuyTime) {
        this.fastestGuyTime = fastestGuyTime;
    }

    public void setH(int height) {
        this.height = height;
    }

    public void setParticipatorNum(int participatorNum) {
        this.participatorNum = participatorNum;
    }

    public void setParticipators(List<Participator> participators) {
        this.participators = participators;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setW(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setYp(int yp) {
        this.yp = yp;
    }

    public void setZ(int z) {
        this.z = z;
    }

    @Override
    public String toString() {
        return "ResponderGlobalData : [  x =  " + x + ";  y =  " + y + ";  w =  " + width + ";  h =  " + height + ";  z =  " + z + ";  participatorNum =  " + participatorNum + ";  participators =  " + participators + ";  curState =  " + curState + ";  xp =  " + xp + ";  yp =  " + yp + ";  endtime =  " + endtime + ";  userId =  " + userId + ";  fastestGuyNameSize =  " + fastestGuyNameSize + ";  fastestGuyName =  " + fastestGuyName + ";  fastestGuyTime =  " + fastestGuyTime + "; ]";
    }

    /**
     * Sets only endtime and userId; every other field stays 0 or null until it is set or decoded.
     */
    public  ResponderGlobalData(long userId,long endtime){
        this.endtime=  endtime;
        this.userId=userId;
    }


    /**
     * One participant entry: an 8-byte user id, a 4-byte name length, that many UTF-8 name bytes
     * and one identity byte.
     */
    public static class Participator{
        private long userId;
        private int nameSize;
        private String name;
        private byte identidy;

        public Participator(){

        }

        public void decode(ByteBuffer byteBuffer){
            userId=byteBuffer.getLong();
            nameSize=byteBuffer.getInt();
            // Goes through readBytes, so a negative or too large nameSize throws
            // BufferUnderflowException before any allocation.
            byte[] nameBytes=readBytes(byteBuffer,nameSize);
            name=new String(nameBytes, Charset.forName("UTF-8"));
            identidy=byteBuffer.get();
        }

        /**
         * Sizes its buffer from the name's UTF-8 length via getLength, but the prefix it writes is
         * the stored nameSize field. The two must be kept equal so that decode reads the name back
         * with the right length.
         */
        public byte[]encode(){
            ByteBuffer byteBuffer=ByteBuffer.allocate(getLength());
            byteBuffer.putLong(userId);
            byteBuffer.putInt(nameSize);
            byteBuffer.put(StringUtils.toUtf8Bytes(name));
            byteBuffer.put(identidy);
            return byteBuffer.array();
        }

        public byte getIdentidy() {
            return identidy;
        }

        public int getLength(){
            return  8+4+StringUtils.utf8Length(name)+1;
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

        @Override
        public String toString() {
            return "Participator : [  userId =  " + userId + ";  nameSize =  " + nameSize + ";  name =  " + name + ";  identidy =  " + identidy + "; ]";
        }
    }
}
