// In-memory state of the server replacement (users, tokens, captchas, SMS codes), seeded from ourty-seed.json
package ourtyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's one model. Every method is synchronized on this object; {@link Api} runs each call while holding the
 * same lock, so a handler sees and changes the state atomically.
 */
public class ServerState {

    public static final long SMS_VALID_MILLIS = 5 * 60 * 1000L;

    /** A message in a user's inbox. */
    public static class Message {
        public final long id;
        public final String title;
        public final String content;
        public final long createTime;

        Message(long id, String title, String content, long createTime) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** A user, one per phone, made at the first login. */
    public static class User {
        public final String phone;
        public final long uid;
        public String token;
        public String pushToken;
        /** Transaction password, null until set. */
        public String dealPwd;
        /** Set by a successful verificationMsgCode, spent by rebuildTransactionPwd. */
        public boolean pwdRebuildAllowed;
        /** Location and device fields the app sent with its latest login. */
        public final Map<String, String> loginInfo = new LinkedHashMap<>();
        public final List<Message> messages = new ArrayList<>();
        // ---- loans: verification steps done and what each sent, the limit, the orders
        /** Steps done, named as in {@link #STEPS}. */
        public final Set<String> autSteps = new LinkedHashSet<>();
        /** What each step sent, e.g. "userBankCard": realName, bankName, bankCardNo. */
        public final Map<String, JsonObject> autInfo = new LinkedHashMap<>();
        /** The loan limit; a new user gets the seed's loanLimit.newUserLimit. */
        public long limit;
        public final List<Order> orders = new ArrayList<>();
        // ---- coupons and frozen time
        public final List<Coupon> coupons = new ArrayList<>();
        /** Until when the user may not apply (frozen); 0 if never frozen. */
        public long frozenUntil;
        /** Data sources whose authorisation task has finished. */
        public final Set<String> spilderSources = new LinkedHashSet<>();

        User(String phone, long uid) {
            this.phone = phone;
            this.uid = uid;
        }
    }

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<String> devicePushTokens = new ArrayList<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private long nextUid = 10001;
    private long nextMessageId = 1;
    private long clockOffset;
    /** The login way the app is told (gateWay "native" or "facebook", countryCode, servicePhone); from the seed. */
    public final JsonObject loginWay;
    /** 1 when getUserInfo tells the home to show the loan market; from the seed. */
    public final int isViewMarket;

    public ServerState(JsonObject seed) {
        this.seed = seed;
        this.loginWay = section("loginWay").getAsJsonObject();
        this.isViewMarket = section("isViewMarket").getAsInt();
        for (JsonElement demo : section("demoUsers").getAsJsonArray()) {
            User u = userOrCreate(demo.getAsJsonObject().get("phone").getAsString());
            if (demo.getAsJsonObject().has("frozenDays")) u.frozenUntil = now() + demo.getAsJsonObject().get("frozenDays").getAsLong() * DAY;
        }
        addDemoData(userOrCreate(section("demoData").getAsJsonObject().get("phone").getAsString()));
    }

    /** Reads the seed file from the classpath root. */
    public static ServerState fromSeed(String resource) {
        InputStream in = ServerState.class.getResourceAsStream(resource);
        if (in == null) throw new IllegalStateException("Seed not on the classpath: " + resource);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new ServerState(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }

    // ---- clock (tests may move it forward to expire codes) ----

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    // ---- seed ----

    /** A top-level section of the seed file (a copy, so callers cannot change the seed). */
    public synchronized JsonElement section(String name) {
        JsonElement e = seed.get(name);
        if (e == null) throw new IllegalStateException("Seed has no section " + name);
        return e.deepCopy();
    }

    // ---- users and tokens ----

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    public synchronized User userByToken(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token);
    }

    /** The user of this phone, created as a first login creates it (with the seed's new-user messages). */
    public synchronized User userOrCreate(String phone) {
        User u = users.get(phone);
        if (u != null) return u;
        u = new User(phone, nextUid++);
        users.put(phone, u);
        u.limit = section("loanLimit").getAsJsonObject().get("newUserLimit").getAsLong();
        for (JsonElement m : section("newUserMessages").getAsJsonArray()) {
            JsonObject o = m.getAsJsonObject();
            addMessage(u, o.get("title").getAsString(), o.get("content").getAsString());
        }
        return u;
    }

