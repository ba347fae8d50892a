// Stand-in for the classroom servers (load balancer and message server) that the socket engines talk to;
// the real servers cannot be had here. It is a stand-in: a small working server on 127.0.0.1 only that
// speaks the frame format (40-byte header whose last 34 bytes are encrypted, body, one trailer byte),
// answers load balance, check-in (handing out a session key), login (kicking out the account's earlier
// session) and user info, answers keep-alive
// heartbeats, keeps the lessons a test gives it (ids, class name, teacher, the students who may enter),
// answers the classroom verify from them (the user's identity, or the code of an unknown lesson or a user
// who may not enter), answers entering the classroom (a user who may enter) with the class and the members in
// the room, tells the room's other members who enters and who leaves (logout or a closed connection),
// answers the media server name, tells the
// access server's name and the CDN nodes (when set) after check-in, answers the media server's address, runs that media server (media
// connect by TCP, and the connection-quality inspect echo on the same port by UDP), relays room messages between the logged-in clients
// (equipment operations led by the server's sequence, as they are received) and acknowledges each IM text message to its sender, keeps the room's
// palettes and hands them over when a client reports the room status, and hands board operations to all of
// them as notifies; a test can close the class (the close notify to the room) and ask for snapshots as the
// room's monitor does. Its threads stop by themselves
// when it is closed or its lifetime runs out.
package cn.galsalor.standin;

