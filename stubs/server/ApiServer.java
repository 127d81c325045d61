/*
 * Stand-in for the app's reward server (api/ApiClient.java talks to http://api.rewards.example:8447),
 * for tests and local runs. JDK HttpServer on 127.0.0.1:8447; the app reaches it unchanged through
 * the JVM proxy setting -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8447. Members, points, missions
 * and sessions live in memory; the catalogue (app version, config URLs, pages, contents, banners,
 * missions) is read from stubs/server/catalogue.json.
 *
 * Protocol: request fields travel in "d" = encryptText("k1:v1,k2:v2,...", key), keyed with the
 * session token (sent plain as "token") or a packet key from global.AppConfig. Replies are
 * {"result":"0","message":"...","values":{...}}; where the app decodes it, values.d is
 * encryptText(JSON, token). encryptText (global/AppUtils.java) writes (c ^ key[i % len]) in decimal
 * followed by '\b' for each char, then Base64 of the UTF-8 bytes.
 *
 * Result codes: "0" done, "1" refused (balance, nickname, mission, session key ...),
 * "100" device not joined (login), "200" member blocked, "900" unknown token, "901" malformed request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import global.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * All member, mission and session state lives in this one object. Every endpoint runs inside the
 * synchronized answer(), and the test accessors and the invite page lock the same monitor, so no
 * other locking is needed. handle() sends /page/ paths to page(), /img/ paths to png(), and every
 * other path through answer() to route() and then to one endpoint method.
 */
public class ApiServer {

    /** The port the app reaches through its proxy setting. */
    public static final int PORT = Integer.getInteger("http.proxyPort", 8447);
    /**
     * Unlike PORT, this is not read from http.proxyPort. Invite links therefore keep port 8447
     * whatever port the server binds to.
     */
    public static final String BASE_URL = "http://api.rewards.example:8447";

    /** Request fields the app URL-encodes before packing them into "d". */
    private static final Set<String> URL_ENCODED = Set.of("nickname", "recommender", "kakaonickname",
            "new_nickname", "b_owner", "b_name", "name");

    /** A joined member as the server keeps it. */
    public static class Member {
        /**
         * Decimal string taken from nextUid, starting at 1001. It is never reused after a member
         * leaves.
         */
        public String uid;
        /**
         * 32 hex digits from randomKey. session() finds the member by this value, and sealed() and
         * open() use it as the cipher key.
         */
        public String token;
        public String nickname;
        /**
         * Stored after device(), so a missing android id is kept as "".
         */
        public String aid;
        public String gid;
        public String sim;
        public String phone;
        /** Nickname typed as recommender at join ("" if none) and that member's uid. */
        public String recommender = "";
        /**
         * myInfo counts invites by this uid, not by the nickname. nicknameChange rewrites
         * recommender on every invitee when the inviter renames.
         */
        public String recommenderUid = "";
        /** Balance in points. */
        public int points;
        /**
         * login and session() refuse with result 200 while this is set.
         */
        public boolean blocked;
        /** Idle seconds credited and number of idle sessions credited. */
        public int bangTime;
        public int bangCount;
        public int inviteCash;
        public int offerCash;
        public int missionCash;
        /** Points due to expire and the day they expire (none unless set). */
        public int expiringPoint;
        public String expiringDate = "";
        /**
         * Holds mission idx values. missionOne skips them, and missionComplete refuses any idx
         * already in the set.
         */
        public final Set<String> completedMissions = new LinkedHashSet<>();
        /**
         * Holds ad_id values. rollingBannerPoint answers a repeat with 0 points instead of a
         * refusal.
         */
        public final Set<String> creditedBanners = new LinkedHashSet<>();
        /** Content statistics received, by field and content idx ("ad_pv:3" -> views). */
        public final Map<String, Integer> contentStats = new HashMap<>();
        /**
         * Maps mission idx to the key handed out. computeIfAbsent returns the same key for a
         * mission until it is completed, when missionComplete removes it.
         */
        final Map<String, String> missionKeys = new HashMap<>();
        /**
         * Maps skey to whether it has been credited: false after sleepStart, true after
         * cashTimeSubmit. Entries are never removed, so a used skey stays refused.
         */
        final Map<String, Boolean> sessionKeys = new HashMap<>();
        /**
         * The idx of the mission handed out last; "" before the first, which makes missionOne
         * start at index 0.
         */
        String lastMission = "";
    }

    /**
     * Thrown by endpoints and caught in answer(), which turns result, message and values into an
     * ordinary HTTP 200 JSON reply and still logs the request.
     */
    private static class Refusal extends RuntimeException {
        final String result;
        /**
         * Empty unless the endpoint attaches data. Some refusals carry sealed data the app still
         * reads, such as cash_out_result 0.
         */
        final JsonObject values;

        Refusal(String result, String message) {
            this(result, message, new JsonObject());
        }

        Refusal(String result, String message, JsonObject values) {
            super(message);
            this.result = result;
            this.values = values;
        }
    }

