/*
 * Parses a stored blackboard page: a document id, a version, a page number and an item count,
 * followed by that many items read one after another from the same big-endian buffer. Each
 * ItemHeader reads its fixed fields and id bytes, then hands the buffer to the decodeEdb of
 * DrawLine, DrawText or DrawPixmap according to its type. Every item must therefore consume
 * exactly its own bytes for the next header to start in the right place. The class only reads and
 * has no encode.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import cn.galsalor.classinsdk.classroom.util.StringUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class EeoEdb {
    //字符串长度
    private int docIdLength;
    /**
     * Filled by StringUtils.readNullTerminatedString, reading from right after the docIdLength
     * int.
     */
    private String docId;

    private short version;
    private short pageNum;
    private int itemNum;



    private List<ItemHeader> headers;

    public void decode(byte[] bytes){
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        docIdLength = byteBuffer.getInt();
        docId = StringUtils.readNullTerminatedString(byteBuffer);
        version = byteBuffer.getShort();
        pageNum = byteBuffer.getShort();
        itemNum = byteBuffer.getInt();
        // When itemNum is zero or negative, headers is not created (null on a new instance) and
        // the loop below does nothing.
        if (itemNum>0){
            // Each item takes at least 14 bytes (a short and three ints), so capacity is capped by
            // what could fit: itemNum 1000 with 70 bytes left reserves 5. A count larger than the
            // data then fails inside ItemHeader.decode with BufferUnderflowException.
            headers = new ArrayList<>(Math.min(itemNum, byteBuffer.remaining() / 14));
        }
        for (int i = 0; i < itemNum; i++) {
            ItemHeader itemHeader = new ItemHeader();
            itemHeader.decode(byteBuffer);
            headers.add(itemHeader);
        }
    }

    public String getDocId() {
        return docId;
    }

    public int getDocIdLength() {
        return docIdLength;
    }

    public List<ItemHeader> getHeaders() {
        return headers;
    }

    public int getItemNum() {
        return itemNum;
    }

    public short getPageNum() {
        return pageNum;
    }

    public short getVersion() {
        return version;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocIdLength(int docIdLength) {
        this.docIdLength = docIdLength;
    }

    public void setHeaders(List<ItemHeader> headers) {
        this.headers = headers;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public void setPageNum(short pageNum) {
        this.pageNum = pageNum;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "EeoEdb{" +
                "docIdLength=" + docIdLength +
                ", docId='" + docId + '\'' +
                ", version=" + version +
                ", pageNum=" + pageNum +
                ", itemNum=" + itemNum +
                ", headers=" + headers +
                '}';
    }

    /**
     * An inner, non-static class, so each instance is tied to an EeoEdb instance, as decode
     * creates them. Its type numbers differ from Drawing.shapeType: an image is 4 here and 6
     * there.
     */
    public class ItemHeader{
        private short type;
        private int zvalue;
        private int status;
        private int itemIdLength;
        private int itemId;

        private DrawText eeoText;
        private DrawPixmap drawPixmap;
        private DrawLine drawLine;

        /**
         * Reads type, zvalue, status and the id length (14 bytes), moves past the id bytes, then
         * decodes the shape payload for types 0, 3 and 4. Any other type reads no payload, so the
         * next item header is read straight after the id bytes.
         */
        public void decode(ByteBuffer byteBuffer) {
            type = byteBuffer.getShort();
            zvalue = byteBuffer.getInt();
            status = byteBuffer.getInt();
            itemIdLength = byteBuffer.getInt();
            // Stops a length larger than what is left before the array below is allocated.
            if (itemIdLength > byteBuffer.remaining()) {
                throw new BufferUnderflowException();
            }
            byte[] bytes = new byte[itemIdLength];
            // Moves the position past the id to the shape payload.
            byteBuffer.get(bytes);

            if (type==0){
                //画笔
                drawLine = new DrawLine();
                drawLine.decodeEdb(byteBuffer);
            }else if (type==3){
                //文字
                eeoText = new DrawText();
                eeoText.decodeEdb(byteBuffer);
            }else if (type==4){
                //图片
                drawPixmap = new DrawPixmap();
                drawPixmap.decodeEdb(byteBuffer);
            }
        }

        public DrawLine getDrawLine() {
            return drawLine;
        }

        public DrawPixmap getDrawPixmap() {
            return drawPixmap;
        }

        public DrawText getEeoText() {
            return eeoText;
        }

        public int getItemId() {
            return itemId;
        }

        public int getItemIdLength() {
            return itemIdLength;
        }

        public int getStatus() {
            return status;
        }

        public short getType() {
            return type;
        }

        public int getZvalue() {
            return zvalue;
        }

        public void setDrawLine(DrawLine drawLine) {
            this.drawLine = drawLine;
        }

        public void setDrawPixmap(DrawPixmap drawPixmap) {
            this.drawPixmap = drawPixmap;
        }

        public void setEeoText(DrawText eeoText) {
            this.eeoText = eeoText;
        }


        @Override
        public String toString() {
            return "ItemHeader{" +
                    "type=" + type +
                    ", zvalue=" + zvalue +
                    ", status=" + status +
                    ", itemIdLength=" + itemIdLength +
                    ", itemId=" + itemId +
                    ", eeoText=" + eeoText +
                    ", drawPixmap=" + drawPixmap +
                    ", drawLine=" + drawLine +
                    '}';
        }
    }

}
