/*
 * Stand-in for the app's backend: the RaiseDust dust-monitoring API, its login and file service and
 * the HeWeather AQI call (the real ones cannot be had here). Every answer is computed from the
 * request and the data in stubs/stubserver/data.json (unless a test sets the reply to a request, see
 * answer); what clients send is kept in memory.
 * Times in the data are relative (hours ago), taken from the moment the data is loaded.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All data lives in one JsonObject loaded from the data file. Handlers read it through list and
 * find and change those objects in place, so later requests and db() see every write. Every
 * created thing takes its id from nextId, and request handling runs under the instance lock.
 */
public class StubServer {
    /**
     * Alarm levels are stored as 0, 1 and 2. LEVELS maps the query names ONE, TWO and THREE to
     * those indices, and LEVEL_DESC is indexed by the same stored value.
     */
    private static final String[] LEVELS = {"ONE", "TWO", "THREE"};
    private static final String[] LEVEL_DESC = {"一级预警", "二级预警", "三级预警"};
    /**
     * PROGRESS_DESC is indexed by progress() (0 running, 1 ended) and FEEDBACK_DESC by
     * feedbackStatus() (0, 1 or 2).
     */
    private static final String[] PROGRESS_DESC = {"正在报警", "报警结束"};
    private static final String[] FEEDBACK_DESC = {"未反馈", "待反馈", "已反馈"};
    /**
     * chart() reads column i of each row for CHART_TYPES[i]. Rows are pm10, reference pm10, noise,
     * wind speed, temperature, humidity, pressure, day noise and night noise, so this order must
     * match.
     */
    private static final String[] CHART_TYPES = {"本地PM10", "国控PM10", "噪声", "风速", "温度", "湿度", "气压", "昼间噪声", "夜间噪声"};
    /**
     * Eight 45-degree sectors starting at north, indexed by degrees / 45; for example, 100 degrees
     * gives index 2.
     */
    private static final String[] DIRECTIONS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    /**
     * map() sends a station's status as its index here (NORMAL 0 to NOT_EVALUATED 3), and 4 for
     * any other value.
     */
    private static final String[] STATION_STATUS = {"NORMAL", "EXCEED", "OFFLINE", "NOT_EVALUATED"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Uploaded contents keyed by their stored name and served back by GET file/superdown/<name>.
     * They are held only in memory.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer server;
    private final JsonObject db;
    /**
     * Folder of the data file, where the APK named in app.apk is looked up.
     */
    private final File dir;
    /**
     * Shared by records, uploads, app feedbacks and reports. Each use takes the next value, so ids
     * never repeat across those kinds during a run.
     */
    private int nextId = 1000;
    /** Replies a test has set, by "METHOD path" (status and raw body), in place of the computed ones; see answer. */
    private final Map<String, Object[]> testReplies = new HashMap<>();

    /** Thrown by a handler to answer with an HTTP error and a JSON body {code, message}. */
    private static class Fail extends RuntimeException {
        /**
         * Used both as the HTTP status and as the code field of the error body.
         */
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: method, path, query and form parameters, JSON body, raw body and the host. */
    private static class Req {
        String method;
        /**
         * Leading and trailing slashes are removed, so "/stations/3/" is held as "stations/3".
         */
        String path;
        String host;
        String contentType;
        byte[] body;
        JsonObject json = new JsonObject();
        /**
         * Query parameters, then url-encoded form fields. Since the form is parsed second, its
         * fields overwrite query parameters of the same name.
         */
        Map<String, String> p = new HashMap<>();

        /**
         * A form or query value is used first. The JSON body field is consulted only when no
         * parameter has that name, and a missing or JSON null field gives null.
         */
        String s(String k) {
            if (p.containsKey(k)) return p.get(k);
            JsonElement e = json.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /**
         * Parses through double, so "3" and "3.0" both give 3 and "2.9" truncates to 2. An empty
         * or missing value gives def, and unparsable text throws NumberFormatException, which
         * handle answers with 400.
         */
        int i(String k, int def) {
            String v = s(k);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        long l(String k, long def) {
            String v = s(k);
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        }
    }

    private StubServer(int port, File data) throws IOException {
        dir = data.getAbsoluteFile().getParentFile();
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
            // The file must hold a JSON object at the top; anything else throws here and no server
            // starts.
            db = new JsonParser().parse(r).getAsJsonObject();
        }
        // All relative times are fixed against this moment, so they do not shift while the server
        // runs.
        prepare(System.currentTimeMillis() / 1000);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context takes every path; route() does the dispatching.
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        // The data path comes from the stubserver.data system property; the default is relative to
        // the working directory.
        return new StubServer(port, new File(System.getProperty("stubserver.data", "stubs/stubserver/data.json")));
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    /**
     * From now on answers request ("METHOD path", e.g. "GET msg/list") with this status and raw body, as a failing
     * backend would; a null body goes back to the computed answer.
     */
    public synchronized void answer(String request, int status, String body) {
        // The key must match exactly "METHOD path", with the path written without slashes at
        // either end as in Req.path.
        if (body == null) testReplies.remove(request);
        else testReplies.put(request, new Object[]{status, body.getBytes(StandardCharsets.UTF_8)});
    }

    /** The live data, including everything clients have sent. */
    public JsonObject db() {
        // The live object is returned as is, so changes a caller makes here change the answers
        // too.
        return db;
    }

    public static void main(String[] args) throws IOException {
        start(18089);
        System.out.println("stub server on http://127.0.0.1:18089");
    }

    // ---------------------------------------------------------------- loading

    /** Turns the relative times of the data into epoch seconds and fills in the record details. */
    private void prepare(long now) {
        // Truncated to the whole hour, so every derived time falls on the hour. For example, now
        // at 10:47 gives 10:00, and startHoursAgo 3 then gives 07:00.
        long hour = now / 3600 * 3600;
        for (JsonObject a : list("alarms")) {
            long start = hour - a.get("startHoursAgo").getAsLong() * 3600;
            a.addProperty("startAt", start);
            // An endAt of 0 marks an alarm still running (hours 0). The rest of the code tests for
            // that value.
            a.addProperty("endAt", a.get("hours").getAsInt() == 0 ? 0 : start + a.get("hours").getAsLong() * 3600);
            for (String kind : new String[]{"feedbacks", "reviews", "enforcements", "supervises"}) {
                // Missing record lists are stored as empty arrays. Later code can then call
                // getAsJsonArray for all four kinds on every alarm.
                JsonArray recs = a.has(kind) ? a.getAsJsonArray(kind) : new JsonArray();
                a.add(kind, recs);
                for (JsonElement e : recs) {
                    JsonObject r = e.getAsJsonObject();
                    // The record time is the alarm start plus hoursAfter hours. hoursAfter is
                    // removed, and fillRecord adds the id, user and formatted time; ids are handed
                    // out in data order.
                    fillRecord(r, r.get("userNo").getAsString(), start + r.remove("hoursAfter").getAsLong() * 3600);
                    // Stored reason codes become display labels here, once; saveRecord stores
                    // labels directly.
                    if (r.has("reason")) r.addProperty("reason", reasonLabel(r.get("reason").getAsString()));
                }
            }
        }
        for (JsonObject m : list("messages")) {
            // A message tied to an alarm takes that alarm's start time and station. Any other
            // message uses hoursAgo, and it needs its own stationId because msgList looks the
            // station up.
            JsonObject a = m.has("alarmId") ? find("alarms", m.get("alarmId").getAsInt()) : null;
            m.addProperty("at", a != null ? a.get("startAt").getAsLong() : hour - m.get("hoursAgo").getAsLong() * 3600);
            if (a != null) m.addProperty("stationId", a.get("stationId").getAsInt());
        }
        for (JsonObject m : list("messageHistory")) m.addProperty("at", hour - m.get("hoursAgo").getAsLong() * 3600);
        // These collections start empty on every load, replacing any of the same names in the data
        // file.
        db.add("tokens", new JsonObject());
        db.add("files", new JsonArray());
        db.add("appFeedbacks", new JsonArray());
        db.add("reports", new JsonArray());
        db.add("superviseReports", new JsonArray());
    }

    private void fillRecord(JsonObject r, String userNo, long at) {
        // For an unknown user, userNo doubles as the name and the department is empty.
        JsonObject u = userBy("serialNo", userNo);
        r.addProperty("id", nextId++);
        r.addProperty("userNo", userNo);
        r.addProperty("userName", u != null ? u.get("name").getAsString() : userNo);
        r.addProperty("userDepartment", u != null ? u.get("companyName").getAsString() : "");
        r.addProperty("time", at);
        // Kept both as epoch seconds and as text in the server's default time zone.
        r.addProperty("at", fmt(at, "yyyy-MM-dd HH:mm:ss"));
    }

    private static String reasonLabel(String code) {
        // Unknown codes pass through unchanged.
        switch (code) {
            case "ILLEGAL_OPERATION": return "工地原因";
            case "DEVICE_MALFUNCTION": return "设备原因";
            case "WEATHER": return "环境原因";
            default: return code;
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private synchronized void handle(HttpExchange ex) throws IOException {
        // Being synchronized, requests run one at a time against db and nextId. A reply set
        // through answer() wins over routing, even for paths route() would reject.
        int status = 200;
        Object out;
        try {
            Req q = read(ex);
            Object[] c = testReplies.get(q.method + " " + q.path);
            if (c != null) status = (Integer) c[0];
            out = c != null ? c[1] : route(q);
        } catch (Fail f) {
            status = f.status;
            out = obj("code", f.status, "message", f.getMessage());
        } catch (NumberFormatException | ParseException | IllegalStateException | JsonParseException e) {
            status = 400;
            out = obj("code", 400, "message", "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = obj("code", 500, "message", String.valueOf(e));
        }
        byte[] bytes;
        // Byte arrays (uploaded files, station photos, the APK and replies set by tests) go out
        // raw. Their type is guessed from the path: .png, .jpg or .jpeg, otherwise octet-stream.
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            String name = ex.getRequestURI().getPath();
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                    : name.matches(".*\\.jpe?g$") ? "image/jpeg" : "application/octet-stream");
        } else {
            bytes = gson.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        // The whole body is built before the headers go out, so its exact length is known.
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.method = ex.getRequestMethod();
        q.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        // A missing Host header falls back to loopback and the bound port. The host goes into the
        // URLs of the answers, so clients get back addresses in the form they used.
        q.host = host != null ? host : "127.0.0.1:" + server.getAddress().getPort();
        // String.valueOf turns a missing header into the text "null". The startsWith checks below
        // then fail instead of throwing.
        q.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // The whole body is buffered before anything is parsed.
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        }
        q.body = bo.toByteArray();
        // The query is parsed first, so body form fields overwrite query parameters of the same
        // name.
        parseForm(ex.getRequestURI().getRawQuery(), q.p);
        String text = new String(q.body, StandardCharsets.UTF_8);
        if (q.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, q.p);
        } else if (q.contentType.startsWith("application/json") && !text.trim().isEmpty()) {
            // Only a non-blank JSON body is parsed, and it must be an object; an array throws
            // IllegalStateException, which is answered with 400.
            q.json = new JsonParser().parse(text).getAsJsonObject();
        }
        return q;
    }

    /**
     * Splits on & and then on the first =, decoding both parts with URLDecoder (so + becomes a
     * space). A pair without = gets an empty value, and a repeated key keeps its last value.
     */
    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /**
     * Prefix and pattern routes are checked before the exact-match switch, and parameterised paths
     * after it. Whatever is left answers 404.
     */
    private Object route(Req q) throws IOException, ParseException {
        String[] seg = q.path.split("/");
        String m = q.method;
        String p = q.path;
        if (p.startsWith("file/superdown/") && m.equals("GET")) {
            // The rest of the path, slashes included, is the stored name, in the year/month/day/
            // form that upload() gives.
            byte[] f = files.get(p.substring("file/superdown/".length()));
            if (f == null) throw new Fail(404, "no such file");
            return f;
        }
        if (p.matches("img/station/\\d+\\.jpg") && m.equals("GET")) {
            // The station id is the digits before ".jpg"; the regex already guarantees they are
            // digits.
            return stationPhoto(Integer.parseInt(seg[2].substring(0, seg[2].indexOf('.'))));
        }
        if (seg.length == 2 && seg[0].equals("download") && m.equals("GET")) {
            File f = new File(dir, seg[1]);
            // Only the APK named in app.apk is served. Any other name answers 404, even when such
            // a file exists in the folder.
            if (!seg[1].equals(db.getAsJsonObject("app").get("apk").getAsString()) || !f.isFile()) throw new Fail(404, "no such file");
            return Files.readAllBytes(f.toPath());
        }
        switch (m + " " + p) {
            case "POST user/login": return login(q);
            case "POST user/password": return changePassword(q);
            case "POST user/logout": return logout(q);
            case "GET app/version": return appVersion(q);
            case "POST app/feedback": return appFeedback(q);
            case "POST file/upload": return upload(q);
            case "GET districts": return districts();
            case "GET stations": return stations(q.s("areaNo"), q.s("exceedStatus"), null);
            case "GET search": return stations(null, null, q.s("keyword"));
            case "GET exceed-statuses": return exceedStatuses();
            case "GET home": return home(false);
            case "GET home/app": return home(true);
            case "GET map": return map();
            case "GET alarms": return alarms(q);
            case "GET alarms/count": return alarmCount();
            case "POST alarms/feedback": return saveRecord(q, "feedbacks");
            case "POST alarms/review": return saveRecord(q, "reviews");
            case "POST alarms/enforcement": return saveRecord(q, "enforcements");
            case "POST alarms/supervise": return saveRecord(q, "supervises");
            case "GET video/live": return liveVideo(q);
            // Today's recordings answer code 0 and the history for a date answers code 1, both
            // around the same list shape.
            case "GET video/recordings": return obj("code", 0, "message", "ok", "data", recordings(q, station(q.i("stationId", -1)), today()));
            case "GET video/history": return obj("code", 1, "message", "ok", "data", recordings(q, station(q.i("stationId", -1)), q.s("date")));
            case "GET video/record": return recordAddress(q);
            case "GET msg/list": return msgList(q);
            case "GET messages/summary": return messageSummary();
            case "GET messages/history": return messageHistory(q.i("page", 0));
            case "DELETE messages/history": return clearHistory(q.i("position", -1));
            case "GET s6/air": return aqi(q);
            default: break;
        }
        if (seg.length == 3 && seg[0].equals("users") && seg[2].equals("permissions") && m.equals("GET")) return permissions(seg[1]);
        // A non-numeric station id throws NumberFormatException (400), and an unknown id answers
        // 404 through station().
        if (seg.length >= 2 && seg[0].equals("stations") && m.equals("GET")) {
            JsonObject st = station(Integer.parseInt(seg[1]));
            if (seg.length == 2) return ok(stationInfo(st));
            if (seg[2].equals("monitor")) return ok(siteItem(st));
            // Missing times default to -1, which chart() rejects with 400.
            if (seg[2].equals("chart")) return chart(st, q.l("startTime", -1), q.l("endTime", -1));
        }
        if (seg.length == 3 && seg[0].equals("alarms") && m.equals("GET")) {
            JsonObject a = alarm(Integer.parseInt(seg[1]));
            if (seg[2].equals("video")) return videoAlarm(q, a);
            if (seg[2].equals("detail")) return alarmDetail(a);
            if (seg[2].equals("detail2")) return obj("code", 1, "message", "ok", "data", obj("stationData", // stored (a null: none) or computed
                    a.has("stationData") ? a.get("stationData") : readings(a, false)));
        }
        if (seg.length == 2 && (seg[0].equals("reports") || seg[0].equals("supervise-reports"))
                && (m.equals("POST") || m.equals("PUT"))) {
            // The path id picks the record, and -1 creates a new one. For both POST and PUT the
            // JSON body supplies the fields.
            return report(seg[0].equals("reports") ? "reports" : "superviseReports", Integer.parseInt(seg[1]), q.json);
        }
        throw new Fail(404, "not found: " + m + " /" + p);
    }

    // ---------------------------------------------------------------- users

    private JsonElement login(Req q) {
        String name = q.s("userName");
        // The login name is tried as userName first, then as mobile.
        JsonObject u = userBy("userName", name);
        if (u == null) u = userBy("mobile", name);
        if (u == null || !u.get("password").getAsString().equals(q.s("password"))) {
            return obj("flag", 0, "message", "用户名或密码错误");
        }
        // A random UUID without dashes, so 32 hex characters. Each login adds a token, and earlier
        // ones stay in the map until logout.
        String token = UUID.randomUUID().toString().replace("-", "");
        db.getAsJsonObject("tokens").addProperty(token, u.get("id").getAsString());
        JsonObject data = new JsonObject();
        // Only these fields are copied; the password is not among them.
        for (String k : new String[]{"id", "serialNo", "name", "nickName", "roles", "avatarUrl", "mobile", "companyName"}) {
            data.add(k, u.get(k));
        }
        return obj("flag", 1, "message", "登录成功", "webToken", token, "data", data);
    }

    /**
     * Checks run in order: user exists, old password matches, then new password not blank. The
     * first failure decides the message.
     */
    private JsonElement changePassword(Req q) {
        JsonObject u = userBy("id", q.s("userId"));
        String newPassword = q.s("newPassword");
        if (u == null) return obj("flag", 0, "message", "用户不存在");
        if (!u.get("password").getAsString().equals(q.s("oldPassword"))) return obj("flag", 0, "message", "原密码错误");
        if (newPassword == null || newPassword.trim().isEmpty()) return obj("flag", 0, "message", "新密码不能为空");
        // Stored trimmed, so the next login must use the trimmed text.
        u.addProperty("password", newPassword.trim());
        return obj("flag", 1, "message", "ok");
    }

    private JsonElement logout(Req q) {
        String id = q.s("userId");
        JsonObject tokens = db.getAsJsonObject("tokens");
        // Iterates a copy of the keys, because removing entries while walking the JsonObject's own
        // key set would break the iteration. Every token of the user is removed.
        for (String t : new ArrayList<>(tokens.keySet())) {
            if (tokens.get(t).getAsString().equals(id)) tokens.remove(t);
        }
        return obj("flag", 1, "message", "ok");
    }

    private JsonElement permissions(String userId) {
        JsonObject u = userBy("id", userId);
        if (u == null) throw new Fail(404, "用户不存在");
        JsonArray data = new JsonArray();
        // Each button id of the user is mapped to its path through the top-level buttons object of
        // the data.
        for (JsonElement b : u.getAsJsonArray("buttons")) {
            data.add(obj("buttonId", b.getAsString(), "path", db.getAsJsonObject("buttons").get(b.getAsString()).getAsString()));
        }
        return ok(data);
    }

    /**
     * Linear search comparing values as strings, so a numeric id 5 matches "5"; the first match
     * wins.
     */
    private JsonObject userBy(String key, String value) {
        for (JsonObject u : list("users")) {
            if (u.get(key).getAsString().equals(value)) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- app, files

    private JsonElement appVersion(Req q) {
        JsonObject app = db.getAsJsonObject("app");
        String apk = app.get("apk").getAsString();
        // The download URL is built from the request's Host, and the size is the file's length
        // (File.length gives 0 when the file is missing).
        return ok(obj("versionCode", app.get("versionCode"),
                "versionName", app.get("versionName"), "url", "http://" + q.host + "/download/" + apk,
                "size", new File(dir, apk).length(), "desc", app.get("desc")));
    }

    private JsonElement appFeedback(Req q) {
        // Content is required; the check reads form fields too, through q.s.
        if (q.s("content") == null || q.s("content").trim().isEmpty()) return obj("flag", 0, "message", "内容不能为空");
        // What is stored is a copy of the JSON body as sent, plus an id and the receive time in
        // epoch seconds.
        JsonObject f = q.json.deepCopy();
        f.addProperty("id", nextId++);
        f.addProperty("receivedAt", System.currentTimeMillis() / 1000);
        db.getAsJsonArray("appFeedbacks").add(f);
        return obj("flag", 1, "message", "ok");
    }

    /** Multipart upload: each part named "files" is stored and answered with its stored name. */
    private JsonElement upload(Req q) {
        int b = q.contentType.indexOf("boundary=");
        if (!q.contentType.startsWith("multipart/") || b < 0) throw new Fail(400, "multipart body expected");
        // The boundary is "--" plus the header value, with quotes stripped and anything after a
        // ";" dropped.
        String boundary = "--" + q.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char and back, so binary contents survive the string
        // split unchanged.
        String body = new String(q.body, StandardCharsets.ISO_8859_1);
        JsonArray names = new JsonArray();
        // The preamble and the closing "--" part have no blank line after their headers, so the
        // check below skips them.
        for (String part : body.split(Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            // Only parts whose headers carry name="files" are kept; the match ignores case and
            // spans header lines.
            if (!head.matches("(?si).*name=\"files\".*")) continue;
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String original = fn.find() ? fn.group(1) : "file";
            // The content runs from after the blank line to before the CRLF that comes ahead of
            // the next boundary.
            String content = part.substring(sep + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            // For example, id 1005 and "my photo.jpg" give
            // "<year>/<month>/<day>/1005_my_photo.jpg". The id keeps equal file names apart.
            String name = fmt(System.currentTimeMillis() / 1000, "yyyy/MM/dd/") + (nextId++) + "_"
                    + original.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            // Under ISO-8859-1 the character count equals the byte count.
            db.getAsJsonArray("files").add(obj("name", name, "originalName", original, "size", content.length()));
            names.add(name);
        }
        // A body with no file parts still answers 200, with an empty list.
        if (names.size() == 0) return obj("message", "没有文件", "data", names);
        return obj("message", "ok", "data", names);
    }

    // ---------------------------------------------------------------- districts, stations

    private JsonElement districts() {
        JsonArray data = new JsonArray();
        for (JsonObject d : list("districts")) {
            // The city-level district counts every station (see stationsOf).
            int count = stationsOf(d).size();
            data.add(obj("id", d.get("id"), "name", d.get("name"), "areaNo", d.get("areaNo"), "level", d.get("level"),
                    "stationCount", count));
        }
        return ok(data);
    }

    private List<JsonObject> stationsOf(JsonObject district) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : list("stations")) {
            // A MUNICIPAL district contains every station; any other district has only those with
            // its districtId.
            if (isCity(district) || s.get("districtId").getAsInt() == district.get("id").getAsInt()) out.add(s);
        }
        return out;
    }

    private static boolean isCity(JsonObject district) {
        return "MUNICIPAL".equals(district.get("level").getAsString());
    }

    /** Stations by area code (empty, null or the city's code: all), status (empty, null or ALL: all) and name keyword. */
    private JsonElement stations(String areaNo, String status, String keyword) {
        JsonArray data = new JsonArray();
        for (JsonObject s : list("stations")) {
            JsonObject d = district(s);
            // A station is skipped only when an area code is given, it is not the station's
            // district code and it is not a city-level code.
            if (areaNo != null && !areaNo.isEmpty() && !areaNo.equals(d.get("areaNo").getAsString()) && !isCityNo(areaNo)) continue;
            if (status != null && !status.isEmpty() && !status.equals("ALL") && !status.equals(s.get("status").getAsString())) continue;
            // Substring match on the name, case-sensitive; the search route passes null for area
            // and status.
            if (keyword != null && !s.get("name").getAsString().contains(keyword)) continue;
            data.add(siteItem(s));
        }
        return ok(data);
    }

    private boolean isCityNo(String areaNo) {
        for (JsonObject d : list("districts")) {
            if (isCity(d) && d.get("areaNo").getAsString().equals(areaNo)) return true;
        }
        return false;
    }

    /** The station with its current readings (those of the latest full hour). */
    private JsonObject siteItem(JsonObject s) {
        // Readings are taken at the current full hour, so values stay the same throughout an hour.
        double[] r = reading(s, System.currentTimeMillis() / 1000 / 3600 * 3600);
        String status = s.get("status").getAsString();
        // imgUrl is a server path that route() answers with stationPhoto.
        return obj("id", s.get("id"), "name", s.get("name"), "districtName", district(s).get("name"), "siteName", s.get("siteName"),
                "status", status, "statusDescription", statusLabel(status), "imgUrl", "/img/station/" + s.get("id").getAsInt() + ".jpg",
                "pm10", (int) r[0], "refPm10", (int) r[1], "noise", r[2], "windSpeed", r[3], "temperature", r[4],
                "humidity", r[5], "pressure", r[6], "windDirection", DIRECTIONS[(int) r[7] / 45]);
    }

    private JsonElement stationInfo(JsonObject s) {
        // Built on siteItem, with status renamed to exceedStatus and its description dropped.
        JsonObject o = siteItem(s);
        o.remove("status");
        o.remove("statusDescription");
        o.addProperty("exceedStatus", s.get("status").getAsString());
        o.add("address", s.get("address"));
        o.add("lat", s.get("lat"));
        o.add("lon", s.get("lon"));
        // The start of the current UTC day, minus createdDaysAgo whole days.
        o.addProperty("createdAt", System.currentTimeMillis() / 1000 / 86400 * 86400 - s.get("createdDaysAgo").getAsLong() * 86400);
        o.add("refStationName", s.get("refStationName"));
        o.add("equipmentSerialNo", s.get("equipmentSerialNo"));
        o.add("departments", s.get("departments"));
        JsonArray eq = new JsonArray();
        int n = 1;
        // Every station lists all shared equipment entries. Each is a copy with serialNo "<station
        // serial>-1", "-2" and so on, so the shared entries stay unchanged.
        for (JsonObject e : list("equipments")) {
            JsonObject c = e.deepCopy();
            c.addProperty("serialNo", s.get("equipmentSerialNo").getAsString() + "-" + n++);
            eq.add(c);
        }
        o.add("equipments", eq);
        return o;
    }

    private String statusLabel(String status) {
        for (JsonObject e : list("exceedStatuses")) {
            if (e.get("name").getAsString().equals(status)) return e.get("value").getAsString();
        }
        // The fallback label for any status not found in exceedStatuses.
        return "无效";
    }

    private JsonElement exceedStatuses() {
        JsonArray data = new JsonArray();
        int i = 0;
        // The ids are simply positions in the data, starting at 0.
        for (JsonObject e : list("exceedStatuses")) data.add(obj("id", i++, "name", e.get("name"), "value", e.get("value")));
        return ok(data);
    }

    /**
     * The readings of a station at time t (seconds): [pm10, refPm10, noise, windSpeed, temperature,
     * humidity, pressure, windDirection]. A daily cycle around the station's base values with a
     * small deterministic jitter, plus the excess of every alarm of the station covering t.
     */
    private double[] reading(JsonObject s, long t) {
        int id = s.get("id").getAsInt();
        // The quarter-hour index, so the jitter terms change every 15 minutes and are identical
        // for equal t.
        long k = t / 900;
        // A sine over the UTC day, since epoch seconds modulo 86400 count from UTC midnight.
        double cyc = Math.sin((t % 86400) / 86400.0 * 2 * Math.PI);
        // The jitter (k*7 + id*13) % 11 - 5 lies between -5 and 5.
        double pm = s.get("pm10").getAsDouble() * (1 + 0.15 * cyc) + (k * 7 + id * 13) % 11 - 5;
        for (JsonObject a : list("alarms")) {
            long end = a.get("endAt").getAsLong() == 0 ? Long.MAX_VALUE : a.get("endAt").getAsLong();
            // Each alarm of this station running at t adds 40 * (level + 1), for example 40 at
            // level 0 and 120 at level 2. Overlapping alarms add up.
            if (a.get("stationId").getAsInt() == id && t >= a.get("startAt").getAsLong() && t < end) {
                pm += 40 * (a.get("level").getAsInt() + 1);
            }
        }
        double ref = s.get("refPm10").getAsDouble() * (1 + 0.1 * cyc) + (k * 3 + id) % 7 - 3;
        // PM values are rounded and clamped at 0, the others rounded to tenths, and the wind
        // direction lies in degrees 0 to 359.
        return new double[]{Math.max(0, Math.round(pm)), Math.max(0, Math.round(ref)), roundToTenth(55 + 6 * cyc + (k + id) % 5),
                roundToTenth(1.8 + 1.2 * cyc + (k % 4) * 0.2), roundToTenth(8 + 7 * cyc), roundToTenth(45 - 12 * cyc), roundToTenth(775 + 2 * Math.cos(t / 43200.0)),
                (k * 37 + id * 53) % 360};
    }

    private static double roundToTenth(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** Series of 9 kinds (fewer when the station has fewer), hourly up to 2 days, daily above. */
    private JsonElement chart(JsonObject s, long start, long end) {
        if (start < 0 || end < start) throw new Fail(400, "startTime and endTime required");
        // A span of more than two days gives daily points; exactly 48 hours is still hourly.
        boolean daily = end - start > 2 * 86400;
        Map<Long, List<double[]>> buckets = new TreeMap<>();
        // Daily series take whole days from the first one on, so the day and night noise series pair up.
        for (long t = daily ? dayStart(start) : (start + 3599) / 3600 * 3600; t <= end; t += 3600) {
            long key = daily ? dayStart(t) : t;
            double[] r = reading(s, t);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(t * 1000);
            int h = c.get(Calendar.HOUR_OF_DAY);
            // Day noise covers 06:00 to 21:59 local time and night noise the rest. NaN marks a
            // slot as absent, so its average skips that hour.
            double[] row = {r[0], r[1], r[2], r[3], r[4], r[5], r[6], h >= 6 && h < 22 ? r[2] : Double.NaN, h >= 6 && h < 22 ? Double.NaN : r[2]};
            if (!buckets.containsKey(key)) buckets.put(key, new ArrayList<double[]>());
            buckets.get(key).add(row);
        }
        JsonArray data = new JsonArray();
        // The number of series is the station's series value, capped at 9.
        int count = Math.min(CHART_TYPES.length, s.get("series").getAsInt());
        for (int i = 0; i < count; i++) {
            JsonArray items = new JsonArray();
            for (Map.Entry<Long, List<double[]>> b : buckets.entrySet()) {
                double sum = 0;
                int n = 0;
                for (double[] row : b.getValue()) {
                    if (!Double.isNaN(row[i])) {
                        sum += row[i];
                        n++;
                    }
                }
                // A bucket with no value for a series, such as a day with no night hours sampled,
                // is left out rather than sent as 0.
                if (n > 0) items.add(obj("at", b.getKey(), "value", roundToTenth(sum / n)));
            }
            data.add(obj("dataType", CHART_TYPES[i], "dataItems", items));
        }
        return ok(data);
    }

    /**
     * Midnight in the default time zone, unlike the UTC-based cycles in reading().
     */
    private static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    // ---------------------------------------------------------------- home, map, AQI

    private JsonElement home(boolean app) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject data = obj("evaluationTime", fmt(now / 3600 * 3600, "yyyy-MM-dd HH:mm:ss"), "averagePM10", averagePm10());
        if (app) {
            int[] c = new int[3];
            for (JsonObject a : list("alarms")) {
                // An alarm is counted when it is still running or started within the last 24
                // hours, grouped by its level.
                if (a.get("endAt").getAsLong() == 0 || a.get("startAt").getAsLong() >= now - 86400) c[a.get("level").getAsInt()]++;
            }
            data.addProperty("total", c[0] + c[1] + c[2]);
            data.addProperty("levelOneCount", c[0]);
            data.addProperty("levelTwoCount", c[1]);
            data.addProperty("levelThreeCount", c[2]);
        }
        return ok(data);
    }

    /** The city's average current PM10 over the stations that are not offline. */
    private int averagePm10() {
        int sum = 0;
        int n = 0;
        for (JsonObject s : list("stations")) {
            if (!"OFFLINE".equals(s.get("status").getAsString())) {
                // Sums integer readings of the current full hour; the result is the rounded mean,
                // or 0 when every station is offline.
                sum += (int) reading(s, System.currentTimeMillis() / 1000 / 3600 * 3600)[0];
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum / (float) n);
    }

    private JsonElement map() {
        JsonArray data = new JsonArray();
        for (JsonObject d : list("districts")) {
            // City-level districts are left out of the map.
            if (isCity(d)) continue;
            int green = 0;
            int red = 0;
            JsonArray st = new JsonArray();
            for (JsonObject s : stationsOf(d)) {
                String status = s.get("status").getAsString();
                green += status.equals("NORMAL") ? 1 : 0;
                red += status.equals("EXCEED") ? 1 : 0;
                int code = Arrays.asList(STATION_STATUS).indexOf(status);
                st.add(obj("id", s.get("id"), "lat", s.get("lat"), "lon", s.get("lon"), "name", s.get("name"),
                        "status", code < 0 ? 4 : code, "pm10", siteItem(s).get("pm10")));
            }
            data.add(obj("id", d.get("id"), "districtName", d.get("name"), "lat", d.get("lat"), "lon", d.get("lon"),
                    "greenCnt", green, "redCnt", red, "stations", st));
        }
        return ok(data);
    }

    /** HeWeather s6 "air" answer for the data's city: AQI from the average PM10 (HJ 633 breakpoints). */
    private JsonElement aqi(Req q) {
        JsonObject w;
        // Any non-empty key is accepted, and location must equal the data's city ignoring case.
        // Failures are reported in the status field, still with HTTP 200.
        if (q.s("key") == null || q.s("key").isEmpty()) {
            w = obj("status", "invalid key");
        } else if (!db.get("city").getAsString().equalsIgnoreCase(q.s("location"))) {
            w = obj("status", "unknown location");
        } else {
            int pm = averagePm10();
            int[] c = {0, 50, 150, 250, 350, 420, 500, 600};
            int[] iaqi = {0, 50, 100, 150, 200, 300, 400, 500};
            String[] qlty = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染", "严重污染"};
            int i = 0;
            while (i < 6 && pm > c[i + 1]) i++;
            // For pm 120: i is 1, and ceil(50 + 50 * (120 - 50) / 100) gives 85, labelled 良.
            // Anything above 600 falls in the last segment and is capped at 500.
            int aqi = Math.min(500, (int) Math.ceil(iaqi[i] + (iaqi[i + 1] - iaqi[i]) * (double) (pm - c[i]) / (c[i + 1] - c[i])));
            String pub = fmt(System.currentTimeMillis() / 1000 / 3600 * 3600, "yyyy-MM-dd HH:mm");
            w = obj("basic", obj("location", q.s("location")), "status", "ok",
                    "air_now_city", obj("aqi", String.valueOf(aqi), "qlty", qlty[i], "main", aqi > 50 ? "PM10" : "-",
                            "pm10", String.valueOf(pm), "pub_time", pub));
        }
        JsonArray list = new JsonArray();
        list.add(w);
        return obj("HeWeather6", list);
    }

    // ---------------------------------------------------------------- alarms

    private JsonElement alarms(Req q) {
        int areaId = q.i("areaId", -1);
        int stationId = q.i("stationId", -1);
        int alarmStatus = q.i("alarmStatus", -1);
        int feedbackStatus = q.i("feedbackStatus", -1);
        long start = q.l("startTime", -1);
        long end = q.l("endTime", -1);
        if (end != -1 && end == dayStart(end)) end += 86399; // a picked end date includes that day
        // A missing level becomes the text "null", whose index is -1, so no level filter applies.
        int level = Arrays.asList(LEVELS).indexOf(String.valueOf(q.s("level")));
        int pageNo = q.i("pageNo", 0);
        int pageSize = q.i("pageSize", 10);
        JsonObject area = areaId == -1 ? null : find("districts", areaId);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : list("alarms")) {
            JsonObject s = station(a.get("stationId").getAsInt());
            if (area != null && !isCity(area) && s.get("districtId").getAsInt() != areaId) continue;
            // An areaId that matches no district filters out every alarm.
            if (areaId != -1 && area == null) continue;
            if (stationId != -1 && s.get("id").getAsInt() != stationId) continue;
            if (alarmStatus != -1 && progress(a) != alarmStatus) continue;
            if (feedbackStatus != -1 && feedbackStatus(a) != feedbackStatus) continue;
            if (level != -1 && a.get("level").getAsInt() != level) continue;
            long at = a.get("startAt").getAsLong();
            // Both bounds are inclusive and apply to the alarm's start time.
            if ((start != -1 && at < start) || (end != -1 && at > end)) continue;
            hits.add(a);
        }
        JsonArray page = new JsonArray();
        // Sorted newest first, then paged; totalCount counts all hits, not just the page.
        for (JsonObject a : page(newestFirst(hits, "startAt"), pageNo, pageSize)) page.add(warningBean(a));
        return ok(obj("totalCount", hits.size(), "list", page));
    }

    private static int progress(JsonObject a) {
        return a.get("endAt").getAsLong() == 0 ? 0 : 1;
    }

    /** 2 when the site has fed back, 1 when the alarm has been reviewed (awaiting feedback), else 0. */
    private static int feedbackStatus(JsonObject a) {
        return a.getAsJsonArray("feedbacks").size() > 0 ? 2 : a.getAsJsonArray("reviews").size() > 0 ? 1 : 0;
    }

    private JsonObject warningBean(JsonObject a) {
        JsonObject s = station(a.get("stationId").getAsInt());
        int level = a.get("level").getAsInt();
        JsonArray fb = a.getAsJsonArray("feedbacks");
        JsonArray rv = a.getAsJsonArray("reviews");
        // When there is no feedback or review, the null is left out of the JSON by obj().
        return obj("id", a.get("id"), "stationId", s.get("id"), "stationName", s.get("name"),
                "stationImgUrl", "/img/station/" + s.get("id").getAsInt() + ".jpg", "districtName", district(s).get("name"),
                "siteName", s.get("siteName"), "startAt", a.get("startAt"), "endAt", a.get("endAt"), "level", level,
                "levelDescription", LEVEL_DESC[level], "progress", progress(a), "progressDescription", PROGRESS_DESC[progress(a)],
                "feedback", feedbackStatus(a), "feedbackDescription", FEEDBACK_DESC[feedbackStatus(a)], "reason", a.get("reason"),
                "feedback1", fb.size() > 0 ? fb.get(0) : null, "alarmReview", rv.size() > 0 ? rv.get(0) : null,
                "enforcements", a.get("enforcements"), "supervises", a.get("supervises"));
    }

    private JsonElement alarmCount() {
        // Slot 0 holds the total and slots 1 to 3 the counts for levels 0 to 2.
        int[] c = new int[4];
        for (JsonObject a : list("alarms")) {
            c[0]++;
            c[a.get("level").getAsInt() + 1]++;
        }
        JsonArray data = new JsonArray();
        for (int v : c) data.add(v);
        return ok(data);
    }

    /** Readings every 15 minutes over the alarm (until now when it is still on), at most 96. */
    private JsonArray readings(JsonObject a, boolean full) {
        JsonObject s = station(a.get("stationId").getAsInt());
        long start = a.get("startAt").getAsLong();
        long end = a.get("endAt").getAsLong() == 0 ? System.currentTimeMillis() / 1000 : a.get("endAt").getAsLong();
        JsonArray out = new JsonArray();
        // Steps of 900 seconds from the start, capped at 96 points, so at most 24 hours are shown.
        for (long t = start; t <= end && out.size() < 96; t += 900) {
            double[] r = reading(s, t);
            JsonObject o = obj("localPm10", (int) r[0], "nationPm10", (int) r[1], "at", fmt(t, "yyyy-MM-dd HH:mm"));
            if (full) {
                // The full form numbers the points from 1 and flags those falling on a whole hour.
                o = obj("id", out.size() + 1, "localPm10", (int) r[0], "nationPm10", (int) r[1], "noise", r[2], "windSpeed", r[3],
                        "temperature", r[4], "humidity", r[5], "pressure", r[6], "windDirection", (int) r[7],
                        "hourData", t % 3600 == 0, "notHourData", t % 3600 != 0, "at", fmt(t, "yyyy-MM-dd HH:mm"));
            }
            out.add(o);
        }
        return out;
    }

    private JsonElement alarmDetail(JsonObject a) {
        // updateAt is the latest of the alarm start and any record time.
        long update = a.get("startAt").getAsLong();
        for (String kind : new String[]{"feedbacks", "reviews", "enforcements", "supervises"}) {
            for (JsonElement r : a.getAsJsonArray(kind)) update = Math.max(update, r.getAsJsonObject().get("time").getAsLong());
        }
        return obj("stationData", readings(a, true), "feedbacks", a.get("feedbacks"), "enforcements", a.get("enforcements"),
                "reviews", a.get("reviews"), "supervises", a.get("supervises"), "processStartAt", a.get("startAt"), "updateAt", update);
    }

    /** Creates a processing record of the kind on the alarm, or updates record "id" when given. */
    private JsonElement saveRecord(Req q, String kind) {
        String content = q.s("content");
        // Content is checked before the alarm lookup, so empty content answers flag 0 even for an
        // unknown alarm.
        if (content == null || content.trim().isEmpty()) return obj("code", 0, "flag", 0, "message", "内容不能为空");
        JsonObject a = alarm(q.i("alarmId", -1));
        JsonObject r = null;
        int id = q.i("id", -1);
        // With an id, the matching record is changed in place and keeps its user and time.
        if (id != -1) {
            for (JsonElement e : a.getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) r = e.getAsJsonObject();
            }
            if (r == null) throw new Fail(404, "记录不存在");
        } else {
            r = new JsonObject();
            String userNo = q.s("userNo") == null ? "" : q.s("userNo");
            fillRecord(r, userNo, System.currentTimeMillis() / 1000);
            // For an unknown userNo, the userName sent replaces fillRecord's fallback to userNo.
            if (userBy("serialNo", userNo) == null && q.s("userName") != null) r.addProperty("userName", q.s("userName"));
            a.getAsJsonArray(kind).add(r);
        }
        r.addProperty("content", content.trim());
        r.addProperty("imgUrls", q.s("imgUrls") == null ? "" : q.s("imgUrls"));
        // Only reviews carry a reason; a code is stored as its label, and any other value as sent.
        if (kind.equals("reviews")) r.addProperty("reason", reasonLabel(String.valueOf(q.s("reason"))));
        // The record id is returned as a string.
        return obj("code", 1, "flag", 1, "message", "ok", "data", String.valueOf(r.get("id").getAsInt()));
    }

    /** The older report calls: id -1 (or POST) creates a record, otherwise record id is updated. */
    private JsonElement report(String table, int id, JsonObject body) {
        JsonObject r = null;
        if (id != -1) {
            for (JsonObject e : list(table)) if (e.get("id").getAsInt() == id) r = e;
            if (r == null) return obj("message", "记录不存在");
        } else {
            r = new JsonObject();
            r.addProperty("id", nextId++);
            db.getAsJsonArray(table).add(r);
        }
        // Every body field except id is copied onto the record, and the time is refreshed on each
        // save.
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!e.getKey().equals("id")) r.add(e.getKey(), e.getValue());
        r.addProperty("at", System.currentTimeMillis() / 1000);
        return obj("message", "ok", "data", r.get("id"));
    }

    // ---------------------------------------------------------------- video

    private JsonElement liveVideo(Req q) {
        JsonObject s = station(q.i("stationId", -1));
        // Offline stations answer flag 0 instead of a stream address.
        if ("OFFLINE".equals(s.get("status").getAsString())) return obj("flag", 0, "msg", "", "message", "设备离线");
        String serial = s.get("equipmentSerialNo").getAsString();
        // The port is stripped because the RTMP address uses port 1935. The FLV address keeps the
        // full Host.
        String hostName = q.host.replaceAll(":\\d+$", "");
        // The RTMP and HTTP-FLV addresses are returned in one string, joined by ";".
        return obj("flag", 1, "msg", "ok", "data", "rtmp://" + hostName + ":1935/live/" + serial + ";http://" + q.host + "/live/" + serial + ".flv");
    }

    /** A station's photo: a plain placeholder picture, one solid colour a station. */
    private byte[] stationPhoto(int id) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        // The hue steps 0.17 for each id, so the same id always gets the same colour.
        g.setColor(java.awt.Color.getHSBColor(id * 0.17f, 0.35f, 0.85f));
        g.fillRect(0, 0, 160, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The hourly recordings of a station on a day ("yyyy-MM-dd"), up to now (the current one still growing), shaped like the alarm clips. */
    private JsonArray recordings(Req q, JsonObject s, String date) throws ParseException {
        if (date == null) throw new Fail(400, "date required");
        // The date is parsed in the default time zone; a malformed date throws ParseException,
        // answered with 400.
        long day = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        long now = System.currentTimeMillis() / 1000;
        JsonArray out = new JsonArray();
        // Hourly clips stop at now; for example, at 14:20 the last clip starts at 14:00 with a
        // duration of 1200 seconds.
        for (long t = day; t < day + 86400 && t < now; t += 3600) {
            String name = fmt(t, "yyyy-MM-dd'T'HH-mm-ss.000");
            // The URL is built as host plus path, without a scheme.
            out.add(obj("name", name, "duration", Math.min(3600, now - t), "extranetUrl", q.host + "/video/" + s.get("id").getAsInt() + "/" + name + ".mp4"));
        }
        return out;
    }

    private JsonElement recordAddress(Req q) {
        JsonObject s = station(q.i("stationId", -1));
        String b = q.s("beginTime");
        String e = q.s("endTime");
        if (b == null || e == null || b.isEmpty() || e.isEmpty()) return obj("code", 0, "message", "beginTime and endTime required");
        // Only digits and underscores are kept, so "10:00" and "10:30" give "1000_1030".
        String clip = (b + "_" + e).replaceAll("[^0-9_]", "");
        return obj("code", 1, "message", "ok",
                "data", s.get("equipmentSerialNo").getAsString() + ";http://" + q.host + "/video/" + s.get("id").getAsInt() + "/" + clip + ".mp4");
    }

    /** Clips of up to 30 minutes covering the alarm (until now when it is still on), at most 8. */
    private JsonElement videoAlarm(Req q, JsonObject a) {
        long start = a.get("startAt").getAsLong();
        long end = a.get("endAt").getAsLong() == 0 ? System.currentTimeMillis() / 1000 : a.get("endAt").getAsLong();
        JsonArray data = new JsonArray();
        // Half-hour steps, at most 8 clips, so 4 hours. A 70-minute alarm gives clips of 1800,
        // 1800 and 600 seconds.
        for (long t = start; t < end && data.size() < 8; t += 1800) {
            String name = fmt(t, "yyyy-MM-dd'T'HH-mm-ss.000");
            data.add(obj("name", name, "duration", Math.min(1800, end - t),
                    "extranetUrl", q.host + "/video/" + a.get("stationId").getAsInt() + "/" + name + ".mp4"));
        }
        return obj("code", 0, "message", "ok", "data", data);
    }

    // ---------------------------------------------------------------- messages

    /** The messages of a user (own and those for everybody), of a type when given, newest first. */
    private List<JsonObject> messagesOf(String userNo, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list("messages")) {
            String to = m.get("userNo").getAsString();
            // A userNo of "*" addresses every user.
            if ((to.equals("*") || to.equals(userNo)) && (type == null || type.equals(m.get("type").getAsString()))) out.add(m);
        }
        return newestFirst(out, "at");
    }

    private JsonElement msgList(Req q) {
        String userNo = q.s("userNo");
        if (userNo == null) throw new Fail(400, "userNo required");
        List<JsonObject> hits = messagesOf(userNo, q.s("type"));
        JsonArray page = new JsonArray();
        for (JsonObject m : page(hits, q.i("pageNo", 0), q.i("pageSize", 10))) {
            JsonObject a = m.has("alarmId") ? find("alarms", m.get("alarmId").getAsInt()) : null;
            page.add(obj("id", m.get("id"), "type", m.get("type"), "title", m.get("title"), "content", m.get("content"),
                    "createAt", fmt(m.get("at").getAsLong(), "yyyy-MM-dd HH:mm:ss"),
                    "stationName", station(m.get("stationId").getAsInt()).get("name"),
                    "alarmFinished", a == null || progress(a) == 1));
        }
        return ok(obj("totalCount", hits.size(), "list", page));
    }

    /** Per station with alarms: its latest alarm and the number of alarms nobody has reacted to. */
    private JsonElement messageSummary() {
        Map<Integer, JsonObject> byStation = new LinkedHashMap<>();
        // Alarms run newest first, so the first one seen for a station is its latest. The
        // LinkedHashMap keeps stations in that order.
        for (JsonObject a : newestFirst(new ArrayList<>(list("alarms")), "startAt")) {
            int sid = a.get("stationId").getAsInt();
            JsonObject m = byStation.get(sid);
            if (m == null) {
                m = obj("stationId", sid, "stationName", station(sid).get("name"), "levelDescription", LEVEL_DESC[a.get("level").getAsInt()],
                        "at", a.get("startAt"), "count", 0);
                byStation.put(sid, m);
            }
            // Counts the station's alarms that have neither a review nor a feedback.
            if (feedbackStatus(a) == 0) m.addProperty("count", m.get("count").getAsInt() + 1);
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : byStation.values()) data.add(m);
        return ok(data);
    }

    private List<JsonObject> sortedHistory() {
        return newestFirst(list("messageHistory"), "at");
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, String timeKey) {
        // Sorts the given list in place and returns it. list() gives a fresh list, so the order in
        // db stays untouched.
        Collections.sort(list, (x, y) -> Long.compare(y.get(timeKey).getAsLong(), x.get(timeKey).getAsLong()));
        return list;
    }

    /** Page pageNo (from 0) of a list; empty past its end. */
    private static List<JsonObject> page(List<JsonObject> list, int pageNo, int pageSize) {
        // For example, pageNo 2 with pageSize 10 on 25 items gives items 20 to 24; a negative or
        // too large pageNo gives an empty list.
        int from = pageNo * pageSize;
        return from < 0 || from >= list.size() ? Collections.<JsonObject>emptyList()
                : list.subList(from, Math.min(from + pageSize, list.size()));
    }

    private JsonElement messageHistory(int page) {
        JsonArray data = new JsonArray();
        for (JsonObject m : page(sortedHistory(), page, 10)) {
            // The count is sent as a string.
            data.add(obj("levelDescription", m.get("levelDescription"), "count", m.get("count").getAsString(), "at", m.get("at")));
        }
        return ok(data);
    }

    /** position -1 clears the whole history, otherwise the entry at that position (newest first). */
    private JsonElement clearHistory(int position) {
        List<JsonObject> h = sortedHistory();
        // Valid positions are -1 and 0 to size - 1; anything else answers flag 0 and leaves the
        // history unchanged.
        if (position >= h.size() || position < -1) return obj("flag", 0, "message", "没有该记录");
        JsonArray kept = new JsonArray();
        // Position -1 keeps nothing; any other position keeps all entries but that one, stored
        // back in newest-first order.
        for (int i = 0; i < h.size(); i++) if (position != -1 && i != position) kept.add(h.get(i));
        db.add("messageHistory", kept);
        return obj("flag", 1, "message", "ok");
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> list(String key) {
        // A fresh list holding the live objects, so changes to elements reach db but reordering
        // the list does not.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, int id) {
        for (JsonObject o : list(key)) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    private JsonObject station(int id) {
        JsonObject s = find("stations", id);
        if (s == null) throw new Fail(404, "站点不存在: " + id);
        return s;
    }

    private JsonObject alarm(int id) {
        JsonObject a = find("alarms", id);
        if (a == null) throw new Fail(404, "报警不存在: " + id);
        return a;
    }

    private JsonObject district(JsonObject station) {
        // Returns null when no district has the station's districtId.
        return find("districts", station.get("districtId").getAsInt());
    }

    private static String today() {
        return fmt(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
    }

    private static String fmt(long seconds, String pattern) {
        // A new formatter on each call, using the default time zone; seconds are turned into
        // milliseconds.
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private JsonObject ok(Object data) {
        return obj("flag", 1, "message", "ok", "data", data);
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null || v instanceof JsonNull) continue;
            // JsonElements are added as they are, Numbers and Booleans as primitives, and anything
            // else through toString; keys must be Strings.
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }
}