    /**
     * Built once per request. plain holds the merged query and body fields, and d holds the
     * decoded fields once open() has run.
     */
    private static class Call {
        final Map<String, String> plain;
        /**
         * Stays empty when open() never runs, for example when a session call sends no "d". need()
         * then refuses with 901.
         */
        Map<String, String> d = new LinkedHashMap<>();
        /**
         * Becomes the reply's "message". Endpoints such as memberLeave overwrite it, and answer()
         * replaces it with the refusal text.
         */
        String message = "ok";

        Call(Map<String, String> plain) {
            this.plain = plain;
        }
    }

    private final HttpServer http;
    private final JsonObject catalogue;
    private final List<Member> members = new ArrayList<>();
    /**
     * Maps each path to its logged request entries, in arrival order. Unknown paths and requests
     * that fail with a 500 are not recorded.
     */
    private final Map<String, List<Map<String, String>>> received = new LinkedHashMap<>();
    /** Invites the server knows of from outside the app's requests: invited phone number -> inviter. */
    private final Map<String, Member> referrals = new HashMap<>();
    /**
     * Only randomKey draws from it, for tokens, mission keys and skeys.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Incremented once per successful join; a refused join does not consume a number.
     */
    private int nextUid = 1001;

    private ApiServer(JsonObject catalogue) throws IOException {
        this.catalogue = catalogue;
        // Binds to the loopback address only. Backlog 0 lets the JDK pick its default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        // A single context on "/" receives every path; handle() does the dispatching.
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start() {
        // The debug log arrives as one long query string; the JDK caps request headers at 380 KB.
        if (System.getProperty("sun.net.httpserver.maxReqHeaderSize") == null) {
            // 64 << 20 is 64 MiB. The value is set only when none was given on the command line,
            // so an explicit setting wins.
            System.setProperty("sun.net.httpserver.maxReqHeaderSize", String.valueOf(64 << 20));
        }
        // Resolved against the working directory, so the server must be started from the project
        // root.
        File file = new File(System.getProperty("user.dir"), "stubs/server/catalogue.json");
        try {
            String text = Files.readString(file.toPath(), StandardCharsets.UTF_8);
            return new ApiServer(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            // Read and bind failures become unchecked, so start() needs no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("reward server stand-in on 127.0.0.1:" + PORT);
        // Joining its own thread blocks main forever, keeping the process and the server alive
        // until it is killed.
        Thread.currentThread().join();
    }

    /* Access for tests */

    public synchronized Member member(String aid) {
        // Normalizing first means a null or "null" id matches members who joined with "". The
        // first member in join order wins.
        String key = device(aid);
        for (Member m : members) {
            if (m.aid.equals(key)) {
                return m;
            }
        }
        return null;
    }

    public synchronized List<Member> members() {
        // Only the list is copied; the Member objects are the server's own, so changes made
        // through them alter live state.
        return new ArrayList<>(members);
    }

    public JsonObject catalogue() {
        return catalogue;
    }

    /** Records that the inviter invited the phone number (as the app sends it). */
    public synchronized void refer(String phone, Member inviter) {
        // Keyed by the exact phone string. joinCheck looks it up with the plain "phone" field,
        // unencoded and unnormalized.
        referrals.put(phone, inviter);
    }

    /** Fields of the requests received on a path (plain and decoded "d" fields, plus "result"). */
    public synchronized List<Map<String, String>> log(String path) {
        // A shallow copy: later requests do not change the returned list, but its maps are the
        // logged entries themselves.
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    /* HTTP */

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Map<String, String> plain = form(uri.getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                // Body fields are merged after query fields, so a field sent in both places takes
                // the body's value.
                plain.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/page/")) {
                // "/page/" is 6 characters, so "/page/invite" gives the name "invite".
                String html = page(path.substring(6), plain);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "" : html);
            } else if (path.startsWith("/img/")) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                // & binds tighter than |, so each channel keeps its low 7 bits and gains the top
                // bit, landing in 128..255. A hashCode of 0 gives 0x808080. The same path always
                // gives the same light colour.
                byte[] png = png(path.hashCode() & 0x7f7f7f | 0x808080);
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(png);
                }
            } else {
                JsonObject reply = answer(path, plain);
                if (reply == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                } else {
                    send(ex, 200, "application/json; charset=utf-8", reply.toString());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            // Closing in finally ends the exchange even when sending failed halfway.
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body, so the body stream is never opened for
        // an empty reply, such as a 404 page.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * Pairs without '=' map to "", and a repeated name keeps its first position but the last
     * value. For example, "a=1&b&a=2" gives {a=2, b=""}.
     */
    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            map.put(urlDecode(name), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String urlDecode(String s) {
        try {
            // This also turns '+' into a space, which decrypt() has to undo for Base64 text.
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // A malformed percent sequence comes back undecoded instead of failing the request.
            return s;
        }
    }

    /**
     * Synchronized, so endpoint code runs one request at a time. A null from route() returns
     * before logging, so unknown paths leave no log entry.
     */
    private synchronized JsonObject answer(String path, Map<String, String> plain) {
        Call c = new Call(plain);
        JsonObject values;
        String result = "0";
        try {
            values = route(path, c);
            if (values == null) {
                return null;
            }
        } catch (Refusal r) {
            result = r.result;
            c.message = r.getMessage();
            values = r.values;
        }
        // The log entry is the plain fields without the raw "d", then the decoded fields, which
        // override plain fields of the same name, then result. If a refusal came before open(),
        // c.d is empty.
        Map<String, String> entry = new LinkedHashMap<>(plain);
        entry.remove("d");
        entry.putAll(c.d);
        entry.put("result", result);
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(entry);

        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("message", c.message);
        reply.add("values", values);
        return reply;
    }

    /**
     * Endpoints decode "d" with different keys: a packet key from AppConfig for login, join,
     * install and invite log, and the member's token, through session(), for most of the rest.
     * loading, joinCheck and config read no key and no token.
     */
    private JsonObject route(String path, Call c) {
        switch (path) {
            case "/app/loading/data":
                return loading();
            case "/member/login/data":
                return login(c);
            case "/join/joincheck/data":
                return joinCheck(c);
            case "/join/join/data":
                return join(c);
            case "/app/install/data":
                // Only checks that "d" decodes with the install key; nothing is stored.
                open(c, AppConfig.INSTALL_CHECK_KEY);
                return new JsonObject();
            case "/member/myinfo/data":
                return myInfo(session(c));
            case "/member/nickname_change/data":
                return nicknameChange(c);
            case "/member/member_leave/data":
                return memberLeave(c);
            case "/service/get_mission_one/data":
                return missionOne(session(c));
            case "/service/mission_complete/data":
                return missionComplete(c);
            case "/service/sleep_start/data":
                return sleepStart(session(c));
            case "/service/screen_prepare/data":
                return screenPrepare(c);
            case "/service/cash_time_submit_v2/data":
                return cashTimeSubmit(c);
            case "/service/contents_list/data":
                return contentsList(c);
            case "/service/contents_view_sts/data":
                return contentsViewStats(session(c), c);
            case "/service/banner_rolling_list/data":
                return bannerRollingList(c);
            case "/offer/bangRollingBanner/data":
                return rollingBannerPoint(c);
            case "/invite/kakao_data/data":
                return kakaoData(session(c));
            case "/invite/invite_log/data":
                open(c, AppConfig.INVITE_LOG_PACKET_TOKEN);
                return new JsonObject();
            case "/store/store_cash_out_check/data":
                return cashOutCheck(c);
            case "/store/store_exchange_cash/data":
                return exchangeCash(c);
            case "/store/store_exchange_gift/data":
                return exchangeGift(c);
            case "/service/config/data":
                // A deep copy, so the reply never shares elements with the catalogue.
                return catalogue.getAsJsonObject("config").deepCopy();
            case "/app/app_debug_log/data":
                // Called only to reject unknown or blocked tokens. The log text itself is kept
                // only in the request log.
                session(c);
                JsonObject log = new JsonObject();
                log.addProperty("log_message", "로그가 전송되었습니다. 감사합니다.");
                return log;
            default:
                return null;
        }
    }

    /* Endpoints */

    private JsonObject loading() {
        JsonObject app = catalogue.getAsJsonObject("app");
        JsonObject v = new JsonObject();
        v.add("new_version", app.get("new_version"));
        v.add("app_package", app.get("app_package"));
        copy(app, v, "update_msg", "update_url");
        // The alert object's members are flattened into the top level of values, after the fixed
        // keys, so an alert key with the same name replaces them.
        JsonElement alert = app.get("alert");
        if (alert != null && alert.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : alert.getAsJsonObject().entrySet()) {
                v.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        v.add("ui_config", catalogue.get("ui_config").deepCopy());
        return v;
    }

    private JsonObject login(Call c) {
        // The member is found by the decoded aid, and device() maps "null" to "".
        open(c, AppConfig.LOGIN_PACKET_TOKEN);
        Member m = member(c.d.get("aid"));
        if (m == null) {
            throw new Refusal("100", "가입되지 않은 기기입니다.");
        }
        if (m.blocked) {
            throw new Refusal("200", "이용이 제한된 계정입니다.<br>고객센터로 문의해 주세요.");
        }
        JsonObject login = catalogue.getAsJsonObject("login");
        JsonObject v = new JsonObject();
        v.addProperty("state", "0");
        v.addProperty("uid", m.uid);
        v.addProperty("token", m.token);
        v.addProperty("nickname", m.nickname);
        v.addProperty("invite_url", inviteUrl(m));
        copy(login, v, "user_notice");
        // The catalogue must hold a boolean "review"; if it is missing, the request fails with a
        // 500. The review title and context are sent only when it is true.
        boolean review = login.get("review").getAsBoolean();
        v.addProperty("review", review);
        if (review) {
            copy(login, v, "review_title", "review_context");
        }
        return v;
    }

    private JsonObject joinCheck(Call c) {
        JsonObject join = catalogue.getAsJsonObject("join");
        JsonObject v = new JsonObject();
        copy(join, v, "use_kas_posting", "posting_desc", "recommend_desc", "recommend_hint");
        // Reads the plain, unencrypted "phone". members.contains drops inviters who have since
        // left.
        Member friend = referrals.get(c.plain.get("phone"));
        if (friend != null && members.contains(friend)) {
            v.addProperty("fnickname", friend.nickname);
            v.addProperty("fuid", friend.uid);
        }
        return v;
    }

    private JsonObject join(Call c) {
        open(c, AppConfig.JOIN_PACKET_TOKEN);
        String aid = device(c.d.get("aid"));
        String nickname = c.d.getOrDefault("nickname", "").trim();
        String recommender = c.d.getOrDefault("recommender", "").trim();
        // All three checks run before any state changes, so a refused join leaves no member and no
        // credit. The order is device, then nickname, then recommender.
        if (member(aid) != null) {
            throw new Refusal("1", "이미 가입된 기기입니다.");
        }
        checkNickname(nickname, null);
        Member inviter = null;
        if (!recommender.isEmpty()) {
            inviter = byNickname(recommender);
            if (inviter == null) {
                throw new Refusal("1", "추천인 닉네임을 찾을 수 없습니다.");
            }
        }
        JsonObject join = catalogue.getAsJsonObject("join");
        Member m = new Member();
        m.uid = String.valueOf(nextUid++);
        m.token = randomKey(32);
        m.nickname = nickname;
        m.aid = aid;
        m.gid = c.d.getOrDefault("gid", "");
        m.sim = c.d.getOrDefault("sim", "");
        m.phone = c.d.getOrDefault("phone", "");
        if (inviter != null) {
            // 추천받은 회원에게 초대 포인트 적립
            int point = join.get("invite_point").getAsInt();
            m.recommender = inviter.nickname;
            m.recommenderUid = inviter.uid;
            inviter.points += point;
            inviter.inviteCash += point;
        }
        members.add(m);

        JsonObject v = new JsonObject();
        v.addProperty("uid", m.uid);
        v.addProperty("token", m.token);
        v.addProperty("nickname", m.nickname);
        v.addProperty("my_url", inviteUrl(m));
        copy(join, v, "kas_force", "kas_context", "kas_image_url", "kas_exec_params", "kas_market_params");
        return v;
    }

    private JsonObject myInfo(Member m) {
        JsonObject myinfo = catalogue.getAsJsonObject("myinfo");
        // Counts only current members whose recommenderUid is this uid; invitees who left no
        // longer count.
        int invited = 0;
        for (Member other : members) {
            if (other.recommenderUid.equals(m.uid)) {
                invited++;
            }
        }
        JsonObject point = new JsonObject();
        // total and valid are both the full balance, sent as strings, while the other counters go
        // out as JSON numbers.
        point.addProperty("total", String.valueOf(m.points));
        point.addProperty("valid", String.valueOf(m.points));
        // 친구 활동 적립은 하지 않는다
        point.addProperty("friend_active_cash", "0");
        point.addProperty("bang_time", m.bangTime);
        point.addProperty("bang_count", m.bangCount);
        point.addProperty("invite_cash", m.inviteCash);
        point.addProperty("offer_cash", m.offerCash);
        point.addProperty("expiring_point", m.expiringPoint);
        point.addProperty("expiring_date", m.expiringDate);

        JsonObject d = new JsonObject();
        d.addProperty("nickname", m.nickname);
        d.addProperty("invite", String.valueOf(invited));
        d.addProperty("token", m.token);
        d.add("invite_desc", myinfo.get("invite_desc"));
        d.add("point_info", point);
        d.add("banner_info", myinfo.get("banner").deepCopy());
        // The whole reply is sealed, so values holds only "d".
        return sealed(d, m);
    }

    private JsonObject nicknameChange(Call c) {
        Member m = session(c);
        String nickname = need(c, "new_nickname").trim();
        try {
            // Passing m as self lets a member resubmit their own nickname.
            checkNickname(nickname, m);
        } catch (Refusal r) {
            JsonObject v = new JsonObject();
            v.addProperty("change_code", r.result);
            v.addProperty("change_message", r.getMessage());
            // The refusal is rethrown with change_code and change_message, so the app finds them
            // in values as on success.
            throw new Refusal(r.result, r.getMessage(), v);
        }
        m.nickname = nickname;
        for (Member other : members) {
            if (other.recommenderUid.equals(m.uid)) {
                other.recommender = nickname;
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("change_code", "0");
        v.addProperty("change_message", "닉네임이 변경되었습니다.");
        return v;
    }

    private JsonObject memberLeave(Call c) {
        Member m = session(c);
        // Once removed, the token no longer matches in session(), so later calls get 900. Invitees
        // keep this uid in recommenderUid.
        members.remove(m);
        c.message = "탈퇴가 완료되었습니다.";
        JsonObject v = new JsonObject();
        v.addProperty("leave_code", "0");
        v.addProperty("leave_message", c.message);
        return v;
    }

    /**
     * Hands out the catalogue's missions in turn, starting after the one handed out last and
     * skipping those the member completed. Each hand-out gets a fresh mission_key.
     */
    private JsonObject missionOne(Member m) {
        JsonArray missions = catalogue.getAsJsonArray("missions");
        int last = -1;
        for (int i = 0; i < missions.size(); i++) {
            // There is no break, so if two missions share an idx, the later index counts.
            if (idx(missions.get(i)).equals(m.lastMission)) {
                last = i;
            }
        }
        JsonObject next = null;
        // i runs up to size, so the mission handed out last is offered again when it is the only
        // one left.
        for (int i = 1; i <= missions.size() && next == null; i++) {
            JsonObject mission = missions.get((last + i) % missions.size()).getAsJsonObject();
            if (!m.completedMissions.contains(idx(mission))) {
                next = mission;
            }
        }
        JsonObject d = new JsonObject();
        // When every mission is completed, the reply carries the no-mission text from ui_config
        // and an empty key.
        if (next == null) {
            d.addProperty("title", "미션");
            d.add("context", catalogue.getAsJsonObject("ui_config").get("no_misison_text"));
            d.addProperty("mission_key", "");
            return sealed(d, m);
        }
        String key = m.missionKeys.computeIfAbsent(idx(next), k -> randomKey(16));
        m.lastMission = idx(next);
        JsonObject item = next.deepCopy();
        // The item is the full mission minus its title; the context stays in item as well as at
        // the top level.
        item.remove("title");
        d.add("title", next.get("title"));
        d.add("context", next.get("context"));
        d.addProperty("mission_key", key);
        d.add("item", item);
        return sealed(d, m);
    }

    /**
     * Credits a handed-out mission once per member: the catalogue's points, or for a pedometer
     * report (plain type=1) the reported rp capped at the catalogue's points.
     */
    private JsonObject missionComplete(Call c) {
        Member m = session(c);
        String mid = need(c, "mid");
        JsonObject mission = null;
        for (JsonElement e : catalogue.getAsJsonArray("missions")) {
            if (idx(e).equals(mid)) {
                mission = e.getAsJsonObject();
            }
        }
        if (mission == null) {
            throw new Refusal("1", "없는 미션입니다.");
        }
        if (m.completedMissions.contains(mid)) {
            throw new Refusal("1", "이미 완료한 미션입니다.");
        }
        if (!need(c, "key").equals(m.missionKeys.get(mid))) {
            throw new Refusal("1", "미션 정보가 올바르지 않습니다.");
        }
        int point = mission.get("point").getAsInt();
        if ("1".equals(c.plain.get("type"))) {
            // type comes from the plain fields and rp from the decoded ones. With a catalogue
            // point of 100: rp "250" gives 100, "40" gives 40, "-5" gives 0, and non-numeric rp
            // refuses with 901.
            point = Math.max(0, Math.min(point, number(c.d.getOrDefault("rp", "0"))));
        }
        m.points += point;
        m.missionCash += point;
        m.completedMissions.add(mid);
        // Dropping the key means a repeat request with the old key fails the key check even before
        // the completed check.
        m.missionKeys.remove(mid);

        String title = mission.get("title").getAsString();
        JsonObject d = new JsonObject();
        d.addProperty("title", "미션 완료");
        d.addProperty("context", title + " 완료! " + point + "포인트가 적립되었습니다.");
        d.addProperty("ticker", title + " 완료");
        d.addProperty("summary", point + "포인트 적립");
        d.addProperty("link", "");
        return sealed(d, m);
    }

    /** Opens an idle session: a fresh skey, usable once by cash_time_submit_v2. */
    private JsonObject sleepStart(Member m) {
        // 24 hex digits. Stored as unused, so cashTimeSubmit will credit it once.
        String skey = randomKey(24);
        m.sessionKeys.put(skey, false);
        JsonObject d = new JsonObject();
        d.addProperty("skey", skey);
        // The catalogue's sleep entries are added after skey, so a catalogue key named "skey"
        // would replace it.
        for (Map.Entry<String, JsonElement> e : catalogue.getAsJsonObject("sleep").entrySet()) {
            d.add(e.getKey(), e.getValue().deepCopy());
        }
        return sealed(d, m);
    }

    private JsonObject screenPrepare(Call c) {
        Member m = session(c);
        String key = need(c, "key");
        // Accepts used and unused skeys alike and changes no state; the key is echoed back as both
        // key and skey.
        if (!m.sessionKeys.containsKey(key)) {
            throw new Refusal("1", "적립 정보가 올바르지 않습니다.");
        }
        JsonObject d = new JsonObject();
        d.addProperty("key", key);
        d.addProperty("skey", key);
        return sealed(d, m);
    }

    /**
     * Credits an idle session once per skey: 1 point per full minute between s_time and e_time
     * (epoch seconds), counting at most one day.
     */
    private JsonObject cashTimeSubmit(Call c) {
        Member m = session(c);
        String skey = need(c, "skey");
        Boolean used = m.sessionKeys.get(skey);
        if (used == null) {
            throw new Refusal("1", "적립 정보가 올바르지 않습니다.");
        }
        if (used) {
            throw new Refusal("1", "이미 적립된 시간입니다.");
        }
        long seconds = numberLong(need(c, "e_time")) - numberLong(need(c, "s_time"));
        int period = (int) Math.max(0, Math.min(seconds, 24 * 60 * 60));
        int point = period / 60;
        // The skey is marked used before crediting, but all of it runs under answer()'s lock, so
        // the order only matters for readability.
        m.sessionKeys.put(skey, true);
        m.points += point;
        m.bangTime += period;
        m.bangCount++;

        JsonObject d = new JsonObject();
        d.addProperty("skey", skey);
        d.addProperty("point", point);
        d.addProperty("bonus_point", 0);
        d.addProperty("period", period);
        JsonObject popup = catalogue.getAsJsonObject("popup");
        // pop_info, top_info and help_image go next to the sealed "d" in plain form.
        JsonObject v = sealed(d, m);
        JsonObject popInfo = new JsonObject();
        popInfo.add("list", popup.get("list").deepCopy());
        v.add("pop_info", popInfo);
        v.add("top_info", popup.get("top_info").deepCopy());
        v.add("help_image", popup.get("help_image"));
        return v;
    }

    private JsonObject contentsList(Call c) {
        // The session is checked even though "d" is not needed here.
        session(c);
        // An unknown or missing type gives an empty list and count 0 instead of a refusal.
        JsonElement list = catalogue.getAsJsonObject("contents").get(c.plain.getOrDefault("type", ""));
        JsonArray items = list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
        JsonObject v = new JsonObject();
        v.addProperty("count", items.size());
        v.add("list", items);
        return v;
    }

    /** Adds the reported counts, each field a list [{"<idx>":n},...], to the member's tallies. */
    private JsonObject contentsViewStats(Member m, Call c) {
        // Reads the plain fields, not "d". For example, ad_pv=[{"3":2},{"5":1}] adds 2 to
        // "ad_pv:3" and 1 to "ad_pv:5". Malformed JSON throws a Gson error that handle() turns
        // into a 500.
        for (String field : new String[] {"ad_pv", "ad_pvv", "ad_uv", "ad_click"}) {
            for (JsonElement each : JsonParser.parseString(c.plain.getOrDefault(field, "[]")).getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> e : each.getAsJsonObject().entrySet()) {
                    m.contentStats.merge(field + ":" + e.getKey(), e.getValue().getAsInt(), Integer::sum);
                }
            }
        }
        return new JsonObject();
    }

    private JsonObject bannerRollingList(Call c) {
        session(c);
        JsonObject rolling = catalogue.getAsJsonObject("rolling");
        JsonArray items = new JsonArray();
        for (JsonElement e : rolling.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            // Only the reply copy gets its point as a string; the catalogue keeps its own type.
            item.addProperty("point", item.get("point").getAsString());
            items.add(item);
        }
        JsonObject v = new JsonObject();
        v.addProperty("count", items.size());
        v.add("left_speed", rolling.get("left_speed"));
        v.add("right_speed", rolling.get("right_speed"));
        v.add("list", items);
        return v;
    }

    /** Credits a rolling banner's points once per member and banner. */
    private JsonObject rollingBannerPoint(Call c) {
        Member m = session(c);
        String adId = need(c, "ad_id");
        JsonObject banner = null;
        // There is no break, so if two banners share an idx, the last one wins.
        for (JsonElement e : catalogue.getAsJsonObject("rolling").getAsJsonArray("list")) {
            if (idx(e).equals(adId)) {
                banner = e.getAsJsonObject();
            }
        }
        if (banner == null) {
            throw new Refusal("1", "없는 배너입니다.");
        }
        JsonObject v = new JsonObject();
        if (m.creditedBanners.contains(adId)) {
            v.addProperty("point", 0);
            v.addProperty("msg", "이미 적립된 배너입니다.");
            return v;
        }
        int point = banner.get("point").getAsInt();
        m.creditedBanners.add(adId);
        m.points += point;
        m.offerCash += point;
        v.addProperty("point", point);
        v.addProperty("msg", point + "포인트 적립 되었습니다");
        return v;
    }

    private JsonObject kakaoData(Member m) {
        JsonObject invite = catalogue.getAsJsonObject("invite");
        JsonObject v = new JsonObject();
        // Fills the AppConfig placeholders with the member's nickname and invite link.
        v.addProperty("context", invite.get("context").getAsString()
                .replace(AppConfig.CONVERT_CONTEXT_NICK_NAME, m.nickname)
                .replace(AppConfig.CONVERT_CONTEXT_MY_URL, inviteUrl(m)));
        JsonElement image = invite.get("image_url");
        // The image fields are copied only when image_url is present and not JSON null.
        if (image != null && !image.isJsonNull()) {
            copy(invite, v, "image_url", "width", "height");
        }
        v.addProperty("link_url", inviteUrl(m));
        copy(invite, v, "send_type", "guide_title", "guide_context");
        return v;
    }

    private JsonObject cashOutCheck(Call c) {
        Member m = session(c);
        int cash = number(need(c, "cash"));
        // For example, cash 30000 needs 3,050,000 points through pointsFor. A cash of zero or less
        // is never enough. Nothing is deducted here.
        boolean enough = cash > 0 && m.points >= pointsFor(cash);
        JsonObject store = catalogue.getAsJsonObject("store");
        JsonObject d = new JsonObject();
        d.addProperty("cash_out_result", enough ? 1 : 0);
        d.add("a_title", store.get("cash_out_title"));
        d.add("a_context", store.get("cash_out_context"));
        d.add("caution", store.get("cash_out_caution"));
        if (!enough) {
            // Even the refusal carries the sealed "d", so the app can read cash_out_result 0.
            throw new Refusal("1", "보유 포인트가 부족합니다.", sealed(d, m));
        }
        return sealed(d, m);
    }

    private JsonObject exchangeCash(Call c) {
        Member m = session(c);
        // For example, r_cash 5000 costs 5000 points. A negative r_cash reaches spend() as a
        // negative amount and is refused.
        return spend(m, pointsFor(number(need(c, "r_cash"))));
    }

    private JsonObject exchangeGift(Call c) {
        Member m = session(c);
        // The gift's catalogue value also goes through pointsFor, so a gift valued 30000 costs
        // 3,050,000 points.
        JsonElement amount = catalogue.getAsJsonObject("store").getAsJsonObject("gifts").get(need(c, "pid"));
        if (amount == null) {
            throw new Refusal("1", "없는 상품입니다.");
        }
        return spend(m, pointsFor(amount.getAsInt()));
    }

    /**
     * The points the cash-out form states as needed for an amount: 30,000, 40,000 and 50,000 cost
     * the amount x 100 + 50,000; other amounts cost their face value.
     */
    private static int pointsFor(int amount) {
        // For example, 40000 costs 4,050,000 points, and 25000 costs 25,000 points.
        return amount == 30000 || amount == 40000 || amount == 50000 ? amount * 100 + 50000 : amount;
    }

    /** Spends points from the balance; a spend past the balance is refused. */
    private JsonObject spend(Member m, int amount) {
        JsonObject d = new JsonObject();
        // Zero and negative amounts are refused as well, so the balance never goes up here and
        // never goes below zero.
        if (amount <= 0 || m.points < amount) {
            d.addProperty("exchange_result", 0);
            d.addProperty("exchange_message", "보유 포인트가 부족합니다.");
            throw new Refusal("1", "보유 포인트가 부족합니다.", sealed(d, m));
        }
        // Only points drop; the earning tallies such as offerCash stay as they were.
        m.points -= amount;
        d.addProperty("exchange_result", 1);
        d.addProperty("exchange_message", amount + "포인트 교환 신청이 완료되었습니다.");
        return sealed(d, m);
    }

    /* Pages */

    private String page(String name, Map<String, String> plain) {
        String title;
        String body;
        if (name.equals("invite")) {
            Member m = null;
            synchronized (this) {
                for (Member each : members) {
                    if (each.uid.equals(plain.get("uid"))) {
                        m = each;
                    }
                }
            }
            if (m == null) {
                return null;
            }
            title = "친구 초대";
            body = html(m.nickname) + " 님이 초대합니다.<br>앱을 설치하고 가입할 때 추천인에 "
                    + html(m.nickname) + " 을(를) 입력하세요.";
        } else {
            JsonElement page = catalogue.getAsJsonObject("pages").get(name);
            if (page == null) {
                return null;
            }
            title = page.getAsJsonObject().get("title").getAsString();
            body = page.getAsJsonObject().get("body").getAsString();
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + html(title)
                + "</title></head><body><h3>" + html(title) + "</h3><p>" + body + "</p></body></html>";
    }

    private static String html(String s) {
        // The ampersand is replaced first, so the entities added by the later replacements are not
        // escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain one-colour 48x48 PNG for the catalogue's image URLs. */
    private static byte[] png(int rgb) throws IOException {
        int size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // Each row starts with filter byte 0 followed by 48 RGB triples, making 48 x 145 = 6960
        // raw bytes.
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // DeflaterOutputStream writes zlib-wrapped data, the format a PNG IDAT chunk holds.
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // The fields are width, height, bit depth 8 and colour type 2 (RGB). The last three bytes
        // of the 13 stay 0 from allocate, giving the default compression, filter and no interlace.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        // Per the PNG format, the CRC covers the chunk type and data but not the length.
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /* Protocol */

    static String encrypt(String value, String key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            // For example, value "A" with key "a" gives 65 ^ 97 = 32, so the text is "32\b" before
            // Base64. The key repeats every key.length() characters.
            sb.append((int) (char) (value.charAt(i) ^ key.charAt(i % key.length()))).append('\b');
        }
        return Base64.getEncoder().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String decrypt(String value, String key) {
        // Spaces go back to '+' because URL decoding turns an unencoded '+' in "d" into a space.
        // The MIME decoder skips line breaks.
        String text = new String(Base64.getMimeDecoder().decode(value.replace(' ', '+')), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        // Empty parts, such as the one after the final '\b', are skipped. pos advances only for
        // decoded characters, so it matches encrypt's i. A non-numeric part throws, and open()
        // turns that into 901.
        for (String part : text.split("\b")) {
            if (!part.isEmpty()) {
                sb.append((char) (Integer.parseInt(part) ^ key.charAt(pos)));
                pos = (pos + 1) % key.length();
            }
        }
        return sb.toString();
    }

    /** Decodes "d" with the key into c.d: pairs split on ',', cut at the first ':', last one wins. */
    private void open(Call c, String key) {
        String d = c.plain.get("d");
        String text;
        try {
            // A missing "d" (null), bad Base64 or a non-numeric part all land in the catch and
            // refuse with 901.
            text = decrypt(d, key);
        } catch (RuntimeException e) {
            throw new Refusal("901", "잘못된 요청입니다.");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        String last = null;
        for (String pair : text.split(",", -1)) {
            int colon = pair.indexOf(':');
            if (colon < 0) {
                // a comma inside the previous value
                if (last != null) {
                    fields.put(last, fields.get(last) + "," + pair);
                }
                continue;
            }
            last = pair.substring(0, colon);
            // A key outside this pattern, or text with no pairs at all, refuses the whole request
            // with 901.
            if (!last.matches("[A-Za-z0-9_]+")) {
                throw new Refusal("901", "잘못된 요청입니다.");
            }
            fields.put(last, pair.substring(colon + 1));
        }
        if (fields.isEmpty()) {
            throw new Refusal("901", "잘못된 요청입니다.");
        }
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (URL_ENCODED.contains(e.getKey())) {
                e.setValue(urlDecode(e.getValue()));
            }
        }
        c.d = fields;
    }

    /** Finds the member by the plain "token" and decodes "d" (if sent) with that token. */
    private Member session(Call c) {
        String token = c.plain.get("token");
        Member m = null;
        for (Member each : members) {
            if (each.token.equals(token)) {
                m = each;
            }
        }
        if (m == null) {
            throw new Refusal("900", "로그인 정보가 올바르지 않습니다. 앱을 다시 실행해 주세요.");
        }
        if (m.blocked) {
            throw new Refusal("200", "이용이 제한된 계정입니다.<br>고객센터로 문의해 주세요.");
        }
        // Decodes only when "d" was sent. Endpoints that then call need() refuse with 901 instead
        // of failing on a null.
        if (c.plain.containsKey("d")) {
            open(c, m.token);
        }
        return m;
    }

    private static String need(Call c, String key) {
        String value = c.d.get(key);
        // An empty value counts as missing.
        if (value == null || value.isEmpty()) {
            throw new Refusal("901", "잘못된 요청입니다.");
        }
        return value;
    }

    private static int number(String s) {
        return (int) numberLong(s);
    }

    private static long numberLong(String s) {
        try {
            // Whitespace is trimmed first, so " 42 " parses. Anything non-numeric refuses with 901
            // instead of a 500.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("901", "잘못된 요청입니다.");
        }
    }

    /** values.d = the JSON encoded with the member's token. */
    private static JsonObject sealed(JsonObject d, Member m) {
        JsonObject v = new JsonObject();
        // Callers may add plain members next to "d" afterwards, as cashTimeSubmit does.
        v.addProperty("d", encrypt(d.toString(), m.token));
        return v;
    }

    /* State helpers */

    /** The app sends a missing android id as "" on join and as "null" on login. */
    private static String device(String aid) {
        // Both forms collapse to "", so every device without an id shares one identity. A second
        // such join is refused as already joined.
        return aid == null || aid.equals("null") ? "" : aid;
    }

    private Member byNickname(String nickname) {
        for (Member m : members) {
            // An exact, case-sensitive match; the first member in join order wins.
            if (m.nickname.equals(nickname)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Checks run in order: empty, longer than 20 UTF-16 chars (20 Korean syllables pass), then
     * taken by another member. self lets a member keep their own nickname.
     */
    private void checkNickname(String nickname, Member self) {
        if (nickname.isEmpty()) {
            throw new Refusal("1", "닉네임을 올바르게 입력해주세요.");
        }
        if (nickname.length() > 20) {
            throw new Refusal("1", "닉네임은 20자 이내로 입력해주세요.");
        }
        Member owner = byNickname(nickname);
        if (owner != null && owner != self) {
            throw new Refusal("1", "이미 사용 중인 닉네임입니다.");
        }
    }

    private String randomKey(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            // One hex digit per draw, so a length of 32 gives 32 digits, or 128 random bits.
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static String inviteUrl(Member m) {
        // Points to /page/invite, which page() answers with that member's nickname, or a 404 once
        // they have left.
        return BASE_URL + "/page/invite?uid=" + m.uid;
    }

    private static String idx(JsonElement e) {
        // getAsString also accepts a numeric idx, so 3 becomes "3". A mission without idx throws,
        // which handle() turns into a 500.
        return e.getAsJsonObject().get("idx").getAsString();
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            JsonElement value = from.get(key);
            // Absent keys and JSON nulls are skipped, so the reply leaves the key out instead of
            // sending null.
            if (value != null && !value.isJsonNull()) {
                to.add(key, value.deepCopy());
            }
        }
    }
}
