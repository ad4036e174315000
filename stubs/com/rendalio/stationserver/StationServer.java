// Stand-in for the station back end, which can't be had here: a small HTTP server serving every StationApi endpoint on its own seed data (seed.json).
package com.rendalio.stationserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.*;

public class StationServer {
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";
    private static final String JSON_TYPE = "application/json;charset=UTF-8";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static byte[] apk, stationPng;

    private final HttpServer http;
    private final ExecutorService pool;
    private JSONObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int serial;

    /** A refused request: answered with success false and this message. */
    private static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    private StationServer(int port) throws IOException {
        db = loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "station-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 with a fresh copy of the seed; port 0 takes any free port. */
    public static StationServer start(int port) {
        try {
            return new StationServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String getRoot() { return "http://127.0.0.1:" + getPort(); }

    /** Starts again from a fresh copy of the seed, as a new server would. */
    public synchronized void reset() {
        try {
            db = loadSeed();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        uploads.clear();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live station record (password holds the MD5 hex form), or null. */
    public synchronized JSONObject station(String sn) { return find(db.getJSONArray("stations"), "sn", sn); }

    /** The live list "stations", "bikes", "repairs", "cash", "income", "manuals" or "applies". */
    public synchronized JSONArray table(String name) { return db.getJSONArray(name); }

    public static void main(String[] args) {
        StationServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.getRoot());
    }

    private static JSONObject loadSeed() throws IOException {
        JSONObject seed;
        try (InputStream in = StationServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new FileNotFoundException("seed.json is not on the class path");
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        long now = System.currentTimeMillis();
        for (String name : new String[]{"repairs", "cash", "income", "applies"}) {
            JSONArray rows = seed.getJSONArray(name);
            Collections.sort(rows, (a, b) -> Long.compare(((JSONObject) a).getLongValue("minutesAgo"), ((JSONObject) b).getLongValue("minutesAgo")));
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                row.put(name.equals("applies") ? "createDate" : "time", format(new Date(now - row.getLongValue("minutesAgo") * 60000L)));
                row.remove("minutesAgo");
            }
        }
        for (Object o : seed.getJSONArray("stations")) ((JSONObject) o).put("password", md5(((JSONObject) o).getString("password")));
        return seed;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] file = null;
            if (path.equals("/download/station.apk")) {
                sendRange(ex, apk());
                return;
            } else if (path.equals("/files/station.png")) {
                file = stationPng();
            } else if (path.startsWith("/upload/")) {
                synchronized (this) { file = uploads.get(path.substring("/upload/".length())); }
            }
            if (file != null) {
                send(ex, 200, imageType(file), file);
                return;
            }
            String json;
            try {
                json = api(path.substring(1), params(ex));
            } catch (Fail f) {
                json = reply(false, f.getMessage(), null, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                json = reply(false, "请求错误: " + e, null, null);
            }
            if (json == null) send(ex, 404, JSON_TYPE, reply(false, "接口不存在", null, null).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, JSON_TYPE, json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Answers one API call with the reply text, or null for an unknown path. */
    private synchronized String api(String path, Map<String, String> p) {
        JSONArray stations = db.getJSONArray("stations"), applies = db.getJSONArray("applies");
        switch (path) {
            case "login/stationLogin": {
                JSONObject s = find(stations, "sn", p.get("sn"));
                String given = p.get("password") != null ? md5(p.get("password")) : p.get("enpassword");
                if (s == null || !s.getString("password").equals(given)) throw new Fail("账号或密码错误");
                return ok(s, "登录成功");
            }
            case "station/changePass": {
                JSONObject s = find(stations, "id", need(p, "stationId"));
                if (s == null) throw new Fail("账号不存在");
                if (!s.getString("password").equals(md5(need(p, "oldPass")))) throw new Fail("旧密码错误");
                s.put("password", md5(need(p, "password")));
                return ok(null, "密码修改成功");
            }
            case "station/fillInfo": {
                JSONObject s = stationOf(p, "sn");
                BigDecimal longitude = number(p, "longitude"), latitude = number(p, "latitude");
                String manager = need(p, "manager"), tel = need(p, "tel"), address = need(p, "address");
                s.put("longitude", longitude);
                s.put("latitude", latitude);
                s.put("manager", manager);
                s.put("tel", tel);
                s.put("address", address);
                if (p.get("getuiCid") != null) s.put("getuiCid", p.get("getuiCid"));
                return ok(null, "修改成功");
            }
            case "station/updateCid": {
                JSONObject s = stationOf(p, "sn");
                s.put("getuiCid", need(p, "getuiCid"));
                return ok(null, "修改成功");
            }
            case "station/updateAlipayAccount": {
                JSONObject s = stationOf(p, "sn");
                checkPassword(s, p);
                s.put("alipayAccount", need(p, "account"));
                return ok(null, "修改成功");
            }
            case "user/changeHeadImage": {
                JSONObject s = find(stations, "id", need(p, "userId"));
                if (s == null) throw new Fail("账号不存在");
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(need(p, "img"));
                } catch (IllegalArgumentException e) {
                    throw new Fail("图片格式错误");
                }
                if (imageType(img).startsWith("application")) throw new Fail("图片格式错误");
                String name = "head_" + s.getString("sn") + "_" + (++serial) + ".png";
                uploads.put(name, img);
                s.put("headImage", getRoot() + "/upload/" + name);
                return ok(s.getString("headImage"), "上传成功");
            }
            case "station/bikeList":
                return ok(rows("bikes", stationOf(p, "stationSn")), "");
            case "bike/repair": {
                JSONObject s = stationOf(p, "stationSn");
                JSONObject bike = find(rows("bikes", s), "sn", need(p, "bikeSn"));
                if (bike == null) throw new Fail("车辆不存在");
                db.getJSONArray("repairs").add(0, record("reason", need(p, "reason"), "bikeSn", bike.getString("sn"),
                        "stationSn", s.getString("sn"), "time", format(new Date()), "state", 0));
                bike.put("state", 3);
                return ok(null, "报修成功");
            }
            case "bike/repairList":
                return page(rows("repairs", stationOf(p, "stationSn")), p);
            case "station/cashDetailList":
                return page(rows("cash", stationOf(p, "stationSn")), p);
            case "station/incomeDetailList":
                return page(rows("income", stationOf(p, "stationSn")), p);
            case "manual/list": {
                JSONArray list = new JSONArray();
                for (Object o : db.getJSONArray("manuals")) {
                    if (empty(p.get("type")) || p.get("type").equals(((JSONObject) o).getString("type"))) list.add(o);
                }
                return page(list, p);
            }
            case "manual/get": {
                JSONObject manual = find(db.getJSONArray("manuals"), "id", need(p, "id"));
                if (manual == null) throw new Fail("说明不存在");
                return ok(manual, "");
            }
            case "station/applyLogList": {
                JSONObject s = stationOf(p, "stationSn");
                String type = p.get("type"), state = p.get("state");
                String begin = date(p, "applyTimeBegin"), end = date(p, "applyTimeEnd");
                JSONArray list = new JSONArray();
                for (Object o : rows("applies", s)) {
                    JSONObject a = (JSONObject) o;
                    String created = a.getString("createDate");
                    if ((empty(type) || type.equals(a.getString("type"))) && (empty(state) || state.equals(a.getString("state")))
                            && (begin == null || created.compareTo(begin) >= 0) && (end == null || created.compareTo(end) <= 0)) list.add(a);
                }
                Collections.sort(list, (a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
                return page(list, p);
            }
            case "station/startTravel":
                return settle(find(applies, "applyId", need(p, "applyId")), "1", "2", null);
            case "station/disagreeApply":
                return settle(find(applies, "applyId", need(p, "applyId")), "1", "3", p.get("reason"));
            case "station/endTravel":
                return settle(returnApply(need(p, "tripId")), "2", "2", null);
            case "station/disagreeEndTravel":
                return settle(returnApply(need(p, "tripId")), "2", "3", p.get("reason"));
            case "currencyChange/alipayTransferOut": {
                JSONObject s = stationOf(p, "stationSn");
                checkPassword(s, p);
                BigDecimal money = number(p, "money"), balance = s.getBigDecimal("balance");
                if (money.signum() <= 0 || money.stripTrailingZeros().scale() > 2) throw new Fail("提现金额错误");
                if (money.compareTo(balance) > 0) throw new Fail("余额不足");
                s.put("balance", balance.subtract(money));
                Date now = new Date();
                String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(now);
                db.getJSONArray("cash").add(0, record("money", money, "outAccount", s.getString("alipayAccount"), "stationSn", s.getString("sn"),
                        "time", format(now), "orderId", "882001100700015023" + stamp.substring(4) + String.format("%04d", ++serial),
                        "outBizNo", "TX" + s.getString("sn") + stamp + serial));
                db.getJSONArray("income").add(0, record("type", 0, "remarks", "提现", "money", money.negate(), "stationSn", s.getString("sn"), "time", format(now)));
                return ok(record("money", money), "提现成功");
            }
            case "systemCheck/checkVersion": {
                int version;
                try {
                    version = Integer.parseInt(need(p, "version").trim());
                } catch (NumberFormatException e) {
                    throw new Fail("参数错误: version");
                }
                JSONObject v = db.getJSONObject("version");
                return reply(true, "", null, record("needupdate", v.getIntValue("versionNum") > version, "mustupdate", v.getBooleanValue("mustupdate"),
                        "version", v.getString("version"), "desc", v.getString("desc"), "versionNum", v.getString("versionNum"),
                        "remoteurl", getRoot() + "/download/station.apk"));
            }
            default:
                return null;
        }
    }

    private String page(JSONArray list, Map<String, String> p) {
        int size = positive(p, "pageSize"), index = positive(p, "pageIndex");
        int from = (int) Math.min(list.size(), (long) (index - 1) * size);
        return ok(record("count", list.size(), "dataList", new JSONArray(new ArrayList<>(list.subList(from, (int) Math.min(list.size(), (long) from + size))))), "");
    }

    /** Moves a pending apply (state "1", as the history filter's 待处理 asks) of the given type to state, or refuses. */
    private String settle(JSONObject apply, String type, String state, String reason) {
        if (apply == null || !type.equals(apply.getString("type"))) throw new Fail(type.equals("1") ? "申请不存在" : "行程不存在");
        if (!"1".equals(apply.getString("state"))) throw new Fail("该申请已处理");
        apply.put("state", state);
        if (reason != null) apply.put("reason", reason);
        if (type.equals("1") && state.equals("2")) apply.put("tripId", md5("trip:" + apply.getString("applyId")));
        return ok(null, "操作成功");
    }

    /** The return apply of a trip, a pending one first. */
    private JSONObject returnApply(String tripId) {
        JSONObject found = null;
        for (Object o : db.getJSONArray("applies")) {
            JSONObject a = (JSONObject) o;
            if (!tripId.equals(a.getString("tripId")) || !"2".equals(a.getString("type"))) continue;
            if ("1".equals(a.getString("state"))) return a;
            found = a;
        }
        return found;
    }

    private JSONObject stationOf(Map<String, String> p, String key) {
        JSONObject s = find(db.getJSONArray("stations"), "sn", need(p, key));
        if (s == null) throw new Fail("站点不存在");
        return s;
    }

    private static void checkPassword(JSONObject station, Map<String, String> p) {
        if (!station.getString("password").equals(md5(need(p, "password")))) throw new Fail("密码错误");
    }

    private JSONArray rows(String table, JSONObject station) {
        JSONArray out = new JSONArray();
        for (Object o : db.getJSONArray(table)) {
            if (station.getString("sn").equals(((JSONObject) o).getString("stationSn"))) out.add(o);
        }
        return out;
    }

    private static JSONObject find(List<Object> rows, String key, String value) {
        for (Object o : rows) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    private static String ok(Object obj, String msg) { return reply(true, msg, obj, null); }

    private static String reply(boolean success, String msg, Object obj, Object attributes) {
        return record("success", success, "msg", msg, "obj", obj, "attributes", attributes).toJSONString();
    }

    /** An ordered record from key, value pairs (null values are left out of the JSON text). */
    private static JSONObject record(Object... keyValues) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) r.put((String) keyValues[i], keyValues[i + 1]);
        return r;
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String need(Map<String, String> p, String key) {
        if (empty(p.get(key))) throw new Fail("缺少参数: " + key);
        return p.get(key);
    }

    private static BigDecimal number(Map<String, String> p, String key) {
        try {
            return new BigDecimal(need(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: " + key);
        }
    }

    private static int positive(Map<String, String> p, String key) {
        try {
            int n = Integer.parseInt(need(p, key).trim());
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("参数错误: " + key);
    }

    /** A "yyyy-MM-dd HH:mm:ss" parameter, or null when absent. */
    private static String date(Map<String, String> p, String key) {
        if (empty(p.get(key))) return null;
        SimpleDateFormat f = new SimpleDateFormat(DATE);
        f.setLenient(false);
        try {
            return f.format(f.parse(p.get(key).trim()));
        } catch (ParseException e) {
            throw new Fail("时间格式错误: " + key);
        }
    }

    private static String format(Date d) { return new SimpleDateFormat(DATE).format(d); }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (empty(s)) return;
        try {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (IllegalArgumentException e) {
            throw new Fail("参数编码错误");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    /** Sends the body, or the part a "Range: bytes=a-b" header asks for (so a paused download can go on). */
    private static void sendRange(HttpExchange ex, byte[] body) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d{1,9})-(\\d{0,9})").matcher(range == null ? "" : range.trim());
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (m.matches()) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(m.group(2)));
            if (from <= to) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                send(ex, 206, APK_TYPE, Arrays.copyOfRange(body, from, to + 1));
                return;
            }
        }
        send(ex, 200, APK_TYPE, body);
    }

    private static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    /** The update package: a zip of about 200 KB, made once. */
    private static synchronized byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write("<manifest package=\"com.rendalio.station\" android:versionCode=\"2\" android:versionName=\"1.1.0\"/>".getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("classes.dex"));
                byte[] dex = new byte[200 * 1024];
                new Random(2).nextBytes(dex);
                zip.write(dex);
            }
            apk = out.toByteArray();
        }
        return apk;
    }

    /** The station picture: a 320x160 RGB PNG (sky, a station house and grass), made once. */
    private static synchronized byte[] stationPng() throws IOException {
        if (stationPng == null) {
            int w = 320, h = 160;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    boolean house = x > 110 && x < 210 && y > 60 && y < 120, roof = y <= 60 && y > 30 && Math.abs(x - 160) < (y - 30) * 2;
                    int rgb = house ? 0xf2c14e : roof ? 0xc0392b : y >= 120 ? 0x4caf50 : (0x87 - y / 4) << 16 | (0xce - y / 4) << 8 | 0xeb;
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            stationPng = png.toByteArray();
        }
        return stationPng;
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
