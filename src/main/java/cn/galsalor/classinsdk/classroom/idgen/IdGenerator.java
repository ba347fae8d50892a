package cn.galsalor.classinsdk.classroom.idgen;

/**
 * 基于当前时间生成id，不大于上一个id时取上一个id加一
 */
public class IdGenerator {

    private static IdGenerator instance = new IdGenerator();

    public static IdGenerator getInstance() {

        return instance;
    }

    private IdGenerator() {

    }

    private volatile long lastId = 0L;
    private volatile int counter = 0;

    /**
     * Returns ids from 90000000 to 99999999, built from the clock's last seven digits. For
     * example, 1234567890123 gives 97890123.
     */
    public int nextId() {

        synchronized (this) {
            long base = System.currentTimeMillis();
            int id = (int) (base % 10000000) + 90000000;
            // An id not above the last one continues from the last id plus one. 99999999 + 1 wraps back to 90000000.
            if (id <= lastId && (id = (int) lastId + 1) >= 100000000) {
                id = 90000000;
            }
            lastId = id;
            return id;
        }
    }


}
