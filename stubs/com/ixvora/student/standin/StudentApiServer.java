/*
 * Stand-in for the app's HTTP API host (the real servers can't be had): a small working server on
 * 127.0.0.1 that answers the calls the app makes from a small data store it keeps: users, sessions,
 * and per call the entries its parameters select from; uploaded files are kept and served. It is
 * not the real service. Point the app at it with ServerConfig's setting: System.setProperty(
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps users (login name, Base64 password as the app sends it, profile), sessions (sid to user),
 * verification codes sent per mobile, files to download (uploads among them) and, per call, entries
 * that the call's parameters select from (see addEntry). Every answer is the app's envelope
 * {"code", "message", "obj"}; calls other than the public lists need a session. The accept loop
 * stops by itself after idleMillis without a new connection, or when stop() is called.
 */
public class StudentApiServer {
    public static final int ERROR_PASSWORD = 9706;
    public static final int ERROR_USER_NOT_EXISTS = 9702;
    public static final int ERROR_CODE = 9709;
    public static final int ERROR_SID = 9708;
    private static final int ERROR_LAST_LOGIN = 9734;
    private static final int ERROR_BOUND_ELSEWHERE = 9735;
    /** Lists the app asks for without a session. */
    private static final String AREAS = "/ci/user/getProvinceAndCityList";
    private static final List<String> PUBLIC = Arrays.asList("/ci/init/v5", AREAS, "/ci/user/getGradeList", "/k12/student/home/index");
    /** Each user's bound platforms: entries {user_id, domain, domain_uid}. */
    private static final String BINDS = "/ci/getThirdBindInfo";
    private static final String WORK_INFO = "/k12/student/user-study/work-info";

    /**
     * All state lives in these maps in memory: nothing is written out, and a new instance starts
     * with only what the constructor puts in.
     */
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private final Map<String, Object> objs = new HashMap<>();
    private final Map<String, Map<String, List<JSONObject>>> entries = new HashMap<>();
    private final ServerSocket serverSocket;
    private final int idleMillis;
    private volatile boolean running = true;

