/*
 * Stand-in for the app's HTTP API host (the real servers can't be had): a small working server on
 * 127.0.0.1 that answers the calls the app makes from a small data store it keeps. It is not the
 * real service. Point the app at it with ServerConfig's setting: System.setProperty(
 * ServerConfig.HOST_PROPERTY, server.getBaseUrl()).
 */
package com.ixvora.student.standin;

import android.util.Base64;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps users (login name, Base64 password as the app sends it, profile), sessions (sid to user),
 * verification codes sent per mobile and files to download. Every answer is the app's envelope
 * {"code", "message", "obj"}. The accept loop stops by itself after idleMillis without a new
 * connection, or when stop() is called.
 */
public class StudentApiServer {
    public static final int ERROR_PASSWORD = 9706;
    public static final int ERROR_USER_NOT_EXISTS = 9702;
    public static final int ERROR_CODE = 9709;
    public static final int ERROR_SID = 9708;

    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private final Map<String, Object> objs = new HashMap<>();
    private final ServerSocket serverSocket;
    private final int idleMillis;
    private volatile boolean running = true;

    public StudentApiServer(int idleMillis) throws IOException {
        this.idleMillis = idleMillis;
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        serverSocket.setSoTimeout(idleMillis);
        Thread thread = new Thread(this::acceptLoop, "student-api-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/";
    }

    /** Adds a user who logs in with userName (or the mobile) and the plain password. */
    public synchronized void addUser(String userId, String userName, String mobile, String password) {
        try {
            JSONObject user = new JSONObject();
            user.put("user_id", userId);
            user.put("user_name", userName);
            user.put("mobile_number", mobile);
            user.put("binding_mobile", mobile);
            user.put("nick_name", userName);
            user.put("isBind", true);
            users.put(userId, user);
            passwords.put(userId, encode(password));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves bytes at GET /ixleria/replay/name, with Range support. */
    public synchronized String addFile(String name, byte[] content) {
        files.put(name, content);
        return getBaseUrl() + "ixleria/replay/" + name;
    }

    /** Keeps obj (a JSONObject or JSONArray) as the answer's obj for path, to signed-in callers. */
    public synchronized void putObj(String path, Object obj) {
        objs.put(path, obj);
    }

    /** Signs userId in without a login call; returns the sid the app sends with its calls. */
    public synchronized String addSession(String userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        return sid;
    }

    /** The last verification code sent to mobile, as the user would read it from the SMS. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized int hits(String path) {
        Integer count = hits.get(path);
        return count == null ? 0 : count;
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private static String encode(String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                socket.setSoTimeout(idleMillis);
                // Each connection is answered on its own thread, so a client that keeps its
                // connection open does not hold up the others.
                Thread worker = new Thread(() -> {
                    try (Socket connection = socket) {
                        handle(connection);
                    } catch (IOException ignored) {
                    }
                }, "student-api-stand-in-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (SocketTimeoutException e) {
                break;
            } catch (IOException e) {
                if (!running) {
                    break;
                }
            }
        }
        stop();
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> params = parseForm(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
        String contentType = headers.get("content-type");
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        synchronized (this) {
            Integer count = hits.get(path);
            hits.put(path, count == null ? 1 : count + 1);
        }
        OutputStream out = socket.getOutputStream();
        if (path.startsWith("/ixleria/replay/")) {
            serveFile(out, path.substring("/ixleria/replay/".length()), headers.get("range"));
        } else {
            byte[] json = answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json;charset=utf-8\r\nContent-Length: "
                    + json.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(json);
        }
        out.flush();
    }

    private synchronized void serveFile(OutputStream out, String name, String range) throws IOException {
        byte[] content = files.get(name);
        if (content == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int start = 0;
        if (range != null && range.startsWith("bytes=")) {
            String from = range.substring(6, range.indexOf('-') > 0 ? range.indexOf('-') : range.length());
            start = Math.min(Integer.parseInt(from.trim()), content.length);
        }
        int size = content.length - start;
        String status = start > 0 ? "206 Partial Content" : "200 OK";
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: video/mp4\r\nContent-Length: " + size
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(content, start, size);
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) {
        try {
            switch (path) {
                case "/ci/login":
                    return login(findUser(params.get("userName")), params.get("password"));
                case "/ci/send_vcode/v1":
                case "/ci/thirdLogin/send_vcode/v1": {
                    String code = String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode()) % 900000);
                    codes.put(params.get("mobile"), code);
                    return ok(new JSONObject().put("countDown", 60));
                }
                case "/ci/verify_code":
                    return checkCode(params.get("mobile"), params.get("verifyCode")) ? ok(null) : error(ERROR_CODE, "验证码错误");
                case "/ci/quick_login": {
                    if (!checkCode(params.get("mobile"), params.get("verifyCode"))) {
                        return error(ERROR_CODE, "验证码错误");
                    }
                    String userId = findUser(params.get("mobile"));
                    return userId == null ? error(ERROR_USER_NOT_EXISTS, "用户不存在") : session(userId);
                }
                case "/ci/init/v5": {
                    JSONArray countries = new JSONArray();
                    countries.put(new JSONObject().put("countryCode", "86").put("countryKey", "CN").put("countryName", "中国"));
                    return ok(new JSONObject().put("eid", "").put("phoneCountry", countries));
                }
                case "/ci/user_info": {
                    String userId = sessions.get(params.get("sid"));
                    return userId == null ? error(ERROR_SID, "登录已失效") : ok(withSid(userId, params.get("sid")));
                }
                case "/ci/user/basechange_pwd/v2": {
                    String userId = sessions.get(params.get("sid"));
                    if (userId == null) {
                        return error(ERROR_SID, "登录已失效");
                    }
                    if (!passwords.get(userId).equals(params.get("old_pwd"))) {
                        return error(ERROR_PASSWORD, "密码错误");
                    }
                    passwords.put(userId, params.get("new_pwd"));
                    return ok(withSid(userId, params.get("sid")));
                }
                case "/ci/user/basemobile/v2":
                case "/ci/user/updateBindMobile": {
                    String userId = params.containsKey("sid") ? sessions.get(params.get("sid")) : findUser(params.get("mobile"));
                    String code = params.containsKey("verify_code") ? params.get("verify_code") : params.get("verifyCode");
                    if (userId == null) {
                        return error(ERROR_USER_NOT_EXISTS, "用户不存在");
                    }
                    if (!checkCode(params.get("mobile"), code)) {
                        return error(ERROR_CODE, "验证码错误");
                    }
                    if (params.containsKey("password")) {
                        passwords.put(userId, params.get("password"));
                    }
                    users.get(userId).put("binding_mobile", params.get("mobile")).put("mobile_number", params.get("mobile"));
                    return ok(null);
                }
                case "/ci/user/update/v2": {
                    String userId = sessions.get(params.get("sid"));
                    if (userId == null) {
                        return error(ERROR_SID, "登录已失效");
                    }
                    JSONObject user = users.get(userId);
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (!entry.getKey().equals("sid") && !entry.getKey().equals("app_id") && !entry.getKey().equals("validation")) {
                            // the form's realname is the profile's real_name
                            user.put(entry.getKey().equals("realname") ? "real_name" : entry.getKey(), entry.getValue());
                        }
                    }
                    return ok(null);
                }
                case "/sns/saveheadimg": {
                    String userId = sessions.get(params.get("sid"));
                    if (userId == null) {
                        return error(ERROR_SID, "登录已失效");
                    }
                    users.get(userId).put("headImage", getBaseUrl() + "ixleria/head/" + userId + ".jpg");
                    return ok(null);
                }
                default:
                    if (objs.containsKey(path)) {
                        return sessions.containsKey(params.get("sid")) ? ok(objs.get(path)) : error(ERROR_SID, "登录已失效");
                    }
                    return error(404, "no such call: " + path);
            }
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private String findUser(String loginName) {
        if (loginName == null) {
            return null;
        }
        for (Map.Entry<String, JSONObject> entry : users.entrySet()) {
            JSONObject user = entry.getValue();
            if (loginName.equals(user.optString("user_name")) || loginName.equals(user.optString("binding_mobile"))) {
                return entry.getKey();
            }
        }
        return null;
    }

    private boolean checkCode(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile));
    }

    private JSONObject login(String userId, String password) throws JSONException {
        if (userId == null) {
            return error(ERROR_USER_NOT_EXISTS, "用户不存在");
        }
        if (!passwords.get(userId).equals(password)) {
            return error(ERROR_PASSWORD, "密码错误");
        }
        return session(userId);
    }

    private JSONObject session(String userId) throws JSONException {
        return ok(withSid(userId, addSession(userId)));
    }

    private JSONObject withSid(String userId, String sid) throws JSONException {
        return new JSONObject(users.get(userId).toString()).put("sid", sid);
    }

    private static JSONObject ok(Object obj) throws JSONException {
        JSONObject answer = new JSONObject().put("code", 0).put("message", "操作成功");
        if (obj != null) {
            answer.put("obj", obj);
        }
        return answer;
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
        }
        return map;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }
}
