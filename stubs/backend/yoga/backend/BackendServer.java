/*
 * Stand-in for the app's backend (ServiceManger.ENDPOINT), for Qiniu's upload host and for WeChat's
 * sns API (WECHA_ENDPOINT): an in-memory server on the JDK's HttpServer, with the course catalogue
 * read from the class path resource yoga/backend/courses.json.
 */
package yoga.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    private static final String NO_BIRTHDAY = "请选择生日";
    private static final String BUCKET = "yoga";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final String accessKey = randomId(10);
    private final byte[] secretKey = new byte[20];

    // all state below is guarded by "this"
    private final List<JsonObject> courses = new ArrayList<JsonObject>();
    private final Map<String, Member> byMobile = new HashMap<String, Member>();
    private final Map<String, Member> byOpenId = new HashMap<String, Member>();
    private final Map<String, Member> byToken = new HashMap<String, Member>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> wechatTokens = new HashMap<String, String>(); // access_token -> openid

    private static class Member {
        String mobile, password, openId, deviceId, nickName, headImgUrl = "", birthDay = NO_BIRTHDAY;
        int gender, clientType;
        final List<Record> records = new ArrayList<Record>();
    }

    private static class Record {
        final String courseId;
        final int seconds;
        final LocalDate day;

        Record(String courseId, int seconds, LocalDate day) {
            this.courseId = courseId;
            this.seconds = seconds;
            this.day = day;
        }
    }

    private BackendServer(int port) throws IOException {
        random.nextBytes(secretKey);
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("yoga/backend/courses.json");
        if (in == null) throw new IOException("yoga/backend/courses.json not on the class path");
        try {
            // the parser is lenient: the leading comment of the file is skipped
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                courses.add(e.getAsJsonObject());
            }
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    dispatch(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, error("error", e.toString()));
                } finally {
                    ex.close();
                }
            }
        };
        server.createContext("/", handler);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8096);
        System.out.println(s.getUrl());
    }

    // ------------------------------------------------------------------ routing

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String method = ex.getRequestMethod();
        if (path.startsWith("/sns/")) {
            synchronized (this) {
                send(ex, 200, wechat(path, q));
            }
        } else if (path.equals("/") && method.equals("POST")) {
            upload(ex, body);
        } else if (path.startsWith("/api/")) {
            JsonObject answer;
            synchronized (this) {
                answer = api(ex, path.substring("/api/".length()), q, body);
            }
            if (answer == null) send(ex, 401, error("error", "unknown token"));
            else send(ex, 200, answer);
        } else if (method.equals("GET")) {
            byte[] data;
            String key = path.substring(1);
            synchronized (this) {
                data = files.get(key);
            }
            if (data == null) {
                send(ex, 404, error("error", "no such file"));
            } else {
                String type = URLConnection.guessContentTypeFromName(key);
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                ex.sendResponseHeaders(200, data.length);
                ex.getResponseBody().write(data);
            }
        } else {
            send(ex, 404, error("error", "not found"));
        }
    }

    /** The app's own API; null means the token is unknown (HTTP 401). */
    private JsonObject api(HttpExchange ex, String name, Map<String, String> q, byte[] body) {
        if (name.equals("member/register.json")) {
            JsonObject info = json(body);
            String mobile = str(info, "mobile");
            if (mobile == null || byMobile.containsKey(mobile)) return result(1, "该手机号已注册", null);
            Member m = new Member();
            m.mobile = mobile;
            m.password = str(info, "password");
            m.deviceId = str(info, "deviceId");
            m.clientType = num(info, "clientType");
            m.nickName = mobile;
            byMobile.put(mobile, m);
            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            return result(0, "注册成功", data);
        }
        if (name.equals("member/login.json")) {
            Member m = byMobile.get(q.get("mobile"));
            if (m == null) return result(-1, "该手机号未注册", null);
            if (m.password == null || !m.password.equals(q.get("password"))) return result(1, "密码错误", null);
            return result(0, "登录成功", token(m));
        }
        if (name.equals("member/QQLogin.json")) {
            JsonObject auth = json(body);
            String openId = str(auth, "openId");
            if (openId == null) return result(1, "openId missing", null);
            Member m = byOpenId.get(openId);
            if (m == null) {
                m = new Member();
                m.openId = openId;
                m.nickName = str(auth, "nickName");
                m.gender = num(auth, "gender");
                if (str(auth, "headImgUrl") != null) m.headImgUrl = str(auth, "headImgUrl");
                byOpenId.put(openId, m);
            }
            m.deviceId = str(auth, "deviceId");
            m.clientType = num(auth, "clientType");
            return result(0, "登录成功", token(m));
        }
        if (name.equals("member/verifyMobile.json")) {
            return byMobile.containsKey(q.get("mobile")) ? result(0, "已注册", null) : result(1, "未注册", null);
        }
        if (name.equals("member/updatePassword.json")) {
            Member m = byMobile.get(q.get("mobile"));
            if (m == null) return result(1, "该手机号未注册", null);
            m.password = q.get("newPassword");
            return result(0, "修改成功", null);
        }
        if (name.equals("member/getQiNiuToken.json")) {
            return resultData(new JsonPrimitive(uploadToken(System.currentTimeMillis() / 1000 + 3600)));
        }

        Member m = byToken.get(ex.getRequestHeaders().getFirst("Authorization"));
        if (m == null) return null;
        if (name.equals("course/getCourseList.json")) {
            int page = Math.max(1, intOr(q.get("page"), 1)), size = Math.max(1, intOr(q.get("pageSize"), 10));
            int from = Math.min(courses.size(), (page - 1) * size);
            return resultData(array(courses.subList(from, Math.min(courses.size(), from + size))));
        }
        if (name.equals("course/getMemberCourse.json")) {
            Set<String> done = practised(m);
            List<JsonObject> todo = new ArrayList<JsonObject>();
            for (JsonObject c : courses) if (!done.contains(str(c, "id"))) todo.add(c);
            return resultData(array(todo));
        }
        if (name.equals("course/getMyCourseList.json")) {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (String id : practised(m)) mine.add(course(id));
            return resultData(array(mine));
        }
        if (name.equals("course/learnCourse.json")) {
            String id = q.get("courseId");
            if (course(id) == null) return result(1, "没有这个课程", null);
            m.records.add(new Record(id, intOr(q.get("seconds"), 0), LocalDate.now()));
            return result(0, "打卡成功", null);
        }
        if (name.equals("member/getMemberWeekInfo.json")) {
            LocalDate today = LocalDate.now();
            int[] seconds = new int[7];
            for (Record r : m.records) {
                long back = today.toEpochDay() - r.day.toEpochDay();
                if (back >= 0 && back < 7) seconds[6 - (int) back] += r.seconds;
            }
            JsonArray week = new JsonArray();
            for (int s : seconds) week.add(s / 60);
            return resultData(week);
        }
        if (name.equals("mine/myInformation.json")) {
            // calories: each record earns the course's calorie scaled by the share of the course
            // time (minutes) practised
            int seconds = 0;
            double calories = 0;
            for (Record r : m.records) {
                seconds += r.seconds;
                JsonObject c = course(r.courseId);
                int courseSeconds = num(c, "time") * 60;
                if (courseSeconds > 0) calories += num(c, "calorie") * (double) r.seconds / courseSeconds;
            }
            JsonObject info = new JsonObject();
            info.addProperty("mobile", m.mobile);
            info.addProperty("nickName", m.nickName);
            info.addProperty("gender", m.gender);
            info.addProperty("birthDay", m.birthDay);
            info.addProperty("headImgUrl", m.headImgUrl);
            info.addProperty("totalPractice", m.records.size());
            info.addProperty("totalMinutes", seconds / 60);
            info.addProperty("totalCaloriel", (int) Math.round(calories));
            return resultData(info);
        }
        if (name.equals("mine/updateMyInformation.json")) {
            JsonObject info = json(body);
            if (str(info, "nickName") != null) m.nickName = str(info, "nickName");
            if (info.has("gender")) m.gender = num(info, "gender");
            if (str(info, "birthDay") != null) m.birthDay = str(info, "birthDay");
            if (str(info, "headImgUrl") != null) m.headImgUrl = str(info, "headImgUrl");
            return result(0, "修改成功", null);
        }
        return result(1, "no such api: " + name, null);
    }

    private JsonObject token(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, m);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return data;
    }

    /** Ids of the courses the member practised, latest first, each once. */
    private static Set<String> practised(Member m) {
        Set<String> ids = new LinkedHashSet<String>();
        for (int i = m.records.size() - 1; i >= 0; i--) ids.add(m.records.get(i).courseId);
        return ids;
    }

    private JsonObject course(String id) {
        for (JsonObject c : courses) if (str(c, "id").equals(id)) return c;
        return null;
    }

    // ------------------------------------------------------------------ WeChat sns

    private JsonObject wechat(String path, Map<String, String> q) {
        // WeChat's access_token call also requires appid, secret and grant_type and accepts each
        // code only once; this stub reads only code, takes any non-empty one, and derives the
        // openid from it, so a repeated code gives the same openid again.
        if (path.equals("/sns/oauth2/access_token")) {
            String code = q.get("code");
            if (code == null || code.isEmpty()) return wechatError(40029, "invalid code");
            String openId = "o" + b64(sha1(("wechat-openid:" + code).getBytes(StandardCharsets.UTF_8))).substring(0, 27);
            String token = randomId(32);
            wechatTokens.put(token, openId);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            // The refresh_token is not stored and the refresh path falls through to the invalid
            // url error, unlike WeChat, where it renews the access token.
            o.addProperty("refresh_token", randomId(32));
            o.addProperty("openid", openId);
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", "u" + openId.substring(1));
            return o;
        }
        if (path.equals("/sns/userinfo")) {
            // Tokens here never expire despite expires_in, whereas WeChat rejects them after that
            // time.
            String openId = wechatTokens.get(q.get("access_token"));
            if (openId == null || !openId.equals(q.get("openid"))) return wechatError(40001, "invalid credential, access_token is invalid or not latest");
            JsonObject o = new JsonObject();
            o.addProperty("openid", openId);
            // Nickname, sex and avatar URL are built from the openid instead of coming from a real
            // user profile, and sex is always 1 or 2, whereas WeChat may also give 0.
            o.addProperty("nickname", "微信用户" + openId.substring(1, 7));
            o.addProperty("sex", 1 + (openId.charAt(1) & 1));
            o.addProperty("province", "");
            o.addProperty("city", "");
            o.addProperty("country", "CN");
            o.addProperty("headimgurl", "http://cdn.yoga.example/wechat/" + openId + ".png");
            o.add("privilege", new JsonArray());
            o.addProperty("unionid", "u" + openId.substring(1));
            return o;
        }
        return wechatError(40066, "invalid url");
    }

    private static JsonObject wechatError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    // ------------------------------------------------------------------ Qiniu

    private String uploadToken(long deadline) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", deadline);
        String encodedPolicy = b64(gson.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return accessKey + ":" + b64(hmacSha1(encodedPolicy)) + ":" + encodedPolicy;
    }

    /** Null when the token is good, else why not. */
    private String checkToken(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(accessKey)) return "bad token";
        if (!MessageDigest.isEqual(b64(hmacSha1(parts[2])).getBytes(StandardCharsets.UTF_8),
                parts[1].getBytes(StandardCharsets.UTF_8))) return "bad token";
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return "expired token";
        return null;
    }

    /**
     * Only the token's signature and deadline are checked, and every key goes into one map,
     * replacing any file already under it. Qiniu also applies the policy's scope, keeps files per
     * bucket, and with a bucket-only scope refuses to replace a different existing file.
     */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> fields = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        ex.getResponseHeaders().set("X-Reqid", randomId(16));
        byte[] token = fields.get("token");
        String why = checkToken(token == null ? null : new String(token, StandardCharsets.UTF_8));
        if (why != null) {
            send(ex, 401, error("error", why));
            return;
        }
        byte[] data = fields.get("file");
        if (data == null) {
            send(ex, 400, error("error", "file is empty"));
            return;
        }
        String hash = etag(data);
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : hash;
        synchronized (this) {
            files.put(key, data);
        }
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", hash);
        send(ex, 200, o);
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return fields;
        String boundary = contentType.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                fields.put(name, Arrays.copyOfRange(body, headersEnd + 4, next));
            }
            pos = next + 2;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Qiniu's etag: SHA-1 of the data (or of the SHA-1s of its 4 MB blocks), prefixed, URL-safe base64. */
    private static String etag(byte[] data) {
        int block = 4 * 1024 * 1024;
        byte[] sha;
        byte prefix;
        if (data.length <= block) {
            sha = sha1(data);
            prefix = 0x16;
        } else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                all.write(sha1(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))), 0, 20);
            }
            sha = sha1(all.toByteArray());
            prefix = (byte) 0x96;
        }
        byte[] out = new byte[21];
        out[0] = prefix;
        System.arraycopy(sha, 0, out, 1, 20);
        return b64(out);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("num", code);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject resultData(JsonElement data) {
        return result(0, "成功", data);
    }

    private static JsonObject error(String field, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty(field, msg);
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] out = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
    }

    private static JsonObject json(byte[] body) {
        JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static int intOr(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) q.put(URLDecoder.decode(pair, "UTF-8"), "");
                else q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private String randomId(int length) {
        StringBuilder sb = new StringBuilder();
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] hmacSha1(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