    /** Ends the user's session: the token stops working. */
    public synchronized void logout(User u) {
        usersByToken.remove(u.token);
        u.token = null;
    }

    /** Issues a new token for the user; the previous one stops working. */
    public synchronized String newToken(User u) {
        if (u.token != null) usersByToken.remove(u.token);
        u.token = randomHex(16);
        usersByToken.put(u.token, u);
        return u.token;
    }

    /** Logs the phone in as appLogin would (creating the user if needed) and returns a fresh token. */
    public synchronized String loginAs(String phone) {
        return newToken(userOrCreate(phone));
    }

    public synchronized Message addMessage(User u, String title, String content) {
        Message m = new Message(nextMessageId++, title, content, now());
        u.messages.add(m);
        return m;
    }

    // ---- push tokens of devices without a login ----

    public synchronized void addDevicePushToken(String pushToken) {
        if (pushToken != null && !pushToken.isEmpty() && !devicePushTokens.contains(pushToken)) {
            devicePushTokens.add(pushToken);
        }
    }

    public synchronized List<String> devicePushTokens() {
        return new ArrayList<>(devicePushTokens);
    }

    // ---- captchas ----

    /** Remembers a captcha text and returns its new key. */
    public synchronized String newCaptcha(String text) {
        String key = randomHex(12);
        captchas.put(key, text);
        return key;
    }

    /** The text of a captcha that has not been used yet, or null. */
    public synchronized String captchaText(String key) {
        return key == null ? null : captchas.get(key);
    }

    /** Removes the captcha (single use) and returns its text, or null if the key is unknown. */
    public synchronized String takeCaptcha(String key) {
        return key == null ? null : captchas.remove(key);
    }

    // ---- SMS codes ----

