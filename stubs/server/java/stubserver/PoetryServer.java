/*
 * Stand-in for the app's backend: the servlets it posts forms to under .../protery/servlet/NAME,
 * plus the head images, scene pictures and apk those answers point at. A small HTTP server on the
 * JDK's com.sun.net.httpserver, working on in-memory data seeded from stubserver/seed.json (class
 * path). Compiled with the test sources only, never into the app; tests and the start run it
 * in-process and point the app at it with the system property readpoetry.server.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class PoetryServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String EXPIRED = "登录已过期，请重新登录";

    private final HttpServer http;
    private final String base;
    private final Seed seed;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Set<String> follows = new LinkedHashSet<>();   // "userId:authorId"
    private final List<int[]> collects = new ArrayList<>();      // {userId, poetryId}, oldest first
    private final List<String[]> feedback = new ArrayList<>();   // {userId, content}
    private final Map<String, byte[]> images = new HashMap<>();  // name -> PNG/JPEG bytes
    private final Map<String, BiFunction<Map<String, String>, User, Object>> servlets = new HashMap<>();
    private final Set<String> open = Set.of("GetLogin", "ThirdPartLogin", "Register",
            "GetFindPoetry", "GetPoetryDetail", "GetVersion");
    private int nextId = 1000;

    /** Binds 127.0.0.1 on a free port, starts serving and returns the running server. */
    public static PoetryServer start() {
        try {
            return new PoetryServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", the value for the system property readpoetry.server. */
    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    private PoetryServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        try (Reader r = new InputStreamReader(PoetryServer.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, Seed.class);
        }
        for (User u : seed.users) {
            u.pic = pics(u.pic);
        }
        for (Scene sc : seed.scenes) {
            sc.pics = pics(sc.pics);
        }
        for (int[] f : seed.follows) {
            follows.add(f[0] + ":" + f[1]);
        }
        collects.addAll(List.of(seed.collects));
        mapServlets();
        http.createContext("/", this::handle);
        http.start();
    }

    private void mapServlets() {
        servlets.put("GetLogin", this::getLogin);
        servlets.put("ThirdPartLogin", this::thirdPartLogin);
        servlets.put("Register", this::register);
        servlets.put("UpdateAccount", this::updateAccount);
        servlets.put("UpdatePassword", this::updatePassword);
        servlets.put("UpdatePersonInfo", this::updatePersonInfo);
        servlets.put("UpdateHeadIcon", this::updateHeadIcon);
        servlets.put("GetLogout", this::getLogout);
        servlets.put("GetPoetryList", (p, me) -> ok("item", page(poemItems(seed.poems), p)));
        servlets.put("GetPoetryDayBest", this::getPoetryDayBest);
        servlets.put("GetPoetRank", this::getPoetRank);
        servlets.put("AddGood", this::addGood);
        servlets.put("AddCollect", this::addCollect);
        servlets.put("WritePoetry", this::writePoetry);
        servlets.put("GetFindPoetry", this::getFindPoetry);
        servlets.put("GetPoetryDetail", this::getPoetryDetail);
        servlets.put("GetAuthorList", this::getAuthorList);
        servlets.put("GetAuthorDesc", this::getAuthorDesc);
        servlets.put("GetConditionList", (p, me) -> ok("item", page(sceneItems(seed.scenes), p)));
        servlets.put("AddCondition", this::addCondition);
        servlets.put("GetConditionReplyList", this::getConditionReplyList);
        servlets.put("AddCondtionReply", this::addCondtionReply);
        servlets.put("GetAttationList", this::getAttationList);
        servlets.put("GetHomeIsAttation", (p, me) ->
                object("code", follows.contains(me.userId + ":" + p.get("authorId")) ? "1" : "2"));
        servlets.put("AddAttation", this::addAttation);
        servlets.put("GetHomePoetryList", this::getHomePoetryList);
        servlets.put("GetHomeConditionList", this::getHomeConditionList);
        servlets.put("GetCollectList", this::getCollectList);
        servlets.put("GetCollectDetail", this::getCollectDetail);
        servlets.put("SearchContent", this::searchContent);
        servlets.put("SearchPeople", this::searchPeople);
        servlets.put("GetSysNotify", (p, me) -> ok("item", page(seed.notices, p)));
        servlets.put("FedBack", this::fedBack);
        servlets.put("GetVersion", this::getVersion);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String type = "application/json;charset=UTF-8";
            byte[] body = null;
            if (path.startsWith("/protery/servlet/")) {
                BiFunction<Map<String, String>, User, Object> servlet = servlets.get(path.substring(17));
                if (servlet != null) {
                    Object answer;
                    synchronized (this) {
                        answer = call(path.substring(17), servlet, form(ex));
                    }
                    body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/protery/images/") && path.endsWith(".png")) {
                synchronized (this) {
                    body = image(path.substring(16, path.length() - 4));
                }
                type = body.length > 0 && body[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
            } else if (path.equals("/protery/apk/" + seed.version.apk + ".apk")) {
                body = apk();
                type = "application/vnd.android.package-archive";
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Every servlet outside {@link #open} needs a live tokenId that belongs to the posted userId. */
    private Object call(String name, BiFunction<Map<String, String>, User, Object> servlet, Map<String, String> p) {
        User me = null;
        if (!open.contains(name)) {
            Integer uid = tokens.get(p.get("tokenId"));
            if (uid == null || !String.valueOf(uid).equals(p.get("userId"))) {
                return fail(EXPIRED);
            }
            me = user(uid);
        }
        return servlet.apply(p, me);
    }

    /** The form (application/x-www-form-urlencoded, UTF-8) from the query and the body; missing fields read "". */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- accounts

    private Object getLogin(Map<String, String> p, User me) {
        String name = p.get("username");
        for (User u : seed.users) {
            if (!name.isEmpty() && (name.equals(u.account) || name.equals(u.phone))) {
                return u.password.isEmpty() || !u.password.equals(p.get("password")) ? fail("密码错误") : signIn(u);
            }
        }
        return fail("该账号不存在");
    }

    /** Finds the user of openId + type ("0" QQ, "1" Weibo), or creates one from the posted profile. */
    private Object thirdPartLogin(Map<String, String> p, User me) {
        if (p.get("openId").isEmpty()) {
            return fail("登录失败，请稍后重试");
        }
        for (User u : seed.users) {
            if (p.get("openId").equals(u.openId) && p.get("type").equals(u.type)) {
                return signIn(u);
            }
        }
        User u = newUser();
        u.openId = p.get("openId");
        u.type = p.get("type");
        u.nick = p.get("nickName");
        u.sex = p.get("sex");
        return signIn(u);
    }

    private Object register(Map<String, String> p, User me) {
        if (p.get("account").isEmpty() || p.get("password").isEmpty()) {
            return fail("账号和密码不能为空");
        }
        if (accountTaken(p.get("account"))) {
            return fail("该账号已被注册");
        }
        User u = newUser();
        u.account = p.get("account");
        u.password = p.get("password");
        return ok();
    }

    private Object updateAccount(Map<String, String> p, User me) {
        String account = p.get("account");
        if (account.isEmpty()) {
            return fail("账号不能为空");
        }
        if (!account.equals(me.account) && accountTaken(account)) {
            return fail("该账号已被注册");
        }
        me.account = account;
        return ok();
    }

    /** A user with a password must give it as oldPwd; a third-party user without one sets it freely. */
    private Object updatePassword(Map<String, String> p, User me) {
        if (p.get("newPwd").isEmpty()) {
            return fail("密码不能为空");
        }
        if (!me.password.isEmpty() && !me.password.equals(p.get("oldPwd"))) {
            return fail("原密码错误");
        }
        me.password = p.get("newPwd");
        return ok();
    }

    /** Changes whichever of nick, desc, address the form carries. */
    private Object updatePersonInfo(Map<String, String> p, User me) {
        me.nick = p.getOrDefault("nick", me.nick);
        me.desc = p.getOrDefault("desc", me.desc);
        me.address = p.getOrDefault("address", me.address);
        return ok();
    }

    /** Field "pic": Base64 of the image bytes; answers the new picUrl, served by this server. */
    private Object updateHeadIcon(Map<String, String> p, User me) {
        byte[] bytes = decode(p.get("pic"));
        if (bytes == null) {
            return fail("头像上传失败，请重新选择图片");
        }
        String name = "head" + me.userId + "v" + nextId++;
        images.put(name, bytes);
        me.pic = pics(name);
        return ok("picUrl", me.pic);
    }

    private Object getLogout(Map<String, String> p, User me) {
        tokens.remove(p.get("tokenId"));
        return ok();
    }

    private Object signIn(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return ok("tokenId", token, "userinfo", List.of(object("userId", text(u.userId), "nick", u.nick,
                "account", u.account, "password", u.password, "desc", u.desc, "regist", u.regist,
                "picUrl", u.pic, "sex", u.sex, "address", u.address, "phone", u.phone)));
    }

    /** A new user gets a generated head image at this server's address. */
    private User newUser() {
        User u = new User();
        u.userId = nextId++;
        u.regist = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        u.pic = pics("head" + u.userId);
        seed.users.add(u);
        return u;
    }

    private boolean accountTaken(String account) {
        return seed.users.stream().anyMatch(u -> account.equals(u.account));
    }

    // ---------------------------------------------------------------- user poems

    /** The poems with the most likes and collects first. */
    private Object getPoetryDayBest(Map<String, String> p, User me) {
        List<Poem> best = new ArrayList<>(seed.poems);
        best.sort(Comparator.comparingInt(x -> -(x.good + x.save)));
        return ok("item", page(poemItems(best), p));
    }

    /** Users ranked by how many poems they published. */
    private Object getPoetRank(Map<String, String> p, User me) {
        List<User> rank = new ArrayList<>(seed.users);
        rank.sort(Comparator.comparingInt(u -> -poemsOf(u.userId).size()));
        List<Object> items = new ArrayList<>();
        for (User u : rank) {
            items.add(poetItem(u));
        }
        return ok("item", page(items, p));
    }

    private Object addGood(Map<String, String> p, User me) {
        Poem x = poem(p.get("poetryId"));
        if (x == null) {
            return fail("该诗歌不存在");
        }
        x.good++;
        return ok("good", text(x.good));
    }

    private Object addCollect(Map<String, String> p, User me) {
        Poem x = poem(p.get("poetryId"));
        if (x == null) {
            return fail("该诗歌不存在");
        }
        for (int[] c : collects) {
            if (c[0] == me.userId && c[1] == x.id) {
                return fail("您已经收藏过该诗歌");
            }
        }
        collects.add(new int[]{me.userId, x.id});
        x.save++;
        return ok("save", text(x.save));
    }

    /** Fields title, content, author, time, address; the author shown later is the user's current nick. */
    private Object writePoetry(Map<String, String> p, User me) {
        if (p.get("title").trim().isEmpty() || p.get("content").trim().isEmpty()) {
            return fail("标题和内容不能为空");
        }
        Poem x = new Poem();
        x.id = nextId++;
        x.userId = me.userId;
        x.title = p.get("title");
        x.content = p.get("content");
        x.time = p.get("time").isEmpty() ? now() : p.get("time");
        x.address = p.get("address");
        seed.poems.add(0, x);
        return ok("poetryId", text(x.id));
    }

    private Object getHomePoetryList(Map<String, String> p, User me) {
        List<Object> items = new ArrayList<>();
        for (Poem x : poemsOf(num(p.get("id"), -1))) {
            items.add(collectItem(x));
        }
        return ok("item", page(items, p));
    }

    private Object getCollectList(Map<String, String> p, User me) {
        List<Object> items = new ArrayList<>();
        for (int[] c : collects) {
            Poem x = poem(text(c[1]));
            if (c[0] == me.userId && x != null) {
                items.add(0, collectItem(x));
            }
        }
        return ok("item", page(items, p));
    }

    private Object getCollectDetail(Map<String, String> p, User me) {
        Poem x = poem(p.get("poetryId"));
        if (x == null) {
            return fail("该诗歌不存在");
        }
        return ok("collectDetail", object("title", x.title, "author", user(x.userId).nick, "content", x.content,
                "address", x.address, "time", x.time, "id", x.id));
    }

    private Object searchContent(Map<String, String> p, User me) {
        String key = p.get("keyword");
        List<Object> items = new ArrayList<>();
        for (Poem x : seed.poems) {
            if (!key.isEmpty() && (x.title.contains(key) || x.content.contains(key))) {
                items.add(object("title", x.title, "author", user(x.userId).nick, "id", text(x.id)));
            }
        }
        return ok("item", page(items, p));
    }

    private List<Object> poemItems(List<Poem> poems) {
        List<Object> items = new ArrayList<>();
        for (Poem x : poems) {
            items.add(object("id", text(x.id), "title", x.title, "content", x.content, "save", text(x.save),
                    "good", text(x.good), "author", user(x.userId).nick, "address", x.address,
                    "time", x.time, "publishId", text(x.userId)));
        }
        return items;
    }

    private Map<String, Object> collectItem(Poem x) {
        String nick = user(x.userId).nick;
        return object("author", nick, "nick", nick, "title", x.title, "poetryId", text(x.id));
    }

    private List<Poem> poemsOf(int userId) {
        List<Poem> list = new ArrayList<>();
        for (Poem x : seed.poems) {
            if (x.userId == userId) {
                list.add(x);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- poets, follows, people

    private Object getAttationList(Map<String, String> p, User me) {
        List<Object> items = new ArrayList<>();
        for (User u : seed.users) {
            if (follows.contains(me.userId + ":" + u.userId)) {
                items.add(poetItem(u));
            }
        }
        return ok("item", page(items, p));
    }

    /** type "1" follows authorId, "0" unfollows. */
    private Object addAttation(Map<String, String> p, User me) {
        User u = user(num(p.get("authorId"), -1));
        if (u == null) {
            return fail("该诗人不存在");
        }
        if ("1".equals(p.get("type"))) {
            follows.add(me.userId + ":" + u.userId);
        } else {
            follows.remove(me.userId + ":" + u.userId);
        }
        return ok();
    }

    private Object searchPeople(Map<String, String> p, User me) {
        String key = p.get("keyword");
        List<Object> items = new ArrayList<>();
        for (User u : seed.users) {
            if (!key.isEmpty() && u.nick.contains(key)) {
                items.add(object("nick", u.nick, "pic", u.pic, "id", text(u.userId)));
            }
        }
        return ok("item", page(items, p));
    }

    /** An empty desc is left out, so the poet lists show nothing instead of "()". */
    private Map<String, Object> poetItem(User u) {
        return object("desc", u.desc.isEmpty() ? null : u.desc, "nick", u.nick, "pic", u.pic, "address", u.address,
                "authorId", text(u.userId), "id", text(u.userId), "num", text(poemsOf(u.userId).size()));
    }

    // ---------------------------------------------------------------- classical poems and authors

    /** Filters: author (author id), area ("0" China, "1" abroad), type ("0" ancient, "1" modern). */
    private Object getFindPoetry(Map<String, String> p, User me) {
        List<Object> items = new ArrayList<>();
        for (Classic c : seed.classics) {
            Author a = author(text(c.authorId));
            if ((p.get("author").isEmpty() || p.get("author").equals(text(a.id)))
                    && (p.get("area").isEmpty() || p.get("area").equals(a.area))
                    && (p.get("type").isEmpty() || p.get("type").equals(a.type))) {
                items.add(classicItem(c));
            }
        }
        return ok("item", page(items, p));
    }

    private Object getPoetryDetail(Map<String, String> p, User me) {
        for (Classic c : seed.classics) {
            if (p.get("poetryId").equals(text(c.id))) {
                return ok("item", List.of(classicItem(c)));
            }
        }
        return fail("该诗歌不存在");
    }

    /** AuthorEntity: AuthorBean items ordered by pinyi. */
    private Object getAuthorList(Map<String, String> p, User me) {
        List<Author> sorted = new ArrayList<>(seed.authors);
        sorted.sort(Comparator.comparing(a -> a.pinyi));
        List<Object> items = new ArrayList<>();
        for (Author a : sorted) {
            items.add(object("author", a.author, "pinyi", a.pinyi, "id", text(a.id)));
        }
        return ok("item", items);
    }

    private Object getAuthorDesc(Map<String, String> p, User me) {
        Author a = author(p.get("authorId"));
        if (a == null) {
            return fail("该作者不存在");
        }
        return ok("author", object("authorId", text(a.id), "authorName", a.author, "authorDesc", a.desc,
                "area", a.area, "type", a.type));
    }

    /** "collect" is the poem's collect count (no user is posted here). */
    private Map<String, Object> classicItem(Classic c) {
        Author a = author(text(c.authorId));
        return object("title", c.title, "author", a.author, "content", c.content, "type", a.type, "area", a.area,
                "poetryId", text(c.id), "authorId", text(a.id), "collect", text(c.collect));
    }

    // ---------------------------------------------------------------- scenes and replies

    /**
     * Fields nick, address, content, url (picture URLs joined by "-", "" for none); shown with the user's current nick and head.
     * Field "pic": each picture's Base64 joined by "-"; they are stored and served here.
     */
    private Object addCondition(Map<String, String> p, User me) {
        List<byte[]> pictures = new ArrayList<>();
        for (String b64 : p.getOrDefault("pic", "").split("-")) {
            byte[] bytes = decode(b64);
            if (!b64.isEmpty() && bytes == null) {
                return fail("图片上传失败，请重新选择图片");
            }
            if (bytes != null) {
                pictures.add(bytes);
            }
        }
        if (p.get("content").trim().isEmpty() && p.get("url").isEmpty() && pictures.isEmpty()) {
            return fail("内容不能为空");
        }
        Scene sc = new Scene();
        sc.id = nextId++;
        sc.userId = me.userId;
        sc.address = p.get("address");
        sc.content = p.get("content");
        sc.pics = p.get("url");
        List<String> names = new ArrayList<>();
        for (byte[] bytes : pictures) {
            String name = "scene" + sc.id + "p" + names.size();
            images.put(name, bytes);
            names.add(name);
        }
        if (!names.isEmpty()) {
            sc.pics = pics(String.join("-", names));
        }
        sc.time = now();
        seed.scenes.add(0, sc);
        return ok("id", sc.id);
    }

    private Object getConditionReplyList(Map<String, String> p, User me) {
        List<Object> items = new ArrayList<>();
        for (Reply r : seed.replies) {
            if (p.get("conditionId").equals(text(r.conditionId))) {
                User u = user(r.userId);
                items.add(object("nick", u.nick, "userid", text(u.userId), "content", r.content, "url", u.pic,
                        "id", text(r.id), "replyId", text(r.conditionId)));
            }
        }
        return ok("item", page(items, p));
    }

    /** Field replyid is the scene's id; the reply shows the user's current nick and head image. */
    private Object addCondtionReply(Map<String, String> p, User me) {
        if (seed.scenes.stream().noneMatch(sc -> p.get("replyid").equals(text(sc.id)))) {
            return fail("该情景不存在");
        }
        if (p.get("content").trim().isEmpty()) {
            return fail("回复内容不能为空");
        }
        Reply r = new Reply();
        r.id = nextId++;
        r.conditionId = num(p.get("replyid"), -1);
        r.userId = me.userId;
        r.content = p.get("content");
        seed.replies.add(r);
        return ok("id", text(r.id));
    }

    private Object getHomeConditionList(Map<String, String> p, User me) {
        List<Scene> list = new ArrayList<>();
        for (Scene sc : seed.scenes) {
            if (p.get("id").equals(text(sc.userId))) {
                list.add(sc);
            }
        }
        return ok("item", page(sceneItems(list), p));
    }

    private List<Object> sceneItems(List<Scene> scenes) {
        List<Object> items = new ArrayList<>();
        for (Scene sc : scenes) {
            User u = user(sc.userId);
            items.add(object("id", sc.id, "userId", text(u.userId), "nick", u.nick, "address", sc.address,
                    "picUrl", u.pic, "content", sc.content, "url", sc.pics, "time", sc.time));
        }
        return items;
    }

    // ---------------------------------------------------------------- feedback, version

    private Object fedBack(Map<String, String> p, User me) {
        if (p.get("content").trim().isEmpty()) {
            return fail("反馈内容不能为空");
        }
        feedback.add(new String[]{text(me.userId), p.get("content")});
        return ok();
    }

    private Object getVersion(Map<String, String> p, User me) {
        Version v = seed.version;
        return ok("content", object("code", v.code, "date", v.date, "url", base + "/protery/apk/" + v.apk + ".apk",
                "id", v.id, "remark", v.remark));
    }

    /** A small zip standing in for the new version's apk. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write(("读诗 " + seed.version.code + " " + seed.version.remark).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- pictures

    /** Picture names joined by "-" to this server's picture URLs (URLs here never hold a "-"). */
    private String pics(String names) {
        List<String> urls = new ArrayList<>();
        for (String name : names.split("-")) {
            if (!name.isEmpty()) {
                urls.add(base + "/protery/images/" + name + ".png");
            }
        }
        return String.join("-", urls);
    }

    /** Uploaded bytes, or a 64x64 PNG in a colour taken from the name. */
    private byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(n.hashCode() & 0x7F7F7F | 0x404040));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    /** Base64 (line breaks allowed) to bytes; null when empty or not Base64. */
    private static byte[] decode(String b64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(b64);
            return b.length > 0 ? b : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- small helpers

    private User user(int id) {
        return seed.users.stream().filter(u -> u.userId == id).findFirst().orElse(null);
    }

    private Poem poem(String id) {
        return seed.poems.stream().filter(x -> text(x.id).equals(id)).findFirst().orElse(null);
    }

    private Author author(String id) {
        return seed.authors.stream().filter(a -> text(a.id).equals(id)).findFirst().orElse(null);
    }

    /** Page pagenow (counted from 1, as the callers do) of pagesize items; all items when pagenow is absent. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int now = num(p.get("pagenow"), 0);
        int size = num(p.get("pagesize"), 10);
        if (now < 1 || size < 1) {
            return all;
        }
        int from = (int) Math.min(all.size(), (long) (now - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String text(int i) {
        return String.valueOf(i);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> map = object("code", "1");
        map.putAll(object(keysAndValues));
        return map;
    }

    private static Map<String, Object> fail(String msg) {
        return object("code", "0", "msg", msg);
    }

    // ---------------------------------------------------------------- data (seed.json)

    static class Seed {
        List<User> users;
        List<Poem> poems;
        List<Author> authors;
        List<Classic> classics;
        List<Scene> scenes;
        List<Reply> replies;
        List<Notice> notices;
        int[][] follows;
        int[][] collects;
        Version version;
    }

    static class User {
        int userId;
        String account = "", password = "", nick = "", desc = "", sex = "", address = "", phone = "", regist = "";
        String pic = "";   // head image URL (a picture name in the seed)
        String openId, type;   // third-party sign-in
    }

    static class Poem {
        int id, userId, good, save;
        String title, content, time, address;
    }

    static class Author {
        int id;
        String author, pinyi, area, type, desc;
    }

    static class Classic {
        int id, authorId, collect;
        String title, content;
    }

    static class Scene {
        int id, userId;
        String address, content, time;
        String pics;   // picture URLs joined by "-" (picture names in the seed), "" for none
    }

    static class Reply {
        int id, conditionId, userId;
        String content;
    }

    static class Notice {
        int id;
        String title, content;
    }

    static class Version {
        String id, code, date, remark, apk;
    }
}
