// Stand-in for the app's backend (not available here), for tests and the start command.
// An in-process HTTP server on 127.0.0.1 that keeps its state in memory and computes each answer
// from the request; the served data (countdown, news, seed posts) comes from /whv-data.json.
package com.dalmetro.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubBackend {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final List<String> LOGGED_HEADERS = List.of("Authorization", "X-Device-Id", "X-App-Id", "X-Device-License");
    private static final Pattern POPUP = Pattern.compile("/api/v2/whv/popup/([^/]+)/(impression|click)");
    private static final Pattern POST_ACTION = Pattern.compile("/api/v2/whv/community/posts/([^/]+)/(comments|like|report)");
    private static final Set<String> AI_PATHS = Set.of("trip-planner", "resume", "doc-scan", "interview", "contract-scan");

    private final HttpServer server;
    // Requests are answered side by side, so a slow answer does not hold back later ones.
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final List<Map<String, Object>> log = new ArrayList<>();
    private boolean failing;
    private String slowQuery;
    private long slowMs;

    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> phone
    private final Map<String, Membership> memberships = new HashMap<>(); // by phone
    private final Map<String, Integer> popupImpressions = new HashMap<>();
    private final Map<String, Integer> popupClicks = new HashMap<>();
    private final Map<String, Map<String, Object>> journeys = new HashMap<>();
    private final Map<String, List<Long>> simulatorTimes = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, List<Comment>> comments = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();     // postId -> user ids
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final Map<String, Integer> aiCalls = new HashMap<>();        // subject|date -> count
    private int nextId = 1;

    static final class User { String id, phone, password, username; }

    static final class Post {
        String id, category, employer, industry, location, country;
        Integer rating;
        Double hourlyWage;
        List<String> tags;
        String content, authorId, authorNickname;
        int likesCount, commentsCount;
        String createdAt, partnerType, travelDate;
        Double price;
        String itemCondition;
    }

    static final class Comment { String id, postId, authorId, authorNickname, content, createdAt; }

    private record Membership(Long expiryMs, String productId) {}

    private record Req(String method, String path, Map<String, String> query, JsonObject body, Headers headers) {}

    private StubBackend(int port) throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream("/whv-data.json")) {
            if (in == null) throw new IOException("whv-data.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("posts")) {
            Post p = GSON.fromJson(e, Post.class);
            posts.add(p);
            comments.put(p.id, new ArrayList<>());
            likes.put(p.id, new HashSet<>());
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            Comment c = GSON.fromJson(e, Comment.class);
            c.id = "c" + nextId++;
            comments.get(c.postId).add(c);
            findPost(c.postId).commentsCount++;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Test hook: gives the account with this phone a membership (null expiry and product clear it). */
    public synchronized void setMembership(String phone, Long expiryMs, String productId) {
        if (expiryMs == null && productId == null) memberships.remove(phone);
        else memberships.put(phone, new Membership(expiryMs, productId));
    }

    /** Test hook: while true every /api/v2/whv/ call answers HTTP 500 with an empty body. */
    public synchronized void setFailing(boolean failing) { this.failing = failing; }

    /** Test hook: a request whose query contains this text is answered delayMs late. */
    public synchronized void setSlow(String queryPart, long delayMs) {
        slowQuery = queryPart;
        slowMs = delayMs;
    }

    /** Test hook: every request so far (method, path, query, headers, body). */
    public synchronized List<Map<String, Object>> requests() { return new ArrayList<>(log); }

    private void exchange(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        int status = 200;
        Object reply;
        long delay;
        synchronized (this) {
            String rawQuery = ex.getRequestURI().getRawQuery();
            delay = slowQuery != null && rawQuery != null && rawQuery.contains(slowQuery) ? slowMs : 0;
            Map<String, String> headers = new LinkedHashMap<>();
            for (String h : LOGGED_HEADERS) {
                String v = ex.getRequestHeaders().getFirst(h);
                if (v != null) headers.put(h, v);
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("method", ex.getRequestMethod());
            entry.put("path", path);
            entry.put("query", ex.getRequestURI().getRawQuery());
            entry.put("headers", headers);
            entry.put("body", body);
            log.add(entry);
            if (failing && path.startsWith("/api/v2/whv/")) {
                reply = null;
                status = 500;
            } else {
                JsonObject json = null;
                try {
                    JsonElement parsed = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
                    if (parsed.isJsonObject()) json = parsed.getAsJsonObject();
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null) {
                    reply = fail("请求体不是 JSON 对象");
                    status = 400;
                } else {
                    try {
                        reply = route(new Req(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), json, ex.getRequestHeaders()));
                    } catch (RuntimeException e) {
                        // Wrongly typed fields (a text where a number belongs) end here.
                        reply = fail("请求参数无效");
                        status = 400;
                    }
                    if (reply == null) {
                        reply = fail("接口不存在");
                        status = 404;
                    }
                }
            }
        }
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] out = reply == null ? new byte[0] : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Req r) {
        String p = r.path();
        boolean get = r.method().equals("GET"), post = r.method().equals("POST");
        if (p.startsWith("/api/android/unlock/")) return fail("设备未授权");
        if (post && p.startsWith("/api/v2/whv/ai/") && AI_PATHS.contains(p.substring("/api/v2/whv/ai/".length()))) {
            return ai(r, p.substring("/api/v2/whv/ai/".length()));
        }
        Matcher m = POPUP.matcher(p);
        if (post && m.matches()) return popupCount(m.group(1), m.group(2));
        m = POST_ACTION.matcher(p);
        if (m.matches()) {
            Post target = findPost(m.group(1));
            String action = m.group(2);
            if (get && action.equals("comments")) return target == null ? fail("帖子不存在") : listComments(target, r);
            if (!post) return null;
            if (target == null) return fail("帖子不存在");
            if (action.equals("comments")) return addComment(target, r);
            if (action.equals("like")) return toggleLike(target, r);
            return report(target, r);
        }
        switch (r.method() + " " + p) {
            case "GET /api/v2/whv/config": return reply("config", data.get("config"));
            case "GET /api/v2/whv/release-notes": {
                Map<String, Object> out = ok();
                data.getAsJsonObject("releaseNotes").entrySet().forEach(e -> out.put(e.getKey(), e.getValue()));
                return out;
            }
            case "GET /api/v2/whv/popup": return reply("data", data.get("popup"));
            case "GET /api/v2/whv/countdown": return countdown();
            case "GET /api/v2/whv/news": return news(r);
            case "GET /api/v2/whv/journey/progress": return journeyGet(r);
            case "POST /api/v2/whv/journey/progress": return journeyPost(r);
            case "POST /api/v2/whv/simulator/submit": return simulatorSubmit(r);
            case "GET /api/v2/whv/community/posts": return listPosts(r);
            case "POST /api/v2/whv/community/create": return createPost(r);
            case "POST /api/v2/auth/register": return register(r);
            case "POST /api/v2/auth/login": return login(r);
            case "POST /api/v2/auth/delete": return deleteAccount(r);
            case "GET /api/v2/whv/membership/status": return membershipStatus(r);
            case "GET /api/v2/whv/ai/quota": return quota(r);
            case "POST /api/v2/whv/assessment/evaluate": return StubAi.assessment(r.body(), data.getAsJsonObject("countdown"));
            case "POST /api/v2/whv/reviews": return addReview(r);
            default: return null;
        }
    }

    // ── Popup, countdown, news ─────────────────────────────────────────────────

    private Object popupCount(String id, String kind) {
        JsonElement popup = data.get("popup");
        if (popup == null || popup.isJsonNull() || !id.equals(str(popup.getAsJsonObject(), "id"))) return fail("弹窗不存在");
        Map<String, Integer> counts = kind.equals("click") ? popupClicks : popupImpressions;
        counts.merge(id, 1, Integer::sum);
        Map<String, Object> out = ok();
        out.put("impressions", popupImpressions.getOrDefault(id, 0));
        out.put("clicks", popupClicks.getOrDefault(id, 0));
        return out;
    }

    private Object countdown() {
        JsonObject cd = data.getAsJsonObject("countdown").deepCopy();
        Instant now = Instant.now();
        JsonObject au = cd.getAsJsonObject("au");
        String auStatus = now.isBefore(instant(au, "registrationStart")) ? "upcoming"
            : now.isBefore(instant(au, "registrationEnd")) ? "open"
            : now.isBefore(instant(au, "selectionEnd")) ? "selecting" : "closed";
        au.addProperty("status", auStatus);
        JsonObject nz = cd.getAsJsonObject("nz");
        nz.addProperty("status", now.isBefore(instant(nz, "nextOpen")) ? "upcoming" : "open");
        return reply("data", cd);
    }

    private Object news(Req r) {
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonArray("news").forEach(e -> all.add(e.getAsJsonObject()));
        all.sort(Comparator.comparing((JsonObject o) -> str(o, "publishedAt")).reversed());
        Map<String, Object> out = reply("data", page(all, r, 10));
        out.put("total", all.size());
        return out;
    }

    // ── Journey and simulator ──────────────────────────────────────────────────

    private Object journeyGet(Req r) {
        String subject = subject(r);
        if (subject == null) return fail("缺少用户或设备标识");
        Map<String, Object> saved = journeys.getOrDefault(subject, Map.of("completedIds", List.of()));
        return reply("data", saved);
    }

    private Object journeyPost(Req r) {
        String subject = subject(r);
        if (subject == null) return fail("缺少用户或设备标识");
        JsonElement ids = r.body().get("completedIds");
        if (ids == null || !ids.isJsonArray()) return fail("completedIds 必须是数组");
        Set<String> sorted = new TreeSet<>();
        ids.getAsJsonArray().forEach(e -> sorted.add(e.getAsString()));
        Map<String, Object> saved = new LinkedHashMap<>();
        saved.put("completedIds", new ArrayList<>(sorted));
        saved.put("country", str(r.body(), "country"));
        journeys.put(subject, saved);
        return ok();
    }

    private Object simulatorSubmit(Req r) {
        String country = str(r.body(), "country");
        Long timeMs = r.body().has("timeMs") && r.body().get("timeMs").isJsonPrimitive() ? r.body().get("timeMs").getAsLong() : null;
        if (!"au".equals(country) && !"nz".equals(country)) return fail("country 必须是 au 或 nz");
        if (timeMs == null || timeMs <= 0) return fail("timeMs 必须大于 0");
        List<Long> times = simulatorTimes.computeIfAbsent(country, k -> new ArrayList<>());
        times.add(timeMs);
        long faster = times.stream().filter(t -> t < timeMs).count();
        int total = times.size();
        int rank = (int) faster + 1;
        Map<String, Object> rankData = new LinkedHashMap<>();
        rankData.put("rank", rank);
        rankData.put("totalPlayers", total);
        // Share of the other players who were slower; a lone player beats everyone.
        long slower = times.stream().filter(t -> t > timeMs).count();
        rankData.put("percentile", total == 1 ? 100 : (int) Math.round(100.0 * slower / (total - 1)));
        rankData.put("averageTimeMs", Math.round(times.stream().mapToLong(Long::longValue).average().orElse(0)));
        return reply("data", rankData);
    }

    // ── Community ──────────────────────────────────────────────────────────────

    private Object listPosts(Req r) {
        String category = blankToNull(r.query().get("category"));
        String country = blankToNull(r.query().get("country"));
        List<Post> found = new ArrayList<>();
        for (Post p : posts) {
            if ((category == null || category.equals(p.category)) && (country == null || country.equalsIgnoreCase(p.country))) found.add(p);
        }
        found.sort(Comparator.comparing((Post p) -> p.createdAt).reversed());
        Map<String, Object> out = reply("data", page(found, r, 20));
        out.put("total", found.size());
        out.put("page", intParam(r, "page", 1));
        return out;
    }

    private Object createPost(Req r) {
        User user = user(r);
        if (user == null) return fail("请先登录");
        Post p = GSON.fromJson(r.body(), Post.class);
        if (p.category == null || !Set.of("review", "partner", "market").contains(p.category)) return fail("category 必须是 review、partner 或 market");
        if (p.content == null || p.content.isBlank()) return fail("内容不能为空");
        if (p.category.equals("review")) {
            if (p.employer == null || p.employer.isBlank()) return fail("请填写雇主名称");
            if (p.rating == null || p.rating < 1 || p.rating > 5) return fail("评分必须在 1 到 5 之间");
        }
        p.id = "p" + (posts.size() + 1);
        p.content = p.content.trim();
        p.country = p.country == null ? null : p.country.toLowerCase();
        p.authorId = user.id;
        p.authorNickname = nickname(user);
        p.likesCount = 0;
        p.commentsCount = 0;
        p.createdAt = now();
        posts.add(p);
        comments.put(p.id, new ArrayList<>());
        likes.put(p.id, new HashSet<>());
        return reply("postId", p.id);
    }

    private Object listComments(Post post, Req r) {
        return reply("data", page(comments.get(post.id), r, 20));
    }

    private Object addComment(Post post, Req r) {
        User user = user(r);
        if (user == null) return fail("请先登录");
        String content = str(r.body(), "content");
        if (content == null || content.isBlank()) return fail("评论不能为空");
        Comment c = new Comment();
        c.id = "c" + nextId++;
        c.postId = post.id;
        c.authorId = user.id;
        c.authorNickname = nickname(user);
        c.content = content.trim();
        c.createdAt = now();
        comments.get(post.id).add(c);
        post.commentsCount++;
        return reply("commentId", c.id);
    }

    private Object toggleLike(Post post, Req r) {
        User user = user(r);
        if (user == null) return fail("请先登录");
        Set<String> likedBy = likes.get(post.id);
        boolean liked = likedBy.add(user.id);
        if (!liked) likedBy.remove(user.id);
        post.likesCount += liked ? 1 : -1;
        Map<String, Object> like = new LinkedHashMap<>();
        like.put("liked", liked);
        like.put("likesCount", post.likesCount);
        return reply("data", like);
    }

    private Object report(Post post, Req r) {
        String reason = str(r.body(), "reason");
        if (reason == null || reason.isBlank()) return fail("请填写举报原因");
        User user = user(r);
        reports.add(Map.of("postId", post.id, "reason", reason.trim(), "by", user != null ? user.id : String.valueOf(subject(r))));
        Map<String, Object> out = ok();
        out.put("message", "举报已收到");
        return out;
    }

    // ── Accounts, membership, quota, reviews ───────────────────────────────────

    private Object register(Req r) {
        String phone = trimmed(str(r.body(), "phone"));
        String password = str(r.body(), "password");
        if (phone == null) return fail("请输入手机号");
        if (password == null || password.length() < 6) return fail("密码至少 6 位");
        if (usersByPhone.containsKey(phone)) return fail("该手机号已注册");
        User u = new User();
        u.id = "u" + nextId++;
        u.phone = phone;
        u.password = password;
        u.username = trimmed(str(r.body(), "username"));
        usersByPhone.put(phone, u);
        return session(u, "注册成功");
    }

    private Object login(Req r) {
        User u = usersByPhone.get(trimmed(str(r.body(), "phone")));
        if (u == null || !u.password.equals(str(r.body(), "password"))) return fail("手机号或密码错误");
        return session(u, "登录成功");
    }

    private Object session(User u, String message) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.phone);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", u.id);
        user.put("username", u.username);
        user.put("phone", u.phone);
        Map<String, Object> out = ok();
        out.put("message", message);
        out.put("token", token);
        out.put("user", user);
        return out;
    }

    private Object deleteAccount(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        usersByPhone.remove(u.phone);
        tokens.values().removeIf(u.phone::equals);
        Map<String, Object> out = ok();
        out.put("message", "账号已注销");
        return out;
    }

    private Object membershipStatus(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        Membership m = memberships.getOrDefault(u.phone, new Membership(null, null));
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("expiryMs", m.expiryMs());
        status.put("productId", m.productId());
        return reply("data", status);
    }

    private Object quota(Req r) {
        String subject = subject(r);
        if (subject == null) return fail("缺少用户或设备标识");
        User u = user(r);
        Membership m = u == null ? null : memberships.get(u.phone);
        boolean gold = m != null && m.productId() != null && (m.expiryMs() == null || m.expiryMs() > System.currentTimeMillis());
        int limit = gold ? 20 : 1;
        Map<String, Object> out = ok();
        out.put("remaining", Math.max(0, limit - aiCalls.getOrDefault(subject + "|" + LocalDate.now(), 0)));
        out.put("dailyLimit", limit);
        out.put("tier", gold ? "gold" : "free");
        return out;
    }

    private Object ai(Req r, String kind) {
        // The quota's daily limit holds: no AI call once the caller has none left today.
        if (quota(r) instanceof Map<?, ?> q && Integer.valueOf(0).equals(q.get("remaining"))) return fail("今日 AI 次数已用完");
        Map<String, Object> out = switch (kind) {
            case "trip-planner" -> StubAi.tripPlan(r.body());
            case "resume" -> StubAi.resume(r.body());
            case "doc-scan" -> StubAi.docScan(r.body());
            case "interview" -> StubAi.interview(r.body());
            default -> StubAi.contractScan(r.body());
        };
        if (Boolean.TRUE.equals(out.get("success"))) countAiCall(r);
        return out;
    }

    private void countAiCall(Req r) {
        String subject = subject(r);
        if (subject != null) aiCalls.merge(subject + "|" + LocalDate.now(), 1, Integer::sum);
    }

    private Object addReview(Req r) {
        String content = str(r.body(), "content");
        if (content == null || content.isBlank()) return fail("评价内容不能为空");
        reviews.add(r.body());
        Map<String, Object> out = ok();
        out.put("message", "感谢你的评价");
        return out;
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private User user(Req r) {
        String auth = r.headers().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String phone = tokens.get(auth.substring("Bearer ".length()).trim());
        return phone == null ? null : usersByPhone.get(phone);
    }

    /** The signed-in user, or else the device, that owns per-caller state. */
    private String subject(Req r) {
        User u = user(r);
        if (u != null) return "user:" + u.id;
        String device = trimmed(r.headers().getFirst("X-Device-Id"));
        return device == null ? null : "device:" + device;
    }

    private static String nickname(User u) {
        return u.username != null ? u.username : "用户" + u.phone.substring(Math.max(0, u.phone.length() - 4));
    }

    private Post findPost(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    private static <T> List<T> page(List<T> all, Req r, int defaultLimit) {
        int page = Math.max(1, intParam(r, "page", 1));
        int limit = Math.max(1, intParam(r, "limit", defaultLimit));
        int from = (int) Math.min(all.size(), (long) (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static int intParam(Req r, String name, int fallback) {
        try {
            return Integer.parseInt(r.query().getOrDefault(name, ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Instant instant(JsonObject o, String key) { return OffsetDateTime.parse(str(o, key)).toInstant(); }

    private static String now() { return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(); }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static String trimmed(String s) { return s == null || s.isBlank() ? null : s.trim(); }

    private static String blankToNull(String s) { return s == null || s.isBlank() ? null : s; }

    static Map<String, Object> ok() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("message", null);
        return out;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", false);
        out.put("message", message);
        return out;
    }

    static Map<String, Object> reply(String key, Object value) {
        Map<String, Object> out = ok();
        out.put(key, value);
        return out;
    }
}