    /** Issues a new 6-digit code for the phone, valid {@link #SMS_VALID_MILLIS}; it replaces any earlier one. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new SmsCode(code, now() + SMS_VALID_MILLIS));
        return code;
    }

    /** The phone's latest code if it is still unspent and unexpired, else null. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode c = smsCodes.get(phone);
        return c == null || c.expiresAt < now() ? null : c.code;
    }

    /** True (and the code is spent) if the code is the phone's latest unexpired one. */
    public synchronized boolean spendSmsCode(String phone, String code) {
        String valid = lastSmsCode(phone);
        if (valid == null || !valid.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    synchronized String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- verification tools: regions, upload credentials and uploaded objects ----

    /** How long the temporary upload credentials of getImageUploadParams stay valid. */
    public static final long OSS_CREDENTIAL_MILLIS = 60 * 60 * 1000L;
    private static final List<String> REGION_LEVELS = java.util.Arrays.asList("", "province", "city", "district");

    /** Temporary credentials to put objects into the upload bucket, issued to one user. */
    public static class OssCredential {
        public final String accessKeyId;
        public final String accessKeySecret;
        public final String securityToken;
        public final long expiresAt;
        public final long uid;

        OssCredential(String accessKeyId, String accessKeySecret, String securityToken, long expiresAt, long uid) {
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
            this.securityToken = securityToken;
            this.expiresAt = expiresAt;
            this.uid = uid;
        }
    }

    /** An object put into the upload bucket. */
    public static class StoredObject {
        public final String key;
        public final String contentType;
        public final byte[] bytes;
        public final long uid;

        StoredObject(String key, String contentType, byte[] bytes, long uid) {
            this.key = key;
            this.contentType = contentType;
            this.bytes = bytes;
            this.uid = uid;
        }
    }

    private final Map<String, OssCredential> ossCredentials = new HashMap<>();
    private final Map<String, StoredObject> objects = new LinkedHashMap<>();

    /**
     * The regions one level below the parent: the provinces for type "", else the children of the
     * province, city or district with that id; null if there is no such parent.
     */
    public synchronized JsonArray regionChildren(String type, String id) {
        int depth = REGION_LEVELS.indexOf(type);
        if (depth < 0) return null;
        JsonArray level = section("cities").getAsJsonArray();
        JsonArray children = depth == 0 ? level : null;
        for (int d = 1; d <= depth; d++) {
            JsonArray next = new JsonArray();
            for (JsonElement region : level) {
                JsonObject o = region.getAsJsonObject();
                if (d == depth && o.get("id").getAsString().equals(id)) children = o.getAsJsonArray("children");
                if (o.has("children")) next.addAll(o.getAsJsonArray("children"));
            }
            level = next;
        }
        if (children == null) return null;
        JsonArray list = new JsonArray();
        for (JsonElement region : children) {
            JsonObject item = new JsonObject();
            item.add("id", region.getAsJsonObject().get("id"));
            item.add("name", region.getAsJsonObject().get("name"));
            list.add(item);
        }
        return list;
    }

    /** The bucket the app uploads its verification files into. */
    public synchronized String ossBucket() {
        return section("oss").getAsJsonObject().get("bucket").getAsString();
    }

    public synchronized OssCredential issueOssCredential(User u) {
        OssCredential c = new OssCredential("STS." + randomHex(10), randomHex(20), randomHex(32),
                now() + OSS_CREDENTIAL_MILLIS, u.uid);
        ossCredentials.put(c.accessKeyId, c);
        return c;
    }

    /** The unexpired credential with this access key id, or null. */
    public synchronized OssCredential ossCredential(String accessKeyId) {
        OssCredential c = ossCredentials.get(accessKeyId);
        return c == null || c.expiresAt < now() ? null : c;
    }

    public synchronized void putObject(String key, String contentType, byte[] bytes, long uid) {
        objects.put(key, new StoredObject(key, contentType, bytes, uid));
    }

    public synchronized StoredObject object(String key) {
        return objects.get(key);
    }

    // ---- loans: verification state, orders, views of the loan market's products ----

    /** The verification steps, in order: identity, life info, video, bank card. */
    public static final List<String> STEPS = Arrays.asList("userInfo", "lifeInfo", "userVideo", "userBankCard");

    /**
     * A loan order: status 0 review, 1 disbursing, 2 to repay, 3 repaying, 4 overdue,
     * 5 disbursement failed, 6 review failed, 7 repaid. Amounts in rupiah, dates in millis (0 = not yet).
     */
    public static class Order {
        public String auditOrderNo;
        public long loanAmount;
        public int loanDate;
        public double dayRate;
        public double punishRate;
        public long receiveAmount;
        public long repayAmount;
        public long fineAmount;
        public long applyMoneyDate;
        public long loanMoneyDate;
        public long repayMoneyDate;
        public long actualRepayMoneyDate;
        public int status;
        public String name;
        public String bankName;
        public String bankCardNo;
    }

    /** A view of a product's detail page (addRecord); uid 0 without a login. */
    public static class ProductView {
        public final long loanId;
        public final String position;
        public final long uid;
        public final long time;

        ProductView(long loanId, String position, long uid, long time) {
            this.loanId = loanId;
            this.position = position;
            this.uid = uid;
            this.time = time;
        }
    }

    private final List<ProductView> productViews = new ArrayList<>();
    private long nextOrderNo = 1;

    public synchronized boolean verified(User u) {
        return u.autSteps.containsAll(STEPS);
    }

    /** The user's order in status 0 to 4, or null. */
    public synchronized Order openOrder(User u) {
        for (Order o : u.orders) {
            if (o.status <= 4) return o;
        }
        return null;
    }

    /** Adds the order in review (status 0) with a new number and the apply date. */
    public synchronized Order addOrder(User u, Order o) {
        o.auditOrderNo = String.format("OB%d%05d", u.uid, nextOrderNo++);
        o.applyMoneyDate = now();
        o.status = 0;
        u.orders.add(o);
        return o;
    }

    public synchronized void addProductView(long loanId, String position, User u) {
        productViews.add(new ProductView(loanId, position, u == null ? 0 : u.uid, now()));
    }

    public synchronized List<ProductView> productViews() {
        return new ArrayList<>(productViews);
    }

    // ---- feedback ----

    private final Map<String, List<String>> feedback = new HashMap<>();

    public synchronized void addFeedback(User u, String content) {
        feedback.computeIfAbsent(u.phone, k -> new ArrayList<>()).add(content);
    }

    /** What the user sent through uploadFeedbackInfo, oldest first. */
    public synchronized List<String> feedback(User u) {
        return new ArrayList<>(feedback.getOrDefault(u.phone, new ArrayList<>()));
    }

    // ---- loan records, bills and coupons: demo data, overdue figures, coupon rules ----

    public static final long DAY = 24 * 60 * 60 * 1000L;

    /** A coupon: reduce is taken off the amount to repay of a loan whose term is in loanDate ("7/14"). */
    public static class Coupon {
        public int id;
        public long reduce;
        public String loanDate;
        public String remark;
        public long validFrom;
        public long validUntil;
        public boolean used;
        /** Shown once in the home's pop-up (getCoupon status 5). */
        public boolean shown;
    }

    private int nextCouponId = 1;

    /** Gives the user the seed's demoData: orders dated back from now, coupons of the seed's couponTypes, frozen days. */
    public synchronized void addDemoData(User u) {
        JsonObject demo = section("demoData").getAsJsonObject();
        for (JsonElement e : demo.getAsJsonArray("orders")) {
            JsonObject d = e.getAsJsonObject();
            Order o = new Order();
            o.loanAmount = d.get("loanAmount").getAsLong();
            o.loanDate = d.get("loanDate").getAsInt();
            JsonObject term = term(o.loanDate);
            JsonObject offer = Api.termOffer(o.loanAmount, term);
            o.dayRate = offer.get("dayRate").getAsDouble();
            o.punishRate = term.get("punishRate").getAsDouble();
            o.receiveAmount = offer.get("receiveAmount").getAsLong();
            o.repayAmount = offer.get("repayAmount").getAsLong();
            o.name = demo.get("name").getAsString();
            o.bankName = demo.get("bankName").getAsString();
            o.bankCardNo = demo.get("bankCardNo").getAsString();
            addOrder(u, o);
            o.status = d.get("status").getAsInt();
            o.applyMoneyDate = now() - d.get("daysAgo").getAsLong() * DAY;
            if (Arrays.asList(2, 3, 4, 7).contains(o.status)) {
                o.loanMoneyDate = o.applyMoneyDate + DAY / 24;
                o.repayMoneyDate = o.loanMoneyDate + o.loanDate * DAY;
            }
            if (o.status == 7) o.actualRepayMoneyDate = o.repayMoneyDate + d.get("lateDays").getAsLong() * DAY;
        }
        JsonArray types = section("couponTypes").getAsJsonArray();
        for (JsonElement e : demo.getAsJsonArray("coupons")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject type = types.get(d.get("type").getAsInt()).getAsJsonObject();
            Coupon c = new Coupon();
            c.id = nextCouponId++;
            c.reduce = type.get("reduce").getAsLong();
            c.loanDate = type.get("loanDate").getAsString();
            c.remark = type.get("remark").getAsString();
            c.validFrom = now() - d.get("daysAgo").getAsLong() * DAY;
            c.validUntil = c.validFrom + type.get("validDays").getAsLong() * DAY;
            c.used = d.has("used") && d.get("used").getAsBoolean();
            u.coupons.add(c);
        }
        u.frozenUntil = now() + demo.get("frozenDays").getAsLong() * DAY;
    }

    /** The seed's rate table entry of a term (loanTerms). */
    public synchronized JsonObject term(int loanDate) {
        for (JsonElement t : section("loanTerms").getAsJsonArray()) {
            if (t.getAsJsonObject().get("loanDate").getAsInt() == loanDate) return t.getAsJsonObject();
        }
        throw new IllegalStateException("No loan term of " + loanDate + " days in the seed");
    }

    /** Whole days past the due date until it was repaid (or until now); 0 for a loan not paid out. */
    public synchronized long overDueDays(Order o) {
        if (o.loanMoneyDate == 0) return 0;
        long end = o.actualRepayMoneyDate > 0 ? o.actualRepayMoneyDate : now();
        return Math.max(0, (end - o.repayMoneyDate) / DAY);
    }

    /** What the loan costs in all: principal with interest, plus the fine of its overdue days. */
    public synchronized long owed(Order o) {
        return o.repayAmount + Math.round(o.loanAmount * o.punishRate * overDueDays(o));
    }

    /** The coupon's tab now: 0 unused, 1 expired, 2 used. */
    public synchronized int couponTab(Coupon c) {
        return c.used ? 2 : c.validUntil < now() ? 1 : 0;
    }

    /** An unused coupon serves a loan of its terms applied for once the coupon was given. */
    public synchronized boolean usable(Coupon c, int loanDate, long loanCreateTime) {
        return couponTab(c) == 0 && Arrays.asList(c.loanDate.split("/")).contains(String.valueOf(loanDate))
                && loanCreateTime >= c.validFrom;
    }

    /** The user holding the order of this number, or null. */
    public synchronized User orderOwner(String auditOrderNo) {
        for (User u : users.values()) {
            for (Order o : u.orders) {
                if (o.auditOrderNo.equals(auditOrderNo)) return u;
            }
        }
        return null;
    }

    // ---- verification steps and data sources ----

    /** True when every step before this one is done. */
    public synchronized boolean stepsBeforeDone(User u, String step) {
        return u.autSteps.containsAll(STEPS.subList(0, STEPS.indexOf(step)));
    }

    /** Keeps what the step sent (replacing an earlier sending) and marks it done. */
    public synchronized void completeStep(User u, String step, JsonObject sent) {
        u.autInfo.put(step, sent);
        u.autSteps.add(step);
    }

    /** How many steps are done in order (0 to 4): the app's autStatusNum; one more is getUserInfo's step. */
    public synchronized int stepsDone(User u) {
        int n = 0;
        while (n < STEPS.size() && u.autSteps.contains(STEPS.get(n))) n++;
        return n;
    }

    /** The days a user stays frozen (rounded up), else 0. */
    public synchronized int frozenDays(User u) {
        long left = u.frozenUntil - now();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    /** getUserInfo's userStatus: 2 while frozen, 4 while an order is open, 3 once every verification step is done, else 1. */
    public synchronized int userStatus(User u) {
        if (frozenDays(u) > 0) return 2;
        if (openOrder(u) != null) return 4;
        return verified(u) ? 3 : 1;
    }

    /** The user with this uid, or null. */
    public synchronized User userByUid(long uid) {
        for (User u : users.values()) {
            if (u.uid == uid) return u;
        }
        return null;
    }

    /** Records a finished task of a data source of the seed's groups; false for an unknown source. */
    public synchronized boolean finishSpilderTask(User u, String source) {
        for (Map.Entry<String, JsonElement> group : section("dataSources").getAsJsonObject().entrySet()) {
            if (group.getValue().getAsJsonObject().getAsJsonArray("sources").contains(new JsonPrimitive(source))) {
                u.spilderSources.add(source);
                return true;
            }
        }
        return false;
    }

    /** getUserInfo's userSpilderVo: per group (requireChoose, optChoose) each source 1 done or 0, the count done and the tip. */
    public synchronized JsonObject spilderVo(User u) {
        JsonObject vo = new JsonObject();
        for (Map.Entry<String, JsonElement> group : section("dataSources").getAsJsonObject().entrySet()) {
            JsonObject seedGroup = group.getValue().getAsJsonObject();
            JsonObject o = new JsonObject();
            int total = 0;
            for (JsonElement source : seedGroup.getAsJsonArray("sources")) {
                boolean done = u.spilderSources.contains(source.getAsString());
                o.addProperty(source.getAsString(), done ? 1 : 0);
                if (done) total++;
            }
            o.addProperty("total", total);
            o.add("tip", seedGroup.get("tip"));
            vo.add(group.getKey(), o);
        }
        return vo;
    }
}