import cn.galsalor.classin.eosecurity.Security;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClassroomServerStandIn implements AutoCloseable {

    public static final int LOAD_BALANCE = 16973827;
    public static final int HEARTBEAT = 17039363;
    public static final int LOGIN = 17039364;
    /** Sent to a logged-in client when its account logs in again elsewhere. */
    public static final int KICK_OUT = 17039366;
    public static final int LOGOUT = 17039365;
    public static final int LOGIN_COMPLETE = 17039367;
    public static final int CHECK_IN = 17039374;
    public static final int USER_INFO = 50397267;
    /** Classroom verify: class, course and school id in, code and base info out. */
    public static final int VERIFY = 67371045;
    /** Entering the classroom (the device report): class, course and school id in, code and room info out. */
    public static final int ENTER_ROOM = 67371106;
    /** A member entered the classroom: sent to the room's other members. */
    public static final int ENTER_NOTIFY = 67371107;
    /** A member left the classroom: sent to the room's other members. */
    public static final int LEAVE_NOTIFY = 67371111;
    /** The class is closed: sent to the room's members. */
    public static final int CLOSE_NOTIFY = 67371109;
    /** The room's monitor asks the members for a snapshot of their classroom. */
    public static final int MONITOR_SCREENSHOT = 67371234;
    /** Room status; answered by the room's state under the same code, then the room data. */
    public static final int ROOM_STATUS = 67371108;
    public static final int ROOM_DATA = 67375110;
    public static final int ACCESS_NAME = 17039373;
    /** The CDN nodes the client probes; sent after check-in when a CDN address is set. */
    public static final int CDN_INFO = 17039372;
    public static final int PALETTE = 67375105;
    /** Media server name: code and name out. */
    public static final int SERVER_NAME = 67375111;
    /** The media server's address, asked for on the message server. */
    public static final int MEDIA_SERVER = 67371105;
    /** Media connect on the media server (answered on TCP). */
    public static final int MEDIA_CONNECT = 67436576;
    /** Connection-quality inspect packet on the quality port (UDP), echoed back. */
    public static final int INSPECT = 67436769;
    /** Identities of the room's members. */
    private static final byte STUDENT = 1;
    private static final byte TEACHER = 3;
    /** Verify codes: no such lesson, and a user who may not enter it. */
    private static final int NO_LESSON = 67371030;
    private static final int NO_PERMISSION = 67371010;
    /** Wrong account format, answered to a login without an account. */
    public static final int ACCOUNT_FORMAT_ERROR = 33619970;

    /** Mic/camera operation; received with the server's sequence before it. */
    private static final int EQUIPMENTS = 67371204;
    /** IM text message; its sender gets the ack list (IM_ACK) with the message's sequence. */
    private static final int IM_TEXT = 67371170;
    private static final int IM_ACK = 32769;

    /**
     * Room messages passed on to the other logged-in clients: IM text and emote, palette,
     * footpath and cave action, default settings and identities, equipments.
     */
    private static final int[] RELAYED = {
            67371170, 67371171, 67375105, 67375106, 67375113,
            67371328, 67371329, 67371330, EQUIPMENTS
    };

    /**
     * Board operation requests (blackboard permission, stage, board, pen value, ack); each goes to
     * every logged-in client, the sender too, as the notify 256 codes higher.
     */
    private static final int FIRST_OPERATION = 67371264;
    private static final int LAST_OPERATION = 67371268;
    private static final int OPERATION_NOTIFY_OFFSET = 256;
    /** The stage notify carries the server's operation sequence after the operation. */
    private static final int STAGE_OPERATION = 67371265;

    private static final byte FOOT_FLAG = 0x0E;

    private final ServerSocket loadBalancer;
    private final ServerSocket messageServer;
    private final ServerSocket mediaServer;
    /** UDP on the media server's port number: media connect and the quality inspect echo. */
    private final DatagramSocket qualityServer;
    private final long deadline;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final Map<String, Long> uids = new HashMap<>();
    /** The room's palettes as sent (key, bound uid, stamp, size, data), by key; an empty one removes its key. */
    private final Map<String, byte[]> palettes = new LinkedHashMap<>();
    /** The lessons given, by "cid/courseId/sid". */
    private final Map<String, Lesson> lessons = new HashMap<>();
    /**
     * The session key check-in hands out. One key per server: the client keeps its session key
     * process-wide, so every client in one process must be handed the same one.
     */
    private final byte[] sessionKey = new byte[16];
    private long nextUid = 10001;
    private int operationSequence;
    private volatile boolean closed;
    private volatile String cdnAddress;

    /**
     * Opens both servers on 127.0.0.1 with ports the system picks; they stop after lifetimeMillis at the
     * latest.
     */
    public ClassroomServerStandIn(long lifetimeMillis) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        loadBalancer = new ServerSocket(0, 50, loopback);
        messageServer = new ServerSocket(0, 50, loopback);
        ServerSocket media = null;
        DatagramSocket quality = null;
        for (int attempt = 0; quality == null && attempt < 10; attempt++) {
            media = new ServerSocket(0, 50, loopback);
            try {
                quality = new DatagramSocket(new InetSocketAddress(loopback, media.getLocalPort()));
            } catch (SocketException taken) {
                media.close();
            }
        }
        if (quality == null) {
            throw new IOException("no port free for both the media server and its quality port");
        }
        mediaServer = media;
        qualityServer = quality;
        deadline = System.currentTimeMillis() + lifetimeMillis;
        new SecureRandom().nextBytes(sessionKey);
        startAcceptLoop(loadBalancer);
        startAcceptLoop(messageServer);
        startAcceptLoop(mediaServer);
        startQualityLoop();
    }

    /**
     * Echoes inspect packets arriving by UDP, one datagram per frame. A media connect by UDP is not
     * answered: the client keeps one connect callback for TCP and UDP, and only the TCP answer goes on
     * to the quality connection.
     */
    private void startQualityLoop() throws IOException {
        qualityServer.setSoTimeout(200);
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (running()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    qualityServer.receive(packet);
                    Frame frame = decodeDatagram(Arrays.copyOf(packet.getData(), packet.getLength()));
                    if (frame != null && frame.serverId == INSPECT) {
                        byte[] out = encode(frame, new byte[0]);
                        qualityServer.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                    }
                } catch (SocketTimeoutException ignored) {
                    // look at running() again
                } catch (IOException e) {
                    break;
                }
            }
            qualityServer.close();
        }, "classroom-stand-in-quality");
        thread.setDaemon(true);
        thread.start();
    }

    /** A datagram frame; media frames carry a socket type 0..14, so the body uses the public key. */
    private static Frame decodeDatagram(byte[] data) {
        if (data.length < 41) {
            return null;
        }
        Frame frame = openHeader(Arrays.copyOfRange(data, 0, 6), Arrays.copyOfRange(data, 6, 40));
        if (frame == null || frame.socketType == (byte) 0xFF || 40 + frame.body.length + 1 > data.length) {
            return null;
        }
        System.arraycopy(data, 40, frame.body, 0, frame.body.length);
        Security.getInstance().DecryptByPubKey(frame.body, frame.body.length, (short) (frame.socketType & 0xFF), 2);
        return frame;
    }

    /**
     * The frame that the plain prefix and the sealed header describe, its body sized to the header's
     * length but not yet read; null for a length below 0 or above 1 MiB.
     */
    private static Frame openHeader(byte[] plain, byte[] sealed) {
        Security.getInstance().DecryptByPubKey(sealed, sealed.length, (short) plain[5], 2);
        ByteBuffer header = ByteBuffer.wrap(sealed);
        Frame frame = new Frame();
        frame.marker = plain[0];
        frame.version = plain[1];
        frame.socketType = header.get();
        header.position(6);
        frame.sourceId = header.getInt();
        frame.timestamp = header.getLong();
        header.getLong();
        frame.serverId = header.getInt();
        int bodyLength = header.getInt();
        if (bodyLength < 0 || bodyLength > 1 << 20) {
            return null;
        }
        frame.body = new byte[bodyLength];
        return frame;
    }

    /** The frame on the wire: plain prefix, sealed header, body (session key for socket type 0xFF), trailer. */
    private static byte[] encode(Frame frame, byte[] key) {
        byte[] body = frame.body.clone();
        if (frame.socketType == (byte) 0xFF) {
            Security.getInstance().Encrypt(body, body.length, key, 2);
        } else {
            Security.getInstance().EncryptByPubKey(body, body.length, (short) (frame.socketType & 0xFF), 2);
        }
        ByteBuffer sealed = ByteBuffer.allocate(34);
        sealed.put(frame.socketType).put((byte) 0).put((byte) 0).put((byte) 0).putShort((short) 0x0F);
        sealed.putInt(frame.sourceId).putLong(frame.timestamp).putLong(0).putInt(frame.serverId).putInt(body.length);
        byte[] sealedBytes = sealed.array();
        byte keyIndex = 0;
        Security.getInstance().EncryptByPubKey(sealedBytes, sealedBytes.length, keyIndex, 2);
        ByteBuffer out = ByteBuffer.allocate(40 + body.length + 1);
        out.put(frame.marker).put(frame.version).putShort((short) 2).put((byte) 0x22).put(keyIndex);
        out.put(sealedBytes).put(body).put(FOOT_FLAG);
        return out.array();
    }

    public int getLoadBalancerPort() {
        return loadBalancer.getLocalPort();
    }

    public int getMessageServerPort() {
        return messageServer.getLocalPort();
    }

    /**
     * Closes the class, as its end or the teacher does: every logged-in client gets the close notify (the
     * class's ids, prelect result 0, no reason).
     */
    public void closeClass(long cid, long courseId, long sid) throws IOException {
        ByteArrayOutputStream notify = new ByteArrayOutputStream();
        notify.write(ByteBuffer.allocate(25).putLong(cid).putLong(courseId).putLong(sid).put((byte) 0).array());
        writeCString(notify, "");
        notifyMembers(CLOSE_NOTIFY, notify.toByteArray());
    }

    /**
     * Asks every logged-in client for a snapshot, as the room's monitor does: the class's ids, the event
     * type "Snapshot" and the request time in milliseconds as text.
     */
    public void requestSnapshot(long cid, long courseId, long sid) throws IOException {
        ByteArrayOutputStream event = new ByteArrayOutputStream();
        event.write(ByteBuffer.allocate(24).putLong(cid).putLong(courseId).putLong(sid).array());
        writeCString(event, "Snapshot");
        byte[] time = String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8);
        event.write(ByteBuffer.allocate(4).putInt(time.length).array());
        event.write(time);
        notifyMembers(MONITOR_SCREENSHOT, event.toByteArray());
    }

    private void notifyMembers(int serverId, byte[] body) throws IOException {
        notifyRoom(null, null, serverId, body);
    }

    /** The notify to the logged-in clients in the lesson's room (all of them for no lesson), but one. */
    private void notifyRoom(Lesson lesson, Connection but, int serverId, byte[] body) throws IOException {
        for (Connection member : connections) {
            Frame last = member.lastFrame;
            if (member.uid != 0 && last != null && member != but && (lesson == null || member.lesson == lesson)) {
                Frame notify = member.reply(last, body);
                notify.serverId = serverId;
                member.send(notify);
            }
        }
    }

    /** The base address (ending in "/") of the one CDN node handed out after check-in. */
    public void setCdnAddress(String address) {
        cdnAddress = address;
    }

    /**
     * A lesson the server knows: its ids, class name, the teacher's account and the accounts of the
     * students who may enter it.
     */
    public void addLesson(long cid, long courseId, long sid, String className, String teacher, String... students) {
        Lesson lesson = new Lesson();
        lesson.ids = new long[] {cid, courseId, sid};
        lesson.className = className;
        lesson.teacher = teacher;
        lesson.students = Arrays.asList(students);
        synchronized (lessons) {
            lessons.put(cid + "/" + courseId + "/" + sid, lesson);
        }
    }

    private Lesson lesson(long cid, long courseId, long sid) {
        synchronized (lessons) {
            return lessons.get(cid + "/" + courseId + "/" + sid);
        }
    }

    private long uidOf(String account) {
        synchronized (uids) {
            Long known = uids.get(account);
            long assigned = known != null ? known : nextUid++;
            uids.put(account, assigned);
            return assigned;
        }
    }

    /** Number of clients that have logged in and not left. */
    public int loggedInCount() {
        int count = 0;
        for (Connection connection : connections) {
            if (connection.uid != 0) {
                count++;
            }
        }
        return count;
    }

    private boolean running() {
        return !closed && System.currentTimeMillis() < deadline;
    }

    private void startAcceptLoop(final ServerSocket server) throws IOException {
        server.setSoTimeout(200);
        Thread thread = new Thread(() -> {
            while (running()) {
                try {
                    Socket socket = server.accept();
                    socket.setSoTimeout(200);
                    Connection connection = new Connection(socket);
                    connections.add(connection);
                    Thread reader = new Thread(connection::readLoop, "classroom-stand-in-connection");
                    reader.setDaemon(true);
                    reader.start();
                } catch (SocketTimeoutException ignored) {
                    // look at running() again
                } catch (IOException e) {
                    break;
                }
            }
            closeQuietly(server);
        }, "classroom-stand-in-accept");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() {
        closed = true;
        closeQuietly(loadBalancer);
        closeQuietly(messageServer);
        closeQuietly(mediaServer);
        closeQuietly(qualityServer);
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private static void closeQuietly(AutoCloseable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
            // already closed
        }
    }

    /** A lesson as given: ids, class name, teacher and the students who may enter. */
    private static final class Lesson {
        long[] ids;
        String className;
        String teacher;
        List<String> students;

        /** The identity of the account in this lesson; 0 for one who may not enter. */
        byte identity(String account) {
            return account.equals(teacher) ? TEACHER : students.contains(account) ? STUDENT : 0;
        }
    }

    /** One frame: the header fields the server reads or writes, and the plain body. */
    static final class Frame {
        byte marker = 0x1A;
        byte version = 0x03;
        byte socketType = (byte) 0xFF;
        int sourceId;
        long timestamp;
        int serverId;
        byte[] body = new byte[0];
    }

    private final class Connection {
        private final Socket socket;
        /** Bodies sent with socket type 0xFF use the session key once this connection has checked in. */
        private volatile boolean checkedIn;
        private volatile long uid;
        /** The last frame this client sent; notifies the server starts copy its header. */
        private volatile Frame lastFrame;
        private String account = "";
        /** The lesson whose room this client entered, and its identity there. */
        private volatile Lesson lesson;
        private byte identity;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void readLoop() {
            try {
                DataInputStream input = new DataInputStream(socket.getInputStream());
                while (running() && !socket.isClosed()) {
                    Frame frame = readFrame(input);
                    if (frame == null) {
                        break;
                    }
                    lastFrame = frame;
                    handle(frame);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        /** Reads one frame, waiting through read timeouts while the server runs; null at end of stream. */
        private Frame readFrame(DataInputStream input) throws IOException {
            byte[] plain = new byte[6];
            if (!readFully(input, plain)) {
                return null;
            }
            byte[] sealed = new byte[34];
            if (!readFully(input, sealed)) {
                return null;
            }
            Frame frame = openHeader(plain, sealed);
            if (frame == null) {
                return null;
            }
            byte[] body = frame.body;
            if (!readFully(input, body)) {
                return null;
            }
            byte[] trailer = new byte[1];
            if (!readFully(input, trailer)) {
                return null;
            }
            if (frame.socketType == (byte) 0xFF) {
                Security.getInstance().Decrypt(body, body.length, key(), 2);
            } else {
                Security.getInstance().DecryptByPubKey(body, body.length, (short) (frame.socketType & 0xFF), 2);
            }
            frame.body = body;
            return frame;
        }

        private boolean readFully(InputStream input, byte[] target) throws IOException {
            int read = 0;
            while (read < target.length) {
                if (!running()) {
                    return false;
                }
                try {
                    int count = input.read(target, read, target.length - read);
                    if (count < 0) {
                        return false;
                    }
                    read += count;
                } catch (SocketTimeoutException e) {
                    // look at running() again
                }
            }
            return true;
        }

        private void handle(Frame frame) throws IOException {
            ByteBuffer body = ByteBuffer.wrap(frame.body);
            switch (frame.serverId) {
                case LOAD_BALANCE:
                    // seq, message server address, port count, ports
                    send(reply(frame, ByteBuffer.allocate(12).putInt(0).putInt(0x7F000001)
                            .putShort((short) 1).putShort((short) getMessageServerPort()).array()));
                    break;
                case CHECK_IN:
                    ByteArrayOutputStream checkIn = new ByteArrayOutputStream();
                    checkIn.write(ByteBuffer.allocate(4).putInt(0).array());
                    checkIn.write(sessionKey);
                    writeCString(checkIn, "stand-in");
                    writeCString(checkIn, "127.0.0.1");
                    writeCString(checkIn, "1.0");
                    checkIn.write(ByteBuffer.allocate(6).putShort((short) 0).putInt(10).array());
                    writeCString(checkIn, "");
                    checkIn.write(ByteBuffer.allocate(4).putInt(1).array());
                    send(reply(frame, checkIn.toByteArray()));
                    checkedIn = true;
                    ByteArrayOutputStream access = new ByteArrayOutputStream();
                    access.write(ByteBuffer.allocate(4).putInt(0).array());
                    writeCString(access, "stand-in access");
                    Frame accessName = reply(frame, access.toByteArray());
                    accessName.serverId = ACCESS_NAME;
                    send(accessName);
                    String cdn = cdnAddress;
                    if (cdn != null) {
                        ByteArrayOutputStream cdnInfo = new ByteArrayOutputStream();
                        cdnInfo.write(ByteBuffer.allocate(4).putInt(0).array());
                        writeCString(cdnInfo, "{\"www\":{\"value\":[{\"name\":\"stand-in cdn\",\"address\":\"" + cdn
                                + "\"}]},\"version\":1}");
                        Frame nodes = reply(frame, cdnInfo.toByteArray());
                        nodes.serverId = CDN_INFO;
                        send(nodes);
                    }
                    break;
                case LOGIN:
                    body.get();
                    String name = readCString(body);
                    int result = name.isEmpty() ? ACCOUNT_FORMAT_ERROR : 0;
                    long assigned = 0;
                    if (result == 0) {
                        assigned = uidOf(name);
                        // The account's earlier session is kicked out.
                        for (Connection other : connections) {
                            if (other != this && other.uid == assigned) {
                                Frame kick = reply(frame, new byte[0]);
                                kick.serverId = KICK_OUT;
                                other.send(kick);
                                other.uid = 0;
                            }
                        }
                        account = name;
                        uid = assigned;
                    }
                    send(reply(frame, ByteBuffer.allocate(20).putInt(result).putLong(assigned)
                            .putInt((int) (System.currentTimeMillis() / 1000)).putInt(0).array()));
                    break;
                case USER_INFO:
                    ByteArrayOutputStream info = new ByteArrayOutputStream();
                    info.write(ByteBuffer.allocate(12).putInt(0).putLong(uid).array());
                    writeCString(info, account);
                    writeCString(info, account);
                    writeCString(info, account);
                    info.write(ByteBuffer.allocate(9).putLong(0).put((byte) 0).array());
                    writeCString(info, "");
                    writeCString(info, "");
                    writeCString(info, "");
                    send(reply(frame, info.toByteArray()));
                    break;
                case HEARTBEAT:
                    send(reply(frame, new byte[0]));
                    break;
                case VERIFY:
                    // code, cid, courseId, sid, identify, two skipped ints, startTime, enterAheadTime,
                    // isKickedOut, allowEnterTime
                    long[] asked = {body.getLong(), body.getLong(), body.getLong()};
                    Lesson verified = lesson(asked[0], asked[1], asked[2]);
                    byte verifiedIdentity = verified == null ? 0 : verified.identity(account);
                    int verifyCode = verified == null ? NO_LESSON : verifiedIdentity == 0 ? NO_PERMISSION : 0;
                    send(reply(frame, ByteBuffer.allocate(50).putInt(verifyCode).putLong(asked[0])
                            .putLong(asked[1]).putLong(asked[2]).put(verifiedIdentity).putInt(0).putInt(0)
                            .putInt((int) (System.currentTimeMillis() / 1000)).putInt(0).put((byte) 0).putInt(0)
                            .array()));
                    break;
                case ENTER_ROOM:
                    long roomCid = body.getLong();
                    long roomCourseId = body.getLong();
                    long roomSid = body.getLong();
                    Lesson entered = lesson(roomCid, roomCourseId, roomSid);
                    // Only a user the verify lets in enters; the verify tells any other why not.
                    if (uid == 0 || entered == null || entered.identity(account) == 0) {
                        break;
                    }
                    lesson = entered;
                    identity = entered.identity(account);
                    int now = (int) (System.currentTimeMillis() / 1000);
                    ByteArrayOutputStream room = new ByteArrayOutputStream();
                    // code, courseId, sid, owner user name, owner true name, school name
                    room.write(ByteBuffer.allocate(20).putInt(0).putLong(roomCourseId).putLong(roomSid).array());
                    writeCString(room, entered.teacher);
                    writeCString(room, entered.teacher);
                    writeCString(room, "stand-in school");
                    // class info: cid, status, type, index, attribute, public type and limit, start time,
                    // study type, prelect and video lengths, prelect result, video status, user settings,
                    // teacher uid, then its strings and no private coursewares nor user settings
                    room.write(ByteBuffer.allocate(63).putLong(roomCid).put((byte) 0).putLong(1).putInt(1).putLong(0)
                            .put((byte) 0).putShort((short) 0).putInt(now).put((byte) 0).putInt(3600).putInt(0)
                            .put((byte) 0).put((byte) 0).putLong(0).putLong(uidOf(entered.teacher)).array());
                    for (String text : new String[] {entered.teacher, entered.className, "", "", "", "", ""}) {
                        writeCString(room, text);
                    }
                    // the member list: everyone in the room, online, with their identities
                    ByteArrayOutputStream members = new ByteArrayOutputStream();
                    int count = 0;
                    for (Connection member : connections) {
                        if (member.uid != 0 && member.lesson == entered) {
                            members.write(ByteBuffer.allocate(42).putLong(member.uid).put((byte) 1).put(member.identity)
                                    .putInt(0).putInt(0).putLong(0).putInt(0).putInt(0).putLong(0).array());
                            writeCString(members, member.account);
                            writeCString(members, "");
                            count++;
                        }
                    }
                    room.write(ByteBuffer.allocate(12).putInt(0).putInt(0).putInt(count).array());
                    room.write(members.toByteArray());
                    send(reply(frame, room.toByteArray()));
                    // the others are told: ids, uid, identity, two skipped ints, user settings, allow
                    // enter time, stage time, equipments, nickname, mobile, client type
                    ByteArrayOutputStream enter = new ByteArrayOutputStream();
                    enter.write(ByteBuffer.allocate(65).putLong(roomCid).putLong(roomCourseId).putLong(roomSid)
                            .putLong(uid).put(identity).putInt(0).putInt(0).putLong(0).putInt(0).putInt(0).putLong(0)
                            .array());
                    writeCString(enter, account);
                    writeCString(enter, "");
                    enter.write(ByteBuffer.allocate(4).putInt(0).array());
                    notifyRoom(entered, this, ENTER_NOTIFY, enter.toByteArray());
                    break;
                case SERVER_NAME:
                    ByteArrayOutputStream serverName = new ByteArrayOutputStream();
                    serverName.write(ByteBuffer.allocate(4).putInt(0).array());
                    writeCString(serverName, "127.0.0.1");
                    send(reply(frame, serverName.toByteArray()));
                    break;
                case ROOM_STATUS:
                    long statusCid = body.getLong();
                    long statusCourseId = body.getLong();
                    long statusSid = body.getLong();
                    send(reply(frame, ByteBuffer.allocate(25).putLong(statusCid).putLong(statusCourseId)
                            .putLong(statusSid).put((byte) 0).array()));
                    // the room data in one frame: sequence, ids, frame count and index, the palettes, no footpaths
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    synchronized (palettes) {
                        data.write(ByteBuffer.allocate(40).putInt(0).putLong(statusCid).putLong(statusCourseId).putLong(statusSid)
                                .putInt(1).putInt(0).putInt(palettes.size()).array());
                        for (byte[] palette : palettes.values()) {
                            data.write(palette);
                        }
                    }
                    data.write(ByteBuffer.allocate(4).putInt(0).array());
                    Frame roomData = reply(frame, data.toByteArray());
                    roomData.serverId = ROOM_DATA;
                    send(roomData);
                    break;
                case MEDIA_SERVER:
                    // session id 0, the room's ids, the media server's address and its one port
                    send(reply(frame, ByteBuffer.allocate(36).putInt(0).putLong(body.getLong()).putLong(body.getLong())
                            .putLong(body.getLong()).putInt(0x7F000001).putShort((short) 1)
                            .putShort((short) mediaServer.getLocalPort()).array()));
                    break;
                case MEDIA_CONNECT:
                    // session id 0, then the connect data as asked
                    send(reply(frame, ByteBuffer.allocate(4 + frame.body.length).putInt(0).put(frame.body).array()));
                    break;
                case LOGOUT:
                    close();
                    break;
                case LOGIN_COMPLETE:
                    break;
                default:
                    if (uid != 0 && frame.serverId >= FIRST_OPERATION && frame.serverId <= LAST_OPERATION) {
                        byte[] operation = frame.body;
                        if (frame.serverId == STAGE_OPERATION) {
                            int sequence;
                            synchronized (uids) {
                                sequence = ++operationSequence;
                            }
                            operation = ByteBuffer.allocate(frame.body.length + 4).put(frame.body).putInt(sequence).array();
                        }
                        for (Connection member : connections) {
                            if (member.uid != 0) {
                                Frame notify = reply(frame, operation);
                                notify.serverId = frame.serverId + OPERATION_NOTIFY_OFFSET;
                                notify.timestamp = uid;
                                member.send(notify);
                            }
                        }
                    } else if (uid != 0 && Arrays.stream(RELAYED).anyMatch(code -> code == frame.serverId)) {
                        // A palette or footpath request leads with its operation flag, which the
                        // server applies and does not pass on.
                        boolean flagged = frame.serverId == 67375105 || frame.serverId == 67375106;
                        byte[] passedOn = flagged && frame.body.length > 0
                                ? Arrays.copyOfRange(frame.body, 1, frame.body.length) : frame.body;
                        if (frame.serverId == PALETTE) {
                            keepPalettes(ByteBuffer.wrap(passedOn));
                        } else if (frame.serverId == EQUIPMENTS) {
                            int sequence;
                            synchronized (uids) {
                                sequence = ++operationSequence;
                            }
                            passedOn = ByteBuffer.allocate(4 + passedOn.length).putInt(sequence).put(passedOn).array();
                        }
                        for (Connection other : connections) {
                            if (other != this && other.uid != 0) {
                                Frame relayed = reply(frame, passedOn);
                                relayed.timestamp = uid;
                                other.send(relayed);
                            }
                        }
                        if (frame.serverId == IM_TEXT) {
                            // one ack: command, result 0, the sequence after the ids, time and two strings, no appendix
                            body.position(28);
                            readCString(body);
                            readCString(body);
                            Frame ack = reply(frame, ByteBuffer.allocate(22).putShort((short) 1).putInt(IM_TEXT)
                                    .putInt(0).putLong(body.getLong()).putInt(0).array());
                            ack.serverId = IM_ACK;
                            send(ack);
                        }
                    }
                    break;
            }
        }

        /** The palettes of a room palette message (ids, count, palettes), kept by key. */
        private void keepPalettes(ByteBuffer message) {
            message.position(24);
            int count = message.getInt();
            synchronized (palettes) {
                for (int i = 0; i < count; i++) {
                    int start = message.position();
                    String key = readCString(message);
                    message.position(message.position() + 10);
                    int size = message.getInt();
                    message.position(message.position() + size);
                    if (size == 0) {
                        palettes.remove(key);
                    } else {
                        palettes.put(key, Arrays.copyOfRange(message.array(), start, message.position()));
                    }
                }
            }
        }

        /** Leaving the room (logout or a closed connection): its other members are told (ids, uid, operation 0). */
        private void leave() {
            Lesson left = lesson;
            lesson = null;
            if (left != null && uid != 0) {
                try {
                    notifyRoom(left, this, LEAVE_NOTIFY, ByteBuffer.allocate(33).putLong(left.ids[0]).putLong(left.ids[1])
                            .putLong(left.ids[2]).putLong(uid).put((byte) 0).array());
                } catch (IOException e) {
                    // a member that went away meanwhile leaves on its own
                }
            }
        }

        private byte[] key() {
            return checkedIn ? sessionKey : new byte[0];
        }

        private Frame reply(Frame request, byte[] body) {
            Frame frame = new Frame();
            frame.marker = request.marker;
            frame.version = request.version;
            frame.socketType = request.socketType;
            frame.sourceId = request.sourceId;
            frame.timestamp = request.timestamp;
            frame.serverId = request.serverId;
            frame.body = body;
            return frame;
        }

        synchronized void send(Frame frame) throws IOException {
            OutputStream output = socket.getOutputStream();
            output.write(encode(frame, key()));
            output.flush();
        }

        void close() {
            leave();
            uid = 0;
            connections.remove(this);
            closeQuietly(socket);
        }
    }

    private static void writeCString(ByteArrayOutputStream out, String value) throws IOException {
        out.write(value.getBytes(StandardCharsets.UTF_8));
        out.write(0);
    }

    private static String readCString(ByteBuffer buffer) {
        int start = buffer.position();
        int end = start;
        while (end < buffer.limit() && buffer.get(end) != 0) {
            end++;
        }
        byte[] bytes = new byte[end - start];
        buffer.get(bytes);
        if (buffer.hasRemaining()) {
            buffer.get();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
