// Stand-in for the classroom HTTP API (api/classin.api.php, cloud.api.php, user.api.php, file.api.php)
// and the CDN probe page siteTest.php; the real servers cannot be had here. It is a stand-in: a small
// working HTTP/1.1 server on 127.0.0.1 only. siteTest.php echoes its "echo" value; the api pages
// answer {"error_info":{"errno":1,...},"data":...}, keep the teacher and student comments they are
// sent and hand them back, and record every report, upload and text edit; other paths answer the files
// put in its store (such as the award animations' list import/downloadfilelist.txt). Its thread stops by itself
// when it is closed or its lifetime runs out.
package cn.galsalor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClassroomHttpStandIn implements AutoCloseable {

    /** One request as the server saw it: the page, its action and the form fields. */
    public static final class Request {
        public final String page;
        public final String action;
        public final Map<String, String> fields;
        public final int bodyLength;

        Request(String page, String action, Map<String, String> fields, int bodyLength) {
            this.page = page;
            this.action = action;
            this.fields = fields;
            this.bodyLength = bodyLength;
        }
    }

    private final ServerSocket serverSocket;
    private final long deadline;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> teacherComments = new LinkedHashMap<>();
    private final Map<String, JSONObject> studentComments = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Thread thread;

    public ClassroomHttpStandIn(long lifetimeMillis) throws IOException {
        serverSocket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
        serverSocket.setSoTimeout(200);
        deadline = System.currentTimeMillis() + lifetimeMillis;
        thread = new Thread(this::serve, "classroom-http-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** The base URL the classroom code puts before its page paths, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/";
    }

    /** A file it serves at the path (after the base URL). */
    public void putFile(String path, byte[] data) {
        files.put("/" + path, data);
    }

    public List<Request> requests() {
        return requests;
    }

    private void serve() {
        while (!serverSocket.isClosed() && System.currentTimeMillis() < deadline) {
            try (Socket socket = serverSocket.accept()) {
                socket.setSoTimeout(2000);
                handle(socket.getInputStream(), socket.getOutputStream());
            } catch (SocketTimeoutException ignored) {
                // look at the deadline again
            } catch (IOException | JSONException e) {
                if (serverSocket.isClosed()) {
                    return;
                }
            }
        }
        close();
    }

    private void handle(InputStream in, OutputStream out) throws IOException, JSONException {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return;
        }
        int length = 0;
        String contentType = "";
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String name = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            // Only Content-Length sizes the body. A request sent with Transfer-Encoding: chunked,
            // which HTTP/1.1 servers must accept, gets a zero-length body here, so its form fields
            // come out empty.
            if (name.equals("content-length")) length = Integer.parseInt(value);
            if (name.equals("content-type")) contentType = value;
        }
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) break;
            read += n;
        }
        String target = requestLine.split(" ")[1];
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> query = parseForm(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
        Map<String, String> fields = contentType.startsWith("application/x-www-form-urlencoded")
                ? parseForm(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();
        String page = path.substring(path.lastIndexOf('/') + 1);
        String action = query.containsKey("action") ? query.get("action") : "";
        requests.add(new Request(page, action, fields, length));

        if (page.equals("siteTest.php")) {
            // A CDN node answers across a network: the speed test reads a 0 ms probe as failed.
            try { Thread.sleep(2); } catch (InterruptedException ignored) { Thread.currentThread().interrupt(); }
            respond(out, 200, "text/plain", query.containsKey("echo") ? query.get("echo") : "");
            return;
        }
        if (files.containsKey(path)) {
            respond(out, 200, "application/octet-stream", files.get(path));
            return;
        }
        if (!page.endsWith(".api.php")) {
            respond(out, 404, "text/plain", "not found");
            return;
        }
        Object data = JSONObject.NULL;
        switch (action) {
            case "updateTeacherComment": {
                JSONObject comment = new JSONObject();
                comment.put("starNum", Integer.parseInt(fields.getOrDefault("starNum", "0")));
                comment.put("comment", fields.getOrDefault("comment", ""));
                comment.put("commentTimestamp", (int) (System.currentTimeMillis() / 1000));
                teacherComments.put(fields.get("classId") + "/" + fields.get("studentUid"), comment);
                break;
            }
            case "getTeacherComment": {
                JSONObject comment = teacherComments.get(fields.get("classId") + "/" + fields.get("studentUid"));
                data = comment != null ? comment : new JSONObject().put("starNum", 0).put("comment", "").put("commentTimestamp", 0);
                break;
            }
            case "updateStudentComment": {
                JSONArray list = new JSONArray(fields.getOrDefault("studInfo", "[]"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject one = list.getJSONObject(i);
                    studentComments.put(fields.get("classId") + "/" + one.get("studentUid"), one);
                }
                break;
            }
            case "getStudentComment": {
                JSONObject dataList = new JSONObject();
                String prefix = fields.get("classId") + "/";
                for (Map.Entry<String, JSONObject> entry : studentComments.entrySet()) {
                    if (entry.getKey().startsWith(prefix)) {
                        dataList.put(entry.getKey().substring(prefix.length()), entry.getValue());
                    }
                }
                data = new JSONObject().put("dataList", dataList);
                break;
            }
            default:
                // Reports, uploads, text edits and skin look-ups are recorded and acknowledged.
                break;
        }
        JSONObject answer = new JSONObject();
        answer.put("error_info", new JSONObject().put("errno", 1).put("error", "ok"));
        answer.put("data", data);
        respond(out, 200, "application/json; charset=utf-8", answer.toString());
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString("UTF-8");
    }

    private static void respond(OutputStream out, int status, String type, String text) throws IOException {
        respond(out, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    @Override
    public void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }
}
