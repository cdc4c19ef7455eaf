/*
 * Stand-in for the app's back end (api.example, video-edu.example, video.example, edu-video.example),
 * which can't be had: one small server on this machine, http on port 80 and https on 443, paths
 * /mobile/app/<name> and /videoFiles/<file>. Every answer is computed from the request and the seed
 * data in seed.json; the JVM's hosts file points the host names here (see README).
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer implements HttpHandler {
    public static class User {
        public String id, no, name, phone, password, groupId, photo = "";
    }

    public static class Group {
        public String id, name;
    }

    public static class Video {
        public String id, title, remarks, createDate, thumbnailPath, filePath, groupId;
    }

    public static class App {
        public String versionCode, versionName, downurl, updateLog, size;
    }

    public static class Data {
        public boolean maintained;
        public List<User> users;
        public List<Group> userGroups, videoGroups;
        public List<Video> videos;
        public App app;
    }

    public static class PlayLog {
        public String videoId, userId;
        public List<String> uploads = new ArrayList<>(); // "type:playLongTime"
    }

    private static final String PASSWORD = "changeit";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer http;
    private static HttpsServer https;

    public static Data data;
    public static final Map<String, String> tokens = new HashMap<>(); // token -> user id
    public static final Set<String> stores = new HashSet<>(); // userId:videoId
    public static final Map<String, PlayLog> playLogs = new LinkedHashMap<>();
    public static final Map<String, String> smsCodes = new HashMap<>(); // no -> code

    /**
     * Starts both servers once and lays the seed data anew.
     */
    public static synchronized void start() throws Exception {
        reset();
        if (http != null) {
            return;
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/server.p12"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", new ApiServer());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    public static synchronized void reset() {
        data = GSON.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Data.class);
        tokens.clear();
        stores.clear();
        playLogs.clear();
        smsCodes.clear();
    }

    public static User user(String no) {
        for (User user : data.users) {
            if (user.no.equals(no)) {
                return user;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/videoFiles/")) {
                sendFile(exchange, path.substring("/videoFiles/".length()));
            } else if (path.startsWith("/mobile/app/")) {
                Map<String, String> params = params(exchange);
                Object answer;
                synchronized (ApiServer.class) {
                    answer = answer(exchange, path.substring("/mobile/app/".length()), params);
                }
                if (answer == null) {
                    send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static Object answer(HttpExchange exchange, String name, Map<String, String> p) {
        String token = exchange.getRequestHeaders().getFirst("token");
        User me = token == null ? null : userById(tokens.get(token));
        switch (name) {
            case "login": {
                User user = user(p.get("username"));
                if (user == null || !user.password.equals(p.get("password"))) {
                    return fail("工号或密码错误");
                }
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, user.id);
                exchange.getResponseHeaders().set("token", newToken);
                return ok("登录成功", "");
            }
            case "sendSMSCode": {
                User user = user(p.get("no"));
                if (user == null || !user.phone.equals(p.get("phone"))) {
                    return fail("工号与手机号不匹配");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(user.no, code);
                Map<String, String> object = new HashMap<>();
                object.put("codeNum", code);
                return ok("验证码已发送", object);
            }
            case "initPassword": {
                User user = user(p.get("no"));
                if (user == null || !user.phone.equals(p.get("phone"))) {
                    return fail("工号与手机号不匹配");
                }
                if (!String.valueOf(p.get("code")).equals(smsCodes.get(user.no))) {
                    return fail("验证码不正确");
                }
                user.password = "111111";
                smsCodes.remove(user.no);
                return ok("密码初始化成功", "");
            }
            case "getUserGroup":
                return ok("", data.userGroups);
            case "getVideoGroupList":
                return ok("", data.videoGroups);
            case "getVideoList":
                return videoList(p);
            case "getVideoInfo": {
                Video video = video(p.get("videoId"));
                if (video == null) {
                    return fail("视频不存在");
                }
                Map<String, Object> object = GSON.fromJson(GSON.toJson(video), Map.class);
                object.put("storeNum", stores.contains(p.get("storeUserId") + ":" + video.id) ? "1" : "0");
                return ok("", object);
            }
            case "updateApp":
                return data.app;
            default:
                break;
        }
        // 以下需要登录
        if (!Arrays.asList("getUser", "logout", "updatePassword", "saveUser", "saveStoreLog", "deleteStoreLog", "savePlayLog").contains(name)) {
            return null;
        }
        if (me == null) {
            Map<String, String> expired = fail("登录已失效，请重新登录");
            expired.put("code", "402");
            return expired;
        }
        switch (name) {
            case "getUser":
                return ok("", userInfo(me));
            case "logout":
                tokens.remove(token);
                return ok("退出成功", "");
            case "updatePassword":
                if (!me.password.equals(p.get("password"))) {
                    return fail("原密码错误");
                }
                me.password = p.get("newPassword");
                return ok("密码修改成功", "");
            case "saveUser":
                me.no = p.get("no");
                me.name = p.get("name");
                me.phone = p.get("phone");
                me.groupId = p.get("userGroupId");
                return ok("保存成功", userInfo(me));
            case "saveStoreLog":
            case "deleteStoreLog": {
                Video video = video(p.get("videoId"));
                if (video == null) {
                    return fail("视频不存在");
                }
                if (name.equals("saveStoreLog")) {
                    stores.add(me.id + ":" + video.id);
                    return ok("收藏成功", "");
                }
                stores.remove(me.id + ":" + video.id);
                return ok("取消收藏成功", "");
            }
            default: { // savePlayLog
                String id = p.get("id");
                PlayLog log;
                if (id == null || id.isEmpty()) {
                    id = String.valueOf(playLogs.size() + 1);
                    log = new PlayLog();
                    log.videoId = p.get("videoId");
                    log.userId = me.id;
                    playLogs.put(id, log);
                } else if ((log = playLogs.get(id)) == null) {
                    return fail("播放记录不存在");
                }
                log.uploads.add(p.get("type") + ":" + p.get("playLongTime"));
                return ok("", id);
            }
        }
    }

    private static Object videoList(Map<String, String> p) {
        String groupId = p.containsKey("groupId") ? p.get("groupId") : "";
        String title = p.containsKey("title") ? p.get("title") : "";
        List<Video> found = new ArrayList<>();
        for (Video video : data.videos) {
            if ((groupId.isEmpty() || groupId.equals(video.groupId)) && video.title.contains(title)) {
                found.add(video);
            }
        }
        Collections.sort(found, new Comparator<Video>() {
            @Override
            public int compare(Video a, Video b) {
                int byDate = a.createDate.compareTo(b.createDate);
                return byDate != 0 ? byDate : Integer.compare(Integer.parseInt(a.id), Integer.parseInt(b.id));
            }
        });
        if ("desc".equals(p.get("orderBy"))) {
            Collections.reverse(found);
        }
        int row = Math.max(1, number(p.get("row"), 10));
        int page = Math.max(1, number(p.get("page"), 1));
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("total", String.valueOf((found.size() + row - 1) / row));
        object.put("rows", found.subList(Math.min(found.size(), (page - 1) * row), Math.min(found.size(), page * row)));
        return ok(String.valueOf(data.maintained), object);
    }

    private static void sendFile(HttpExchange exchange, String file) throws IOException {
        String placeholder = null;
        for (Video video : data.videos) {
            if (file.equals(video.thumbnailPath)) {
                placeholder = "placeholder.png";
            } else if (file.equals(video.filePath)) {
                placeholder = "placeholder.mp4";
            }
        }
        if (data.app.downurl.endsWith("/" + file)) {
            placeholder = "placeholder.apk";
        }
        if (placeholder == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream in = ApiServer.class.getResourceAsStream(placeholder)) {
            send(exchange, 200, "application/octet-stream", read(in));
        }
    }

    private static Map<String, Object> userInfo(User user) {
        Map<String, Object> info = GSON.fromJson(GSON.toJson(user), Map.class);
        info.remove("password");
        Group group = group(data.userGroups, user.groupId);
        info.put("groupName", group == null ? "" : group.name);
        return info;
    }

    private static User userById(String id) {
        for (User user : data.users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static Video video(String id) {
        for (Video video : data.videos) {
            if (video.id.equals(id)) {
                return video;
            }
        }
        return null;
    }

    private static Group group(List<Group> groups, String id) {
        for (Group group : groups) {
            if (group.id.equals(id)) {
                return group;
            }
        }
        return null;
    }

    private static Map<String, Object> ok(String message, Object object) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "200");
        answer.put("message", message);
        answer.put("object", object);
        return answer;
    }

    private static Map<String, String> fail(String message) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("code", "500");
        answer.put("message", message);
        return answer;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String query : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (query == null || query.isEmpty()) {
                continue;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