    public StudentApiServer(int idleMillis) throws IOException {
        this.idleMillis = idleMillis;
        // Unlike the real host, it listens only on loopback and on a port the system picks (port
        // 0), so getBaseUrl is how a caller learns the address.
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The same timeout ends the server: when no connection arrives within idleMillis, accept
        // throws, acceptLoop leaves its loop and calls stop(), and the socket stays closed for
        // good, so a later call finds nothing listening.
        serverSocket.setSoTimeout(idleMillis);
        try {
            putObj("/ci/init/v5", new JSONObject().put("eid", ""));
            addEntry("/ci/init/v5", "phoneCountry", new JSONObject().put("countryCode", "86").put("countryKey", "1").put("countryName", "中国"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        list(BINDS, "");
        list(WORK_INFO, "fileList");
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
            user.put("country_code", "86");
            user.put("country_key", "1");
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

    /**
     * Keeps obj (a JSONObject or JSONArray) as the answer's obj for path, to signed-in callers. With
     * entries under a list name, obj holds the rest of the answer next to that list.
     */
    public synchronized void putObj(String path, Object obj) {
        objs.put(path, obj);
    }

    /** Adds entry among path's entries; path answers with the one entry a call's parameters pick. */
    public void addEntry(String path, JSONObject entry) {
        addEntry(path, null, entry);
    }

    /**
     * Adds entry to the list named list in path's answer ("" for an answer that is the list
     * itself); a call gets the entries its parameters select, cut by its page and limit. A
     * parameter selects by the field of its name, or of its name + "Id" (grade: gradeId); a search
     * word (name, keyword) keeps the entries whose names hold it; the session's user selects by
     * user_id.
     */
    public synchronized void addEntry(String path, String list, JSONObject entry) {
        list(path, list).add(entry);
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

    /**
     * One request is read per connection and the connection is closed after the answer
     * (Connection: close), unlike an HTTP/1.1 host that keeps it alive; the body is read only by
     * Content-Length, so a chunked body arrives as empty.
     */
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
        List<JSONObject> uploads = new ArrayList<>();
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        } else if (contentType.startsWith("multipart/")) {
            readParts(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, uploads);
        }
        synchronized (this) {
            Integer count = hits.get(path);
            hits.put(path, count == null ? 1 : count + 1);
        }
        OutputStream out = socket.getOutputStream();
        if (path.startsWith("/ixleria/replay/")) {
            serveFile(out, path.substring("/ixleria/replay/".length()), headers.get("range"));
        } else {
            byte[] json = answer(path, params, uploads).toString().getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json;charset=utf-8\r\nContent-Length: "
                    + json.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(json);
        }
        out.flush();
    }

    /**
     * A Range header is read only for its first byte: the answer runs from there to the end of the
     * file, with no Content-Range header, and the type sent is always video/mp4 whatever the file
     * holds; for example, bytes=100-199 on a 1000-byte file sends 900 bytes with status 206.
     */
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

    private synchronized JSONObject answer(String path, Map<String, String> params, List<JSONObject> uploads) {
        // Sessions never expire here: a sid added by addSession or a login stays valid until the
        // server is dropped, and only an unknown or missing sid leaves userId null.
        String userId = sessions.get(params.get("sid"));
        if (userId != null && !params.containsKey("user_id")) {
            params.put("user_id", userId);
        }
        try {
            switch (path) {
                case "/ci/login":
                    return login(findUser(params.get("userName")), params.get("password"));
                case "/ci/send_vcode/v1":
                case "/ci/thirdLogin/send_vcode/v1": {
                    // No SMS goes out here: the code is only kept per mobile for lastCode, a new
                    // send replaces the previous one, and nothing makes it expire; the answer's
                    // countDown of 60 is a fixed value.
                    String code = String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode()) % 900000);
                    codes.put(params.get("mobile"), code);
                    return ok(new JSONObject().put("countDown", 60));
                }
                case "/ci/verify_code":
                    // Checking a code does not use it up: checkCode leaves it in codes, so the
                    // same code passes again until another is sent.
                    return checkCode(params.get("mobile"), params.get("verifyCode")) ? ok(null) : error(ERROR_CODE, "验证码错误");
                case "/ci/quick_login": {
                    if (!checkCode(params.get("mobile"), params.get("verifyCode"))) {
                        return error(ERROR_CODE, "验证码错误");
                    }
                    String owner = findUser(params.get("mobile"));
                    return owner == null ? error(ERROR_USER_NOT_EXISTS, "用户不存在") : session(owner);
                }
                case "/ci/user_info": {
                    return userId == null ? error(ERROR_SID, "登录已失效") : ok(withSid(userId, params.get("sid")));
                }
                case "/ci/user/basechange_pwd/v2": {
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
                    String owner = params.containsKey("sid") ? userId : findUser(params.get("mobile"));
                    String code = params.containsKey("verify_code") ? params.get("verify_code") : params.get("verifyCode");
                    if (owner == null) {
                        return error(ERROR_USER_NOT_EXISTS, "用户不存在");
                    }
                    if (!checkCode(params.get("mobile"), code)) {
                        return error(ERROR_CODE, "验证码错误");
                    }
                    if (params.containsKey("password")) {
                        passwords.put(owner, params.get("password"));
                    }
                    users.get(owner).put("binding_mobile", params.get("mobile")).put("mobile_number", params.get("mobile"))
                            .putOpt("country_code", params.get("countryCode")).putOpt("country_key", params.get("countryKey"));
                    return ok(null);
                }
                case "/ci/user/update/v2": {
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
                    // the place's names, as user_info gives them, from the province list's ids
                    for (JSONObject province : list(AREAS, "address")) {
                        JSONArray cities = province.optJSONArray("cities");
                        for (int i = 0; province.optString("provinceId").equals(params.get("province")) && i < cities.length(); i++) {
                            if (cities.getJSONObject(i).optString("cityId").equals(params.get("city"))) {
                                user.put("province_name", province.get("provinceName")).put("city_name", cities.getJSONObject(i).get("cityName"));
                            }
                        }
                    }
                    return ok(null);
                }
                case "/sns/saveheadimg": {
                    if (userId == null) {
                        return error(ERROR_SID, "登录已失效");
                    }
                    users.get(userId).put("headImage", uploads.get(0).getString("fileUrl"));
                    return ok(null);
                }
                case "/k12/student/user-study/work-resource": {
                    if (userId == null) {
                        return error(ERROR_SID, "登录已失效");
                    }
                    // the files join the work's file list; delFiles (file ids) leave it
                    for (JSONObject upload : uploads) {
                        addEntry(WORK_INFO, "fileList", upload.put("liveLessonResourceId", params.get("liveLessonResourceId")).put("user_id", userId));
                    }
                    List<String> deleted = Arrays.asList(String.valueOf(params.get("delFiles")).split(","));
                    list(WORK_INFO, "fileList").removeIf(file -> deleted.contains(file.optString("fileId")));
                    return ok(null);
                }
                case "/ci/tpconn/thirdLogin/v1": {
                    String owner = boundUser(params);
                    return owner == null ? ok(new JSONObject().put("isBind", false)) : session(owner);
                }
                case "/ci/tpconn/bindThird":
                case "/ci/tpconn/thirdLogin/bindThird/v1": {
                    // signed in (account screen), or by the mobile and its code (login screen)
                    String owner = params.containsKey("sid") ? userId : findUser(params.get("mobile"));
                    if (owner == null) {
                        return params.containsKey("sid") ? error(ERROR_SID, "登录已失效") : error(ERROR_USER_NOT_EXISTS, "用户不存在");
                    }
                    if (!params.containsKey("sid") && !checkCode(params.get("mobile"), params.get("verifyCode"))) {
                        return error(ERROR_CODE, "验证码错误");
                    }
                    String bound = boundUser(params);
                    if (bound != null && !bound.equals(owner)) {
                        return error(ERROR_BOUND_ELSEWHERE, "已绑定其他帐号");
                    }
                    if (bound == null) {
                        addEntry(BINDS, "", new JSONObject().put("user_id", owner).put("domain", params.get("domain"))
                                .put("domain_uid", params.getOrDefault("domain_uid", "")));
                    }
                    return params.containsKey("sid") ? ok(null) : session(owner);
                }
                case "/tpconn/unbindThird": {
                    if (userId == null) {
                        return error(ERROR_SID, "登录已失效");
                    }
                    // the account keeps a way to sign in: its phone or another platform
                    List<JSONObject> binds = list(BINDS, "");
                    boolean other = !users.get(userId).optString("binding_mobile").isEmpty();
                    for (JSONObject bind : binds) {
                        other |= userId.equals(bind.optString("user_id")) && !bind.optString("domain").equals(params.get("domain"));
                    }
                    if (!other) {
                        return error(ERROR_LAST_LOGIN, "帐号内未绑定其他登录方式");
                    }
                    binds.removeIf(bind -> userId.equals(bind.optString("user_id")) && bind.optString("domain").equals(params.get("domain")));
                    return ok(null);
                }
                default: {
                    if (!objs.containsKey(path) && !entries.containsKey(path)) {
                        return error(404, "no such call: " + path);
                    }
                    if (userId == null && !PUBLIC.contains(path)) {
                        return error(ERROR_SID, "登录已失效");
                    }
                    Object obj = select(path, params);
                    return obj == null ? error(404, "no such entry: " + path) : ok(obj);
                }
            }
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private List<JSONObject> list(String path, String list) {
        return entries.computeIfAbsent(path, p -> new LinkedHashMap<>()).computeIfAbsent(list, l -> new ArrayList<>());
    }

    /**
     * The answer's obj for path: the one entry the parameters pick, or putObj's obj with each list
     * cut to the entries they select (page counts from 1), or the list itself; with no entries,
     * putObj's obj.
     */
    private Object select(String path, Map<String, String> params) throws JSONException {
        Map<String, List<JSONObject>> lists = entries.get(path);
        if (lists == null || objs.containsKey(path) && lists.values().stream().allMatch(List::isEmpty)) {
            return objs.get(path);
        }
        if (lists.containsKey(null)) {
            for (JSONObject entry : lists.get(null)) {
                if (picks(entry, params)) {
                    return entry;
                }
            }
            return null;
        }
        int limit = Integer.parseInt(params.getOrDefault("limit", params.getOrDefault("pageSize", "1000")));
        int skip = (Integer.parseInt(params.getOrDefault("pageNo", params.getOrDefault("page", "1"))) - 1) * limit;
        JSONObject answer = new JSONObject(String.valueOf(objs.getOrDefault(path, "{}")));
        for (Map.Entry<String, List<JSONObject>> list : lists.entrySet()) {
            JSONArray kept = new JSONArray();
            int seen = 0;
            for (JSONObject entry : list.getValue()) {
                if (picks(entry, params) && seen++ >= skip && kept.length() < limit) {
                    kept.put(entry);
                }
            }
            if (list.getKey().isEmpty()) {
                return kept;
            }
            answer.put(list.getKey(), kept);
        }
        return answer;
    }

    private static boolean picks(JSONObject entry, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            if (key.equals("name") || key.equals("keyword") ? !namesHold(entry, value)
                    : !value.equals(entry.optString(key, value)) || !value.equals(entry.optString(key + "Id", value))) {
                return false;
            }
        }
        return true;
    }

    private static boolean namesHold(JSONObject entry, String word) {
        for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.toLowerCase().endsWith("name") && entry.optString(key).contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** The user the platform account (domain, domain_uid) is bound to, or null. */
    private String boundUser(Map<String, String> params) {
        for (JSONObject bind : list(BINDS, "")) {
            if (bind.optString("domain").equals(params.get("domain")) && bind.optString("domain_uid").equals(params.getOrDefault("domain_uid", ""))) {
                return bind.optString("user_id");
            }
        }
        return null;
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

    /** Text parts go into params; each file part is kept as a file to download, {fileId, fileUrl} in uploads. */
    private void readParts(byte[] body, String boundary, Map<String, String> params, List<JSONObject> uploads) {
        // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (int at = text.indexOf(delimiter); at >= 0 && !text.startsWith("--", at + delimiter.length()); ) {
            int next = text.indexOf("\r\n" + delimiter, at);
            String part = text.substring(at + delimiter.length() + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("; filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                synchronized (this) {
                    // Uploads stay in memory and are served back from this host; the id is
                    // files.size() + 1, so with two files already kept the next upload gets id 3
                    // and the name 3- followed by its filename.
                    int fileId = files.size() + 1;
                    try {
                        uploads.add(new JSONObject().put("fileId", fileId).put("fileUrl", addFile(fileId + "-" + file.group(1), content)));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            } else {
                Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(head);
                name.find();
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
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
