// Stand-in for the piano practice backend (the real server can't be had here). One small HTTP
// server on 127.0.0.1 (port 80 by default) that routes on the trailing "group/action" of the path,
// ignoring host, prefix and double slashes, and does the work on in-memory state: accounts with
// message and SMS codes (SMS codes are printed to the log), sessions, profiles, teacher/student/
// friend links with invitations, courses, messages, medals, gold, awards and exchanges, practice
// results and reports, homework, score books and pieces from data.json, resource lists, and the
// files under files/ (scores, covers). Every reply carries status (0 ok, -2 unknown session,
// 1 refused) and msg. It also takes the Qiniu SDK's form upload and answers with the bytes' hash.
// Calls that carry passwords, profiles or upload tokens are answered only over TLS (port 443).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;

public class PianoServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Calls that carry passwords, profiles or upload tokens: refused unless they come over TLS. */
    private static final Set<String> TLS_ONLY = Set.of("student/login", "teacher/login", "student/register",
            "teacher/register", "student/retrievePassword", "teacher/retrievePassword", "user/changePassword",
            "student/updateInfo", "teacher/updateInfo", "upload/getUploadToken");
    private static PianoServer running;

    private final HttpServer http;
    private final Map<String, BiFunction<JsonObject, User, Object>> routes = new HashMap<>();
    private final JsonObject data;
    private final Random random = new Random();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> messageCodes = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<JsonObject> courses = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> rooms = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private int nextId = 1000;

    static class User {
        int id;
        boolean student;
        long mobile;
        String password;
        String nickname;
        String icon = "";
        int age;
        int schoolAge;
        String company = "";
        String college = "";
        int gold;
        int level = 1;
        int beat = 60;
        int mode = 1;
        final Set<Integer> teachers = new LinkedHashSet<>();
        final Set<Integer> students = new LinkedHashSet<>();
        final Set<Integer> friends = new LinkedHashSet<>();
        final List<JsonObject> medals = new ArrayList<>();
        final List<JsonObject> practices = new ArrayList<>();
        final List<JsonObject> records = new ArrayList<>();
        final Set<Integer> usedOperns = new LinkedHashSet<>();
        final List<JsonObject> homeworks = new ArrayList<>();
        /** The homework last opened to play (homework/getHomeworkPlayInfo); a catalogue piece clears it. */
        JsonObject playingHomework;
        JsonObject address;
    }

    /** The outcome of a request that is refused: status and message. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public PianoServer(int port) throws IOException {
        try (InputStream in = PianoServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        routes();
    }

    /**
     * Starts the server on port 80 once per JVM and gives the running one. (Tests may load this
     * class in several class loaders, so the instance is kept in the system properties, which all
     * of them share; a caller from another loader reaches it through call and smsCode by name.)
     */
    public static synchronized Object start() throws IOException {
        synchronized (System.getProperties()) {
            Object shared = System.getProperties().get(PianoServer.class.getName());
            if (shared == null) {
                running = new PianoServer(80);
                running.http.start();
                running.startTls(443);
                shared = running;
                System.getProperties().put(PianoServer.class.getName(), shared);
            }
            return shared;
        }
    }

    /**
     * The same routes over TLS, with the certificate in the key store named by the piano.tls
     * property (made by the build for the hosts of stubs/hosts); without it, no TLS port.
     */
    void startTls(int port) throws IOException {
        String store = System.getProperty("piano.tls");
        if (store == null || !new java.io.File(store).exists()) {
            return;
        }
        try {
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(store)) {
                keys.load(in, "changeit".toCharArray());
            }
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, "changeit".toCharArray());
            javax.net.ssl.SSLContext ssl = javax.net.ssl.SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(ssl));
            https.createContext("/", this::handle);
            https.start();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** One API call with a JSON body, as the app sends it; the reply envelope as JSON. */
    public String call(String key, String json) {
        return call(key, JsonParser.parseString(json).getAsJsonObject());
    }

    /** The SMS code last sent to a mobile number (what the server printed to its log). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        PianoServer server = new PianoServer(port);
        server.http.start();
        server.startTls(443);
        log("listening on 127.0.0.1:" + port);
    }

    static void log(String line) {
        System.out.println("[PianoServer] " + line);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("/piano/static/") || path.startsWith("/files/") || "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                ex.getResponseHeaders().set("X-Reqid", "stand-in-" + System.nanoTime());
                reply(ex, 200, upload(body, type));
                return;
            }
            String[] parts = path.split("/");
            String key = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : path;
            if (TLS_ONLY.contains(key) && !(ex instanceof com.sun.net.httpserver.HttpsExchange)) {
                throw new Refused(1, "请使用https");
            }
            JsonObject request = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            reply(ex, 200, call(key, request));
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", 1);
            error.addProperty("msg", String.valueOf(e.getMessage()));
            reply(ex, 200, GSON.toJson(error));
        }
    }

    /** Runs one API call and gives the reply envelope as JSON. */
    public String call(String key, JsonObject request) {
        BiFunction<JsonObject, User, Object> route = routes.get(key);
        JsonObject envelope = new JsonObject();
        if (route == null) {
            envelope.addProperty("status", 404);
            envelope.addProperty("msg", "unknown call " + key);
            return GSON.toJson(envelope);
        }
        User user = null;
        String sid = str(request, "sid");
        if (!sid.isEmpty()) {
            Integer id = sessions.get(sid);
            if (id == null) {
                envelope.addProperty("status", -2);
                envelope.addProperty("msg", "登录已过期，请重新登录");
                return GSON.toJson(envelope);
            }
            user = users.get(id);
        }
        try {
            synchronized (this) {
                Object result = route.apply(request, user);
                envelope.addProperty("status", 0);
                envelope.addProperty("msg", "success");
                envelope.add("data", GSON.toJsonTree(result));
            }
        } catch (Refused r) {
            envelope.addProperty("status", r.status);
            envelope.addProperty("msg", r.getMessage());
        }
        return GSON.toJson(envelope);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        InputStream in = uploads.containsKey(name) ? new java.io.ByteArrayInputStream(uploads.get(name))
                : PianoServer.class.getResourceAsStream("files/" + name);
        if (in == null && name.matches("\\d+\\.(mp3|mp4)")) {
            in = PianoServer.class.getResourceAsStream("files/avatar.png");
        }
        if (in == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = readAll(in);
        in.close();
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The storage upload: the file part's bytes are kept as files/<hash>; the reply is the hash. */
    private String upload(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = new byte[0];
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("name=\"file\"")) {
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        // The hash is the plain SHA-1 in URL-safe Base64 without padding; Qiniu's own hash (its
        // etag) puts a prefix byte before the SHA-1 and, for files over 4 MB, digests per block,
        // so for the same bytes the two differ.
        String hash = sha1(file);
        uploads.put(hash, file);
        JsonObject reply = new JsonObject();
        reply.addProperty("hash", hash);
        // The key is always the hash: a key field sent in the form is not read, whereas Qiniu's
        // form upload stores the file under that key when one is given and falls back to the hash
        // only without it.
        reply.addProperty("key", hash);
        return GSON.toJson(reply);
    }

    final Map<String, byte[]> uploads = new HashMap<>();

    private static String sha1(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    /** An id list sent as a JSON array or as a "[n,...]" string. */
    static List<Integer> ids(JsonObject o, String key) {
        JsonElement e = o.get(key);
        List<Integer> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return list;
        }
        JsonArray array = e.isJsonArray() ? e.getAsJsonArray() : JsonParser.parseString(e.getAsString()).getAsJsonArray();
        for (JsonElement item : array) {
            list.add(item.getAsInt());
        }
        return list;
    }

    static User need(User user) {
        if (user == null) {
            throw new Refused(-2, "请先登录");
        }
        return user;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    String file(String name) {
        return "http://cdn.example/files/" + name;
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("mobile", String.valueOf(u.mobile));
        o.addProperty("nickname", u.nickname);
        o.addProperty("icon", u.icon);
        o.addProperty("age", u.age);
        o.addProperty("schoolAge", u.schoolAge);
        o.addProperty("company", u.company);
        o.addProperty("college", u.college);
        o.addProperty("gold", u.gold);
        o.addProperty("level", u.level);
        o.addProperty("type", u.student ? 1 : 2);
        o.addProperty("medalCount", u.medals.size());
        o.addProperty("masterNum", (int) u.practices.stream().filter(p -> num(p, "star") >= 5).count());
        o.addProperty("todayPlayTime", u.practices.stream().filter(p -> str(p, "date").equals(today())).mapToLong(p -> num(p, "duration")).sum());
        o.addProperty("notReadMessage", (int) messages.stream().filter(m -> num(m, "uid") == u.id && num(m, "status") == 1).count());
        return o;
    }

    User byMobile(String mobile, boolean student) {
        for (User u : users.values()) {
            if (String.valueOf(u.mobile).equals(mobile) && u.student == student) {
                return u;
            }
        }
        return null;
    }

    JsonObject message(User to, int type, String title, String content, User from) {
        JsonObject m = new JsonObject();
        m.addProperty("id", ++nextId);
        m.addProperty("uid", to.id);
        m.addProperty("ruid", from == null ? 0 : from.id);
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("status", 1);
        m.addProperty("createTime", now());
        m.addProperty("mobile", from == null ? "" : String.valueOf(from.mobile));
        m.addProperty("pic", from == null ? "" : from.icon);
        m.addProperty("extra", "{}");
        messages.add(m);
        return m;
    }

    JsonObject book(int id) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return bookJson(e.getAsJsonObject());
            }
        }
        throw new Refused(1, "曲谱不存在");
    }

    JsonObject bookJson(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.addProperty("icon", file(str(b, "icon")));
        return o;
    }

    JsonObject music(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.addProperty("fileurl", file(str(m, "fileurl")));
        o.addProperty("cover", file(str(m, "cover")));
        if (m.has("picUrlList")) {  // the score's page pictures
            JsonArray pics = new JsonArray();
            m.getAsJsonArray("picUrlList").forEach(p -> pics.add(file(p.getAsString())));
            o.add("picUrlList", pics);
        }
        return o;
    }

    JsonObject musicById(int id) {
        for (JsonElement e : data.getAsJsonArray("musics")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return music(e.getAsJsonObject());
            }
        }
        throw new Refused(1, "曲目不存在");
    }

    List<JsonObject> musicsOf(int opernId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("musics")) {
            if (e.getAsJsonObject().get("opernid").getAsInt() == opernId) {
                list.add(music(e.getAsJsonObject()));
            }
        }
        return list;
    }

    JsonObject course(int id) {
        for (JsonObject c : courses) {
            if (num(c, "id") == id) {
                return c;
            }
        }
        throw new Refused(1, "课程不存在");
    }

    JsonObject courseJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.add("student", userJson(users.get(num(c, "studentId"))));
        o.add("teacher", userJson(users.get(num(c, "teacherId"))));
        return o;
    }

    // ---------------------------------------------------------------- routes

    private void route(String keys, BiFunction<JsonObject, User, Object> handler) {
        for (String key : keys.split(",")) {
            routes.put(key.trim(), handler);
        }
    }

    private void routes() {
        // accounts
        route("common/getMessageCode", (r, u) -> {
            String code = String.valueOf(100000 + random.nextInt(900000));
            messageCodes.put(code, code);
            return code;
        });
        BiFunction<JsonObject, User, Object> sendCode = (r, u) -> {
            if (messageCodes.remove(str(r, "code")) == null) {
                throw new Refused(1, "验证码请求无效");
            }
            String mobile = str(r, "registerMobile").isEmpty() ? str(r, "retrieveMobile") : str(r, "registerMobile");
            String sms = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            smsCodes.put(mobile, sms);
            log("SMS code for " + mobile + ": " + sms);
            return null;
        };
        route("student/sendRegisterCode,teacher/sendRegisterCode,student/sendRetrieveCode,teacher/sendRetrieveCode", sendCode);
        route("student/register", (r, u) -> register(r, true));
        route("teacher/register", (r, u) -> register(r, false));
        route("student/login", (r, u) -> login(r, true));
        route("teacher/login", (r, u) -> login(r, false));
        route("student/retrievePassword", (r, u) -> retrieve(r, true));
        route("teacher/retrievePassword", (r, u) -> retrieve(r, false));
        route("user/changePassword", (r, u) -> {
            need(u);
            if (!u.password.equals(str(r, "password"))) {
                throw new Refused(1, "原密码错误");
            }
            u.password = str(r, "newPassword");
            return null;
        });
        route("student/getBasicUserInfo,teacher/getBasicUserInfo", (r, u) -> userJson(need(u)));
        route("student/updateInfo,teacher/updateInfo", (r, u) -> {
            need(u);
            if (r.has("nickname")) u.nickname = str(r, "nickname");
            // an uploaded picture's key becomes its address on the storage host
            if (r.has("icon")) u.icon = uploads.containsKey(str(r, "icon")) ? file(str(r, "icon")) : str(r, "icon");
            if (r.has("age")) u.age = num(r, "age");
            if (r.has("schoolAge")) u.schoolAge = num(r, "schoolAge");
            if (r.has("company")) u.company = str(r, "company");
            if (r.has("college")) u.college = str(r, "college");
            return null;
        });
        route("student/getUserPlayStatus", (r, u) -> {
            need(u);
            JsonObject o = new JsonObject();
            o.addProperty("hasUsedOpern", !u.usedOperns.isEmpty());
            o.addProperty("hasHomework", !u.homeworks.isEmpty());
            return o;
        });
        // people
        route("student/getOwnTeacher", (r, u) -> people(need(u).teachers));
        route("teacher/getOwnStudent", (r, u) -> people(need(u).students));
        route("user/getFriendList", (r, u) -> people(need(u).friends));
        route("teacher/inviteStudent", (r, u) -> invite(need(u), str(r, "studentMobile"), true, 20, "老师邀请", "邀请你成为他的学生"));
        route("student/inviteTeacher", (r, u) -> invite(need(u), str(r, "inviteMobile"), false, 20, "学生邀请", "邀请你成为他的老师"));
        route("student/inviteFriend", (r, u) -> invite(need(u), str(r, "inviteMobile"), true, 70, "好友邀请", "邀请你成为好友"));
        route("student/responseTeacherInviteBind,teacher/responseStudentInviteBind,student/responseInviteFriend", (r, u) -> {
            need(u);
            JsonObject m = messages.stream().filter(x -> num(x, "id") == num(r, "messageId") && num(x, "uid") == u.id)
                    .findFirst().orElseThrow(() -> new Refused(1, "邀请不存在"));
            m.addProperty("status", 2);
            User from = users.get(num(m, "ruid"));
            boolean accept = r.has("type") && r.get("type").getAsBoolean();
            if (accept && from != null) {
                if (num(m, "type") == 70) {
                    u.friends.add(from.id);
                    from.friends.add(u.id);
                } else if (u.student) {
                    u.teachers.add(from.id);
                    from.students.add(u.id);
                } else {
                    u.students.add(from.id);
                    from.teachers.add(u.id);
                }
            }
            if (from != null) {
                message(from, 40, accept ? "邀请已接受" : "邀请被拒绝", u.nickname + (accept ? " 接受了你的邀请" : " 拒绝了你的邀请"), u);
            }
            return null;
        });
        route("teacher/deleteStudent", (r, u) -> unlink(need(u), ids(r, "studentIds"), true));
        route("student/deleteTeacher", (r, u) -> unlink(need(u), ids(r, "teacherIds"), false));
        route("student/deleteFriend", (r, u) -> {
            for (int id : ids(r, "friendIds")) {
                need(u).friends.remove(id);
                if (users.containsKey(id)) users.get(id).friends.remove(u.id);
            }
            return null;
        });
        route("student/refuseCallFriend", (r, u) -> {
            User friend = users.get(num(r, "friendId"));
            if (friend != null) {
                message(friend, 120, "邀请被拒绝", need(u).nickname + " 拒绝了上课邀请", u);
            }
            return null;
        });
        // messages
        route("message/getUserMessage", (r, u) -> {
            need(u);
            List<JsonObject> list = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (num(messages.get(i), "uid") == u.id) list.add(messages.get(i));
            }
            return list;
        });
        route("message/readMessage", (r, u) -> {
            for (JsonObject m : messages) {
                if (ids(r, "messageIds").contains(num(m, "id")) && num(m, "uid") == need(u).id) m.addProperty("status", 2);
            }
            return null;
        });
        route("message/deleteMessage", (r, u) -> {
            List<Integer> list = ids(r, "messageIds");
            messages.removeIf(m -> list.contains(num(m, "id")) && num(m, "uid") == need(u).id);
            return null;
        });
        // courses
        route("course/addCourse,course/updateCourse", (r, u) -> saveCourse(need(u), r));
        route("course/cancelCourse", (r, u) -> {
            JsonObject c = course(num(r, "courseId"));
            courses.remove(c);
            return null;
        });
        route("course/updateHavingClassStatus", (r, u) -> {
            JsonObject c = course(num(r, "courseId"));
            if (num(c, "status") == 1) throw new Refused(1, "课程已经开始");
            c.addProperty("status", 1);
            message(users.get(num(c, "studentId")), 130, "上课提醒", "老师已经开始上课", need(u)).addProperty("courseId", num(c, "id"));
            return null;
        });
        route("course/finishCourse", (r, u) -> {
            course(num(r, "courseId")).addProperty("status", 2);
            return null;
        });
        route("course/getById", (r, u) -> courseJson(course(num(r, "id"))));
        route("course/getHavingClassCourse", (r, u) -> {
            need(u);
            return courses.stream().filter(c -> num(c, "status") == 1 && mine(c, u)).findFirst().map(this::courseJson).orElse(null);
        });
        route("course/getStudentLastCourse,course/getTeacherLastCourse", (r, u) -> {
            need(u);
            return courses.stream().filter(c -> num(c, "status") != 2 && mine(c, u) && str(c, "endTime").compareTo(now()) >= 0)
                    .min((a, b) -> str(a, "startTime").compareTo(str(b, "startTime"))).map(this::courseJson).orElse(null);
        });
        route("course/getTeacherCourseDateList", (r, u) -> {
            Set<String> dates = new TreeSet<>();
            for (JsonObject c : courses) if (num(c, "teacherId") == need(u).id && num(c, "status") != 2) dates.add(str(c, "date"));
            return dates;
        });
        route("course/getTeacherCourseListByDate", (r, u) -> listCourses(c -> num(c, "teacherId") == need(u).id && str(c, "date").equals(str(r, "date"))));
        route("course/getStudentCourseListByTeacher", (r, u) -> listCourses(c -> num(c, "studentId") == need(u).id && num(c, "teacherId") == num(r, "teacherId")));
        route("course/getStudentCourseList", (r, u) -> listCourses(c -> num(c, "teacherId") == need(u).id && num(c, "studentId") == num(r, "studentId")));
        // medals, gold, awards
        route("medal/getOwnerMedal", (r, u) -> need(u).medals);
        route("change/getChangeAward", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("awards")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("img", file(str(a, "img")));
                list.add(a);
            }
            return list;
        });
        route("change/getChangeAddress", (r, u) -> need(u).address);
        route("change/addAddress", (r, u) -> {
            need(u);
            JsonObject a = new JsonObject();
            a.addProperty("id", ++nextId);
            a.addProperty("userId", u.id);
            a.addProperty("address", str(r, "address"));
            a.addProperty("addressMobile", str(r, "addressMobile"));
            a.addProperty("addressUser", str(r, "addressUser"));
            u.address = a;
            return a;
        });
        route("change/doChange", (r, u) -> {
            need(u);
            JsonObject award = null;
            for (JsonElement e : data.getAsJsonArray("awards")) {
                if (e.getAsJsonObject().get("id").getAsInt() == num(r, "awardId")) award = e.getAsJsonObject();
            }
            if (award == null) throw new Refused(1, "奖品不存在");
            if (u.address == null || num(u.address, "id") != num(r, "addressId")) throw new Refused(1, "请先填写收货地址");
            int need = num(award, "needGold");
            if (u.gold < need) throw new Refused(1, "金币不足");
            u.gold -= need;
            JsonObject record = new JsonObject();
            record.addProperty("id", ++nextId);
            record.addProperty("userId", u.id);
            record.addProperty("awardId", num(award, "id"));
            record.addProperty("awardName", str(award, "awardName"));
            record.addProperty("actualGold", need);
            record.addProperty("addressId", num(u.address, "id"));
            record.addProperty("changeDate", now());
            u.records.add(0, record);
            return null;
        });
        route("change/getRecord", (r, u) -> need(u).records);
        // practice
        // a piece opened from the catalogue ends a homework play; the homework screen also asks
        // here, with musicId 0, alongside homework/getHomeworkPlayInfo, and that keeps it
        route("play/getPracticePlayInfo", (r, u) -> {
            if (num(r, "musicId") != 0) need(u).playingHomework = null;
            return playInfo(need(u), num(r, "musicId"));
        });
        route("play/updatePlayBeat", (r, u) -> {
            need(u).beat = num(r, "beat");
            return null;
        });
        route("play/updatePlayMode", (r, u) -> {
            need(u).mode = num(r, "mode");
            return null;
        });
        route("play/addPractice", (r, u) -> addPractice(need(u), r));
        route("play/getPlayReport", (r, u) -> report(need(u)));
        // The app only does homework; a teacher sets it elsewhere (a web console), which this stands in for.
        route("homework/assign", (r, u) -> {
            User student = users.get(num(r, "studentId"));
            if (need(u).student || student == null || !u.students.contains(student.id)) throw new Refused(1, "不是您的学生");
            JsonObject h = musicById(num(r, "musicId")).deepCopy();
            h.addProperty("homeworkId", ++nextId);
            h.addProperty("musicId", num(r, "musicId"));
            h.addProperty("musicName", str(h, "name"));
            h.addProperty("date", today());
            h.addProperty("ask", str(r, "ask"));
            h.addProperty("comment", "");
            h.addProperty("allNum", Math.max(1, num(r, "allNum")));
            h.addProperty("finishedNum", 0);
            h.addProperty("mode", num(r, "mode"));
            student.homeworks.add(h);
            return h.get("homeworkId");
        });
        // the teacher console's review of a homework: the comment, flags and voice comments reach the
        // student as a review message (type 11)
        route("homework/review", (r, u) -> {
            User student = users.get(num(r, "studentId"));
            if (need(u).student || student == null || !u.students.contains(student.id)) throw new Refused(1, "不是您的学生");
            JsonObject extra = r.deepCopy();
            extra.remove("sid");
            extra.addProperty("icon", u.icon);
            extra.addProperty("uid", u.id);
            for (JsonObject h : student.homeworks) {
                if (str(h, "homeworkId").equals(str(r, "homeworkid"))) {
                    h.addProperty("comment", str(r, "comment"));
                    h.addProperty("hasflag", num(r, "hasflag"));
                }
            }
            message(student, 11, "老师批改了你的作业", str(r, "comment"), u).addProperty("extra", extra.toString());
            return null;
        });
        route("homework/getStudentHomeworkList", (r, u) -> {
            Map<String, JsonObject> days = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (JsonObject h : need(u).homeworks) {
                JsonObject day = days.computeIfAbsent(str(h, "date"), d -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("date", d);
                    o.addProperty("totalFlag", 0);
                    o.add("homeworks", new JsonArray());
                    return o;
                });
                day.getAsJsonArray("homeworks").add(h);
                day.addProperty("totalFlag", num(day, "totalFlag") + num(h, "hasflag"));
            }
            return new ArrayList<>(days.values());
        });
        route("homework/getHomeworkPlayInfo", (r, u) -> {
            for (JsonObject h : need(u).homeworks) {
                if (num(h, "homeworkId") == num(r, "homeworkId")) {
                    u.playingHomework = h;
                    JsonObject o = (JsonObject) playInfo(u, num(h, "musicId"));
                    o.getAsJsonObject("playInfo").addProperty("homeworkId", num(h, "homeworkId"));
                    o.getAsJsonObject("playInfo").addProperty("mode", num(h, "mode"));
                    return o;
                }
            }
            throw new Refused(1, "作业不存在");
        });
        // scores
        route("opern/getOpernByCid,opernPic/getOpernByCid", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("books")) {
                JsonObject b = e.getAsJsonObject();
                if (num(b, "cid") == num(r, "cid") && (num(b, "hasP") == 1 || num(b, "pid") == 0)) list.add(bookJson(b));
            }
            return list;
        });
        route("opern/getListByPid,opernPic/getListByPid", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("books")) {
                JsonObject b = e.getAsJsonObject();
                if (num(b, "pid") == num(r, "pid") && num(r, "pid") != 0 && num(b, "hasP") != 1) list.add(bookJson(b));
            }
            return list;
        });
        route("opern/getOpernMusic,opernPic/getOpernMusic", (r, u) -> {
            JsonObject o = new JsonObject();
            o.add("opern", book(num(r, "opernId")));
            o.add("musics", GSON.toJsonTree(musicsOf(num(r, "opernId"))));
            return o;
        });
        route("opern/getUsedOpernCover", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (int id : need(u).usedOperns) {
                JsonObject b = book(id);
                JsonArray musics = GSON.toJsonTree(musicsOf(id)).getAsJsonArray();
                musics.forEach(m -> m.getAsJsonObject().addProperty("mode", u.mode));
                b.add("musics", musics);
                list.add(b);
            }
            return list;
        });
        route("opernPic/addUsedOpern", (r, u) -> {
            need(u).usedOperns.add(num(r, "opernId"));
            return null;
        });
        // resources, media, live
        route("common/getAudioResource", (r, u) -> resources("audio", "mp3"));
        route("common/getVideoResource", (r, u) -> resources("video", "mp4"));
        route("common/getVideoCourse", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("videoCourses")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("video", file(str(v, "video")));
                list.add(v);
            }
            return list;
        });
        route("common/getQiNiuDomain", (r, u) -> {
            Map<String, String> map = new HashMap<>();
            map.put("domain", "http://media.example/files/");
            return map;
        });
        route("upload/getUploadToken", (r, u) -> {
            // The storage SDK reads its token as "accessKey:sign:base64(policy)" with a scope and deadline.
            String policy = "{\"scope\":\"piano\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            // The sign here is a SHA-1 of the encoded policy plus a counter, while Qiniu signs the
            // encoded policy with HMAC-SHA1 under the account's secret key, so its service would
            // refuse this token; only this server's upload handler, which never reads the token,
            // takes it.
            return "standin:" + sha1((encoded + (++nextId)).getBytes(StandardCharsets.UTF_8)) + ":" + encoded;
        });
        route("common/getTencentUserSig", (r, u) -> {
            Map<String, String> map = new HashMap<>();
            // Only a SHA-1 of roomUserId and the caller's id; Tencent's real UserSig is an
            // HMAC-SHA256 signature under the app's secret key with an expiry, so its service
            // would not accept this value.
            map.put("userSig", sha1((str(r, "roomUserId") + ":" + need(u).id).getBytes(StandardCharsets.UTF_8)));
            return map;
        });
        route("student/getBroadcastRoomList", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject room : rooms) if (num(room, "toId") == need(u).id) list.add(room);
            return list;
        });
        route("feedback/addFeedback", (r, u) -> {
            if (str(r, "content").isEmpty()) throw new Refused(1, "反馈内容不能为空");
            feedback.add(r);
            return null;
        });
    }

    private Object register(JsonObject r, boolean student) {
        String mobile = str(r, "registerMobile");
        String sms = smsCodes.get(mobile);
        if (sms == null || !sms.equals(str(r, "code"))) throw new Refused(1, "验证码错误");
        if (byMobile(mobile, student) != null) throw new Refused(1, "该手机号已注册");
        User u = new User();
        u.id = ++nextId;
        u.student = student;
        u.mobile = Long.parseLong(mobile);
        u.password = str(r, "password");
        u.nickname = str(r, "nickName");
        u.icon = str(r, "icon");
        u.college = str(r, "college");
        users.put(u.id, u);
        smsCodes.remove(mobile);
        return null;
    }

    private Object login(JsonObject r, boolean student) {
        User u = byMobile(str(r, "userMobile"), student);
        if (u == null || !u.password.equals(str(r, "password"))) throw new Refused(1, "手机号或密码错误");
        String session = sha1((u.id + ":" + System.nanoTime() + ":" + random.nextLong()).getBytes(StandardCharsets.UTF_8));
        sessions.put(session, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("session", session);
        o.add("userInfo", userJson(u));
        return o;
    }

    private Object retrieve(JsonObject r, boolean student) {
        String mobile = str(r, "retrieveMobile");
        String sms = smsCodes.get(mobile);
        if (sms == null || !sms.equals(str(r, "code"))) throw new Refused(1, "验证码错误");
        User u = byMobile(mobile, student);
        if (u == null) throw new Refused(1, "该手机号未注册");
        u.password = str(r, "newPassword");
        smsCodes.remove(mobile);
        return null;
    }

    private List<JsonObject> people(Set<Integer> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids) {
            if (users.containsKey(id)) list.add(userJson(users.get(id)));
        }
        return list;
    }

    private Object invite(User from, String mobile, boolean targetStudent, int type, String title, String content) {
        User to = byMobile(mobile, targetStudent);
        if (to == null) throw new Refused(1, "该手机号未注册");
        if (to.id == from.id) throw new Refused(1, "不能邀请自己");
        message(to, type, title, from.nickname + " " + content, from);
        return null;
    }

    private Object unlink(User u, List<Integer> ids, boolean fromTeacher) {
        for (int id : ids) {
            User other = users.get(id);
            if (fromTeacher) {
                u.students.remove(id);
                if (other != null) other.teachers.remove(u.id);
            } else {
                u.teachers.remove(id);
                if (other != null) other.students.remove(u.id);
            }
        }
        return null;
    }

    private boolean mine(JsonObject c, User u) {
        return num(c, u.student ? "studentId" : "teacherId") == u.id;
    }

    private List<JsonObject> listCourses(java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : courses) if (filter.test(c)) list.add(courseJson(c));
        list.sort((a, b) -> str(a, "startTime").compareTo(str(b, "startTime")));
        return list;
    }

    private Object saveCourse(User teacher, JsonObject r) {
        if (teacher.student) throw new Refused(1, "只有老师可以排课");
        int minutes = num(r, "minutes");
        if (minutes < 20 || minutes > 90) throw new Refused(1, "课程时长应为20到90分钟");
        if (!teacher.students.contains(num(r, "studentId"))) throw new Refused(1, "该学生不是你的学生");
        String start = str(r, "startTime");
        Date begin;
        try {
            begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(start);
        } catch (java.text.ParseException e) {
            throw new Refused(1, "时间格式错误");
        }
        JsonObject c = r.has("courseId") ? course(num(r, "courseId")) : new JsonObject();
        if (!r.has("courseId")) {
            c.addProperty("id", ++nextId);
            c.addProperty("roomId", 100000 + nextId);
            c.addProperty("status", 0);
            courses.add(c);
        }
        c.addProperty("teacherId", teacher.id);
        c.addProperty("studentId", num(r, "studentId"));
        c.addProperty("duration", minutes);
        c.addProperty("date", start.substring(0, 10));
        c.addProperty("startTime", start);
        c.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(begin.getTime() + minutes * 60_000L)));
        return null;
    }

    private Object playInfo(User u, int musicId) {
        JsonObject playInfo = new JsonObject();
        playInfo.addProperty("mid", musicId);
        playInfo.addProperty("beat", u.beat);
        playInfo.addProperty("mode", u.mode);
        playInfo.addProperty("type", 3);
        playInfo.add("errorInfo", new JsonArray());
        for (int i = u.practices.size() - 1; i >= 0; i--) {
            if (num(u.practices.get(i), "musicId") == musicId && u.practices.get(i).has("errorInfo")) {
                playInfo.add("errorInfo", u.practices.get(i).get("errorInfo"));
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.add("playInfo", playInfo);
        o.add("musicInfo", musicById(musicId));
        u.usedOperns.add(num(musicById(musicId), "opernid"));
        return o;
    }

    /** Gives the medal with its gold, and tells the user in a medal message (type 100). */
    private void award(User u, int index) {
        JsonObject medal = data.getAsJsonArray("medals").get(index).getAsJsonObject().deepCopy();
        medal.addProperty("img", file(str(medal, "img")));
        medal.addProperty("gainDate", today());
        u.medals.add(medal);
        u.gold += num(medal, "awardGold");
        JsonObject extra = new JsonObject();
        extra.add("medal", medal);
        message(u, 100, "获得勋章", str(medal, "medalName"), null).addProperty("extra", extra.toString());
    }

    /**
     * Stars in half steps from the score (0 to 6: 50 gives 1, 100 gives 6), gold from the stars,
     * and the ranking of best results.
     */
    private Object addPractice(User u, JsonObject r) {
        JsonObject p = r.deepCopy();
        int score = num(r, "score");
        int star = Math.max(0, Math.min(6, (score - 40) / 10));
        int gold = star * 5;
        p.addProperty("star", star);
        p.addProperty("gold", gold);
        p.addProperty("id", ++nextId);
        p.addProperty("date", today());
        u.practices.add(p);
        u.gold += gold;
        // a play without a homeworkId counts for the homework being played when it is that piece
        JsonObject playing = u.playingHomework;
        int homeworkId = num(r, "homeworkId");
        if (homeworkId == 0 && playing != null && num(playing, "musicId") == num(r, "musicId")) {
            homeworkId = num(playing, "homeworkId");
        }
        for (JsonObject h : u.homeworks) {
            if (num(h, "homeworkId") == homeworkId) {
                h.addProperty("finishedNum", Math.min(num(h, "allNum"), num(h, "finishedNum") + 1));
                h.addProperty("maxStar", Math.max(num(h, "maxStar"), star));
            }
        }
        if (star == 6 && u.medals.stream().noneMatch(m -> num(m, "id") == 2)) {
            award(u, 1);
        }
        if (u.medals.isEmpty()) {
            award(u, 0);
        }
        Map<Integer, Integer> best = new HashMap<>();
        for (User other : users.values()) {
            for (JsonObject q : other.practices) {
                if (num(q, "musicId") == num(r, "musicId")) best.merge(other.id, num(q, "star"), Math::max);
            }
        }
        List<Map.Entry<Integer, Integer>> order = new ArrayList<>(best.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray ranks = new JsonArray();
        for (int i = 0; i < order.size(); i++) {
            JsonObject rank = new JsonObject();
            rank.addProperty("rank", i + 1);
            rank.addProperty("star", order.get(i).getValue());
            rank.add("user", userJson(users.get(order.get(i).getKey())));
            ranks.add(rank);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", num(p, "id"));
        o.addProperty("gold", gold);
        o.addProperty("star", star);
        o.add("ranks", ranks);
        return o;
    }

    private Object report(User u) {
        Map<String, List<JsonObject>> byDate = new LinkedHashMap<>();
        for (int i = u.practices.size() - 1; i >= 0; i--) {
            JsonObject p = u.practices.get(i);
            byDate.computeIfAbsent(str(p, "date"), d -> new ArrayList<>()).add(p);
        }
        JsonArray dateRecords = new JsonArray();
        Set<Integer> mastered = new LinkedHashSet<>();
        for (Map.Entry<String, List<JsonObject>> day : byDate.entrySet()) {
            Map<Integer, JsonObject> perMusic = new LinkedHashMap<>();
            int duration = 0;
            for (JsonObject p : day.getValue()) {
                duration += num(p, "duration");
                JsonObject rec = perMusic.get(num(p, "musicId"));
                if (rec == null) {
                    rec = new JsonObject();
                    rec.addProperty("musicName", str(musicById(num(p, "musicId")), "name"));
                    rec.addProperty("playCount", 0);
                    rec.addProperty("playDuration", 0);
                    rec.addProperty("maxStar", "0");
                    rec.addProperty("type", num(p, "type"));
                    rec.addProperty("date", day.getKey());
                    perMusic.put(num(p, "musicId"), rec);
                }
                rec.addProperty("playCount", num(rec, "playCount") + 1);
                rec.addProperty("playDuration", num(rec, "playDuration") + num(p, "duration"));
                rec.addProperty("maxStar", String.valueOf(Math.max(num(rec, "maxStar"), num(p, "star"))));
                if (num(p, "star") >= 5) mastered.add(num(p, "musicId"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("date", day.getKey());
            d.addProperty("dayPlayCount", perMusic.size());
            d.addProperty("dayPlayDuration", duration);
            d.add("records", GSON.toJsonTree(new ArrayList<>(perMusic.values())));
            dateRecords.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("graspCount", mastered.size());
        o.add("dateRecords", dateRecords);
        return o;
    }

    private List<String> resources(String kind, String ext) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            list.add("http://cdn.example/piano/static/" + kind + "/" + e.getAsInt() + "." + ext);
        }
        return list;
    }
}
