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
        /** Verification steps done (names of AUT_STEPS) and what each one sent (issue 7). */
        public final Set<String> autSteps = new LinkedHashSet<>();
        public final Map<String, JsonObject> autInfo = new LinkedHashMap<>();
        /** Data sources whose authorisation task has finished (issue 7). */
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

    public ServerState(JsonObject seed) {
        this.seed = seed;
        this.loginWay = section("loginWay").getAsJsonObject();
        for (JsonElement demo : section("demoUsers").getAsJsonArray()) {
            userOrCreate(demo.getAsJsonObject().get("phone").getAsString());
        }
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
        for (JsonElement m : section("newUserMessages").getAsJsonArray()) {
            JsonObject o = m.getAsJsonObject();
            addMessage(u, o.get("title").getAsString(), o.get("content").getAsString());
        }
        return u;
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

    // ---- verification tools: regions, upload credentials and uploaded objects (issue 6) ----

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

    // ---- verification steps and data sources (issue 7) ----

    /** The verification steps in their order; each can be sent once the ones before it are done. */
    public static final List<String> AUT_STEPS = java.util.Arrays.asList("userInfo", "lifeInfo", "userVideo", "userBankCard");

    /** True when every step before this one is done. */
    public synchronized boolean stepsBeforeDone(User u, String step) {
        return u.autSteps.containsAll(AUT_STEPS.subList(0, AUT_STEPS.indexOf(step)));
    }

    /** Keeps what the step sent (replacing an earlier sending) and marks it done. */
    public synchronized void completeStep(User u, String step, JsonObject sent) {
        u.autInfo.put(step, sent);
        u.autSteps.add(step);
    }

    /** How many steps are done in order (0 to 4): the app's autStatusNum and getUserInfo's step. */
    public synchronized int stepsDone(User u) {
        int n = 0;
        while (n < AUT_STEPS.size() && u.autSteps.contains(AUT_STEPS.get(n))) n++;
        return n;
    }

    /** The days a user stays frozen: set for a demo phone in the seed, else 0. */
    public synchronized int frozenDays(User u) {
        for (JsonElement demo : section("demoUsers").getAsJsonArray()) {
            JsonObject o = demo.getAsJsonObject();
            if (o.get("phone").getAsString().equals(u.phone) && o.has("frozenDays")) return o.get("frozenDays").getAsInt();
        }
        return 0;
    }

    /**
     * getUserInfo's userStatus: 2 while frozen, 3 once every verification step is done, else 1.
     * (4 while an order is open belongs with the orders.)
     */
    public synchronized int userStatus(User u) {
        if (frozenDays(u) > 0) return 2;
        return stepsDone(u) == AUT_STEPS.size() ? 3 : 1;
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
