// Endpoints of the server replacement: one public method per app call (POST /api/<methodName>), found by name
package ourtyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ourtyserver.ServerState.Message;
import ourtyserver.ServerState.User;

/**
 * A new endpoint is a new {@code public Reply name(Call c)} method; {@link #handle} finds it by the last path segment.
 * Handlers run while holding the state's lock.
 */
public class Api {

    /** Form keys the app leaves out of its signature. */
    public static final Set<String> UNSIGNED_KEYS =
            new HashSet<>(Arrays.asList("sign", "imgcont", "auximgstr", "imgFile", "image_action"));
    /** Location and device fields appLogin may carry; kept on the user as loginInfo. */
    private static final List<String> LOGIN_INFO_KEYS = Arrays.asList("longitude", "latitude", "gpsActive",
            "gpsLongitude", "gpsLatitude", "address", "isSimulator", "regOpenTime");

    /** One request: method name, decoded form fields and the token header. */
    public static final class Call {
        public final String method;
        public final Map<String, String> params;
        public final String token;
        private final ServerState state;

        public Call(ServerState state, String method, Map<String, String> params, String token) {
            this.state = state;
            this.method = method;
            this.params = params;
            this.token = token;
        }

        /** The field's raw value, "" if missing. */
        public String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The logged-in user, or null. */
        public User userOrNull() {
            return state.userByToken(token);
        }

        /** The logged-in user; without a valid token the call ends with code 2. */
        public User user() {
            User u = userOrNull();
            if (u == null) throw new Failure(2, "Silakan masuk terlebih dahulu");
            return u;
        }
    }

    /** An answer: code 1 with response.cont (and response.list if any), or a failure code with its message. */
    public static final class Reply {
        public final int code;
        public final String msg;
        public final JsonElement cont;
        /** response.list, for the replies that carry one. */
        public JsonArray list;

        Reply(int code, String msg, JsonElement cont) {
            this(code, msg, cont, null);
        }

        Reply(int code, String msg, JsonElement cont, JsonArray list) {
            this.code = code;
            this.msg = msg;
            this.cont = cont;
            this.list = list;
        }

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            if (cont != null) {
                JsonObject response = new JsonObject();
                response.add("cont", cont);
                if (list != null) response.add("list", list);
                o.add("response", response);
            }
            return o;
        }
    }

    /** Thrown by a handler (or {@link Call#user()}) to end the call with a failure. */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Reply ok(String msg, JsonElement cont) {
        return new Reply(1, msg, cont == null ? new JsonObject() : cont);
    }

    static Reply okList(String msg, JsonArray list) {
        return new Reply(1, msg, new JsonObject(), list);
    }

    static Reply fail(String msg) {
        return new Reply(0, msg, null);
    }

    private final ServerState state;
    private final String signKey;
    private final Map<String, Method> handlers = new HashMap<>();
    /** The server's own address, for the picture and link URLs of the catalogue. */
    public String baseUrl = "";

    public Api(ServerState state, String signKey) {
        this.state = state;
        this.signKey = signKey;
        for (Method m : Api.class.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers())
                    && m.getReturnType() == Reply.class
                    && Arrays.equals(m.getParameterTypes(), new Class<?>[]{Call.class})) {
                handlers.put(m.getName(), m);
            }
        }
    }

    /** The app's signature of a form: sorted non-empty signed fields, key appended, MD5 upper-case hex. */
    public static String sign(Map<String, String> params, String signKey) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (UNSIGNED_KEYS.contains(e.getKey()) || e.getValue() == null || e.getValue().isEmpty()) continue;
            pairs.add(e.getKey() + "=" + e.getValue());
        }
        String text = String.join("&", pairs) + "&cashdaykey=" + signKey;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks the signature, then runs the method's handler. */
    public Reply handle(String method, Map<String, String> params, String token) {
        String sign = params.get("sign");
        if (sign == null || !sign.equals(sign(params, signKey))) {
            return new Reply(-1, "Tanda tangan tidak valid", null);
        }
        Method handler = handlers.get(method);
        if (handler == null) return fail("Layanan tidak ditemukan: " + method);
        Call call = new Call(state, method, params, token);
        synchronized (state) {
            try {
                return (Reply) handler.invoke(this, call);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Failure) {
                    Failure f = (Failure) e.getCause();
                    return new Reply(f.code, f.getMessage(), null);
                }
                e.getCause().printStackTrace();
                return fail("Terjadi kesalahan pada server");
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---------------------------------------------------------------- push

    public Reply uploadPushToken(Call c) {
        String pushToken = c.param("pushToken");
        User u = c.userOrNull();
        if (u == null) {
            state.addDevicePushToken(pushToken);
        } else if (!pushToken.isEmpty()) {
            u.pushToken = pushToken;
        }
        return ok("Berhasil", null);
    }

    // ---------------------------------------------------------------- messages

    public Reply getMessageList(Call c) {
        List<Message> list = new ArrayList<>(c.user().messages);
        list.sort((a, b) -> a.createTime != b.createTime
                ? Long.compare(b.createTime, a.createTime) : Long.compare(b.id, a.id));
        JsonArray records = new JsonArray();
        for (Message m : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("title", m.title);
            o.addProperty("content", m.content);
            o.addProperty("createTime", m.createTime);
            records.add(o);
        }
        JsonObject cont = new JsonObject();
        cont.add("records", records);
        cont.addProperty("total", list.size());
        return ok("Berhasil", cont);
    }

    // ---------------------------------------------------------------- login

    public Reply getLoginWay(Call c) {
        JsonObject way = state.loginWay;
        JsonObject cont = new JsonObject();
        for (String key : new String[]{"gateWay", "countryCode", "servicePhone"}) cont.add(key, way.get(key));
        return ok("Berhasil", cont);
    }

    public Reply getImgCode(Call c) {
        String text = Captcha.randomText(state.random);
        JsonObject cont = new JsonObject();
        cont.addProperty("captchakey", state.newCaptcha(text));
        cont.addProperty("captchacont", Base64.getEncoder().encodeToString(Captcha.png(text, state.random)));
        return ok("Berhasil", cont);
    }

    public Reply getMsgCode(Call c) {
        String phone = c.param("phone").trim();
        if (phone.isEmpty()) return fail("Nomor ponsel tidak boleh kosong");
        if (phone.length() < 11) return fail("Nomor ponsel minimal 11 digit");
        if (!phone.matches("\\+?[0-9]+")) return fail("Nomor ponsel tidak valid");
        String text = state.takeCaptcha(c.param("captchakey"));
        if (text == null || !text.equalsIgnoreCase(c.param("captcha").trim())) return fail("Kode gambar salah");
        String code = state.issueSmsCode(phone);
        // The code is only printed to the server's console, not sent by SMS, although the reply
        // says it was sent; read it there to log in.
        System.out.println("[ourty-server] SMS ke " + phone + ": " + code);
        return ok("Kode verifikasi telah dikirim", null);
    }

    public Reply appLogin(Call c) {
        String phone = c.param("phone").trim();
        String type = c.param("type");
        if ("accountkit".equals(type)) {
            // In place of the exchange with the sign-in service: the AccountKit stand-in's code is
            // "<confirmed phone>:<nonce>".
            String code = c.param("accountKitCode");
            phone = code.indexOf(':') > 0 ? code.substring(0, code.indexOf(':')).trim() : "";
            if (phone.isEmpty()) return fail("Masuk dengan AccountKit gagal");
        } else if ("native".equals(type) || type.isEmpty()) {
            if (!state.spendSmsCode(phone, c.param("code").trim())) return fail("Kode verifikasi salah");
        } else {
            return fail("Cara masuk tidak dikenal");
        }
        User u = state.userOrCreate(phone);
        String token = state.newToken(u);
        if (!c.param("pushToken").isEmpty()) u.pushToken = c.param("pushToken");
        for (String key : LOGIN_INFO_KEYS) {
            if (c.params.containsKey(key)) u.loginInfo.put(key, c.param(key));
        }
        JsonObject cont = new JsonObject();
        cont.addProperty("token", token);
        cont.addProperty("phone", u.phone);
        cont.addProperty("uid", u.uid);
        return ok("Berhasil masuk", cont);
    }

    // ---------------------------------------------------------------- transaction password

    public Reply verificationMsgCode(Call c) {
        User u = c.user();
        if (!state.spendSmsCode(c.param("phone").trim(), c.param("code").trim())) return fail("Kode verifikasi salah");
        u.pwdRebuildAllowed = true;
        return ok("Verifikasi berhasil", null);
    }

    public Reply rebuildTransactionPwd(Call c) {
        User u = c.user();
        if (!u.pwdRebuildAllowed) return fail("Silakan verifikasi kode SMS terlebih dahulu");
        String problem = newPwdProblem(c.param("newpwd"), c.param("confirmpwd"));
        if (problem != null) return fail(problem);
        u.dealPwd = c.param("newpwd");
        u.pwdRebuildAllowed = false;
        return ok("Kata sandi transaksi berhasil diatur ulang", null);
    }

    public Reply setTransactionPwd(Call c) {
        User u = c.user();
        if (u.dealPwd != null) return fail("Kata sandi transaksi sudah diatur");
        String problem = newPwdProblem(c.param("dealPwd"), c.param("confirmDealPwd"));
        if (problem != null) return fail(problem);
        u.dealPwd = c.param("dealPwd");
        return ok("Kata sandi transaksi berhasil diatur", null);
    }

    public Reply resetTransactionPwd(Call c) {
        User u = c.user();
        if (u.dealPwd == null || !u.dealPwd.equals(c.param("pwd"))) return fail("Kata sandi lama salah");
        String problem = newPwdProblem(c.param("newpwd"), c.param("confirmpwd"));
        if (problem != null) return fail(problem);
        u.dealPwd = c.param("newpwd");
        return ok("Kata sandi transaksi berhasil diubah", null);
    }

    /** Why a new password pair is refused, or null if it is fine. */
    private static String newPwdProblem(String pwd, String confirm) {
        if (pwd.length() < 6) return "Kata sandi minimal 6 karakter";
        if (!pwd.equals(confirm)) return "Kedua kata sandi tidak sama";
        return null;
    }

    // ---------------------------------------------------------------- verification tools: regions, uploads

    public Reply getCityData(Call c) {
        JsonArray list = state.regionChildren(c.param("type"), c.param("id"));
        if (list == null) return fail("Data wilayah tidak ditemukan");
        return okList("Berhasil", list);
    }

    /** Temporary credentials for the upload bucket; the object store (see OurtyServer) checks them on each PUT. */
    public Reply getImageUploadParams(Call c) {
        ServerState.OssCredential credential = state.issueOssCredential(c.user());
        JsonObject credentials = new JsonObject();
        credentials.addProperty("accessKeyId", credential.accessKeyId);
        credentials.addProperty("accessKeySecret", credential.accessKeySecret);
        credentials.addProperty("securityToken", credential.securityToken);
        credentials.addProperty("expiration", java.time.Instant.ofEpochMilli(credential.expiresAt).toString());
        JsonObject cont = new JsonObject();
        cont.addProperty("bucket", state.ossBucket());
        cont.add("credentials", credentials);
        return ok("Berhasil", cont);
    }

    // ---------------------------------------------------------------- loans

    /** The seed's loan products, as the home's list (response.list) and the market (cont.marketLoanTempAll). */
    public Reply getLoanList(Call c) {
        JsonArray products = withUrls("loanProducts", "logo", "pictureA", "pictureB", "pictureC", "linkUrl");
        JsonObject cont = new JsonObject();
        cont.add("marketLoanTempAll", products);
        Reply reply = ok("Berhasil", cont);
        reply.list = products;
        return reply;
    }

    /** Records a view of a product's detail page. */
    public Reply addRecord(Call c) {
        String loanId = c.param("loanId");
        for (JsonElement e : state.section("loanProducts").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(loanId)) {
                state.addProductView(Long.parseLong(loanId), c.param("position"), c.userOrNull());
                return ok("Berhasil", null);
            }
        }
        return fail("Produk tidak ditemukan");
    }

    /** Code 1 when the user may ask for a limit: every verification step done and no open order. */
    public Reply queryAmountStatus(Call c) {
        User u = c.user();
        String problem = applyProblem(u);
        return problem == null ? ok("Berhasil", null) : fail(problem);
    }

    /** The user's limit state (status 1 once verified), bank card and the amounts, above the limit marked 1. */
    public Reply queryAmount(Call c) {
        User u = c.user();
        JsonObject limit = state.section("loanLimit").getAsJsonObject();
        int type = Long.compare(u.limit, limit.get("newUserLimit").getAsLong());
        JsonObject card = u.autInfo.getOrDefault("userBankCard", new JsonObject());
        JsonArray amounts = new JsonArray();
        for (JsonElement a : limit.getAsJsonArray("amounts")) {
            JsonObject o = new JsonObject();
            o.addProperty("loanAmount", a.getAsLong());
            o.addProperty("status", a.getAsLong() > u.limit ? 1 : 0);
            amounts.add(o);
        }
        JsonObject cont = new JsonObject();
        cont.addProperty("status", state.verified(u) ? 1 : 0);
        cont.addProperty("type", type);
        cont.addProperty("userName", text(card, "realName"));
        cont.addProperty("msg", String.format(limit.getAsJsonObject("messages").get(String.valueOf(type)).getAsString(),
                String.format(java.util.Locale.ROOT, "%,d", u.limit).replace(',', '.')));
        cont.addProperty("bankName", text(card, "bankName"));
        cont.addProperty("bankCardNo", text(card, "bankCardNo"));
        cont.add("loanAmountList", amounts);
        return ok("Berhasil", cont);
    }

    /** The terms for an amount within the limit, with the amounts to receive and repay. */
    public Reply getDayData(Call c) {
        long amount = amountWithinLimit(c.user(), c.param("amount"));
        JsonArray terms = new JsonArray();
        for (JsonElement t : state.section("loanTerms").getAsJsonArray()) {
            terms.add(termOffer(amount, t.getAsJsonObject()));
        }
        return ok("Berhasil", terms);
    }

    /** Opens an order in review for an amount within the limit and a term that is not sold out. */
    public Reply applyLoan(Call c) {
        User u = c.user();
        String problem = applyProblem(u);
        if (problem != null) return fail(problem);
        long amount = amountWithinLimit(u, c.param("loanAmount"));
        for (JsonElement t : state.section("loanTerms").getAsJsonArray()) {
            JsonObject offer = termOffer(amount, t.getAsJsonObject());
            if (!offer.get("loanDate").getAsString().equals(c.param("loanDate"))) continue;
            if (offer.get("status").getAsInt() == 1) return fail("Tenor ini sudah habis");
            JsonObject card = u.autInfo.getOrDefault("userBankCard", new JsonObject());
            ServerState.Order o = new ServerState.Order();
            o.loanAmount = amount;
            o.loanDate = offer.get("loanDate").getAsInt();
            o.dayRate = offer.get("dayRate").getAsDouble();
            o.punishRate = t.getAsJsonObject().get("punishRate").getAsDouble();
            o.receiveAmount = offer.get("receiveAmount").getAsLong();
            o.repayAmount = offer.get("repayAmount").getAsLong();
            o.name = text(card, "realName");
            o.bankName = text(card, "bankName");
            o.bankCardNo = text(card, "bankCardNo");
            JsonObject cont = new JsonObject();
            cont.addProperty("auditOrderNo", state.addOrder(u, o).auditOrderNo);
            return ok("Pengajuan berhasil, pinjaman Anda sedang ditinjau", cont);
        }
        return fail("Tenor tidak tersedia");
    }

    /** Why the user cannot apply now, or null. */
    private String applyProblem(User u) {
        if (!state.verified(u)) return "Silakan lengkapi verifikasi terlebih dahulu";
        if (state.openOrder(u) != null) return "Anda masih memiliki pinjaman yang belum selesai";
        return null;
    }

    /** The amount if it is one of the seed's and within the user's limit; else the call fails. */
    private long amountWithinLimit(User u, String text) {
        for (JsonElement a : state.section("loanLimit").getAsJsonObject().getAsJsonArray("amounts")) {
            if (a.getAsString().equals(text)) {
                if (a.getAsLong() > u.limit) throw new Failure(0, "Jumlah melebihi limit Anda");
                return a.getAsLong();
            }
        }
        throw new Failure(0, "Jumlah pinjaman tidak tersedia");
    }

    /** A term of the rate table for the amount: fee taken at payout, interest per day; sold out above maxAmount. */
    static JsonObject termOffer(long amount, JsonObject term) {
        long maxAmount = term.get("maxAmount").getAsLong();
        double dayRate = term.get("dayRate").getAsDouble();
        int days = term.get("loanDate").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("loanDate", days);
        o.addProperty("dayRate", dayRate);
        o.addProperty("receiveAmount", amount - Math.round(amount * term.get("serviceRate").getAsDouble()));
        o.addProperty("repayAmount", amount + Math.round(amount * dayRate * days));
        o.addProperty("status", maxAmount > 0 && amount > maxAmount ? 1 : 0);
        o.addProperty("isActivity", term.get("isActivity").getAsInt());
        return o;
    }

    // ---------------------------------------------------------------- home

    /** A seed section's items with their relative addresses made absolute on this server. */
    private JsonArray withUrls(String section, String... keys) {
        JsonArray items = state.section(section).getAsJsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            for (String key : keys) {
                if (item.has(key) && !item.get(key).getAsString().isEmpty()) item.addProperty(key, baseUrl + item.get(key).getAsString());
            }
        }
        return items;
    }

    public Reply getHomePageBanner(Call c) {
        return okList("Berhasil", withUrls("homeBanners", "url", "img"));
    }

    public Reply getLoanPageBanner(Call c) {
        return okList("Berhasil", withUrls("loanBanners", "bannerUrl", "bannerImg"));
    }

    /** The user centre's verification state: authStatus -1 frozen, 1 every step done, else 0; each step 1 when done. */
    public Reply getHomeUserAutInfo(Call c) {
        User u = c.user();
        JsonObject cont = new JsonObject();
        int frozenDays = state.frozenDays(u);
        cont.addProperty("authStatus", frozenDays > 0 ? -1 : state.verified(u) ? 1 : 0);
        for (String step : ServerState.STEPS) cont.addProperty(step, u.autSteps.contains(step) ? 1 : 0);
        cont.addProperty("frozenDays", frozenDays);
        return ok("Berhasil", cont);
    }

    public Reply outLogin(Call c) {
        state.logout(c.user());
        return ok("Berhasil keluar", null);
    }

    // ---------------------------------------------------------------- feedback

    public Reply uploadFeedbackInfo(Call c) {
        User u = c.user();
        String content = c.param("content").trim();
        if (content.isEmpty()) return fail("Isi umpan balik tidak boleh kosong");
        state.addFeedback(u, content);
        return ok("Kirim berhasil", null);
    }

    // ---------------------------------------------------------------- loan records, bills and coupons

    /** The statuses of a bill: to repay, repaying, overdue. */
    private static final List<Integer> BILL_STATUSES = Arrays.asList(2, 3, 4);

    /** The user's orders, newest first, in the status asked for (-1: all): page pageNo of pageSize; cont is the repay page. */
    public Reply getLoanRecordList(Call c) {
        return orderPage(c, false);
    }

    /** As getLoanRecordList, of the orders to repay only. */
    public Reply getBillList(Call c) {
        return orderPage(c, true);
    }

    private Reply orderPage(Call c, boolean bills) {
        User u = c.user();
        int status = number(c.param("status"));
        int pageNo = number(c.param("pageNo"));
        int pageSize = number(c.param("pageSize"));
        if (pageNo < 1 || pageSize < 1) return fail("Halaman tidak valid");
        List<ServerState.Order> orders = new ArrayList<>(u.orders);
        orders.sort((a, b) -> Long.compare(b.applyMoneyDate, a.applyMoneyDate));
        JsonArray list = new JsonArray();
        int index = 0;
        for (ServerState.Order o : orders) {
            if ((status != -1 && o.status != status) || (bills && !BILL_STATUSES.contains(o.status))) continue;
            if (index++ / pageSize == pageNo - 1) list.add(orderJson(o));
        }
        return new Reply(1, "Berhasil", new com.google.gson.JsonPrimitive(baseUrl + "page/repay.html"), list);
    }

    /** An order as the lists show it: the amount to repay holds the fine of its overdue days. */
    private JsonObject orderJson(ServerState.Order o) {
        JsonObject j = new com.google.gson.Gson().toJsonTree(o).getAsJsonObject();
        long overDueDays = state.overDueDays(o);
        j.addProperty("overDueDays", overDueDays);
        j.addProperty("isOverDue", overDueDays > 0 ? 1 : 0);
        j.addProperty("repayAmount", state.owed(o));
        j.addProperty("fineAmount", state.owed(o) - o.repayAmount);
        j.add("isActivity", state.term(o.loanDate).get("isActivity"));
        return j;
    }

    /**
     * The user's coupons by status: 0 unused, 1 expired, 2 used; for a loan (loanDate, loanCreateTime)
     * 3 those it can use and 4 the other unused ones; 5 the unused ones not shown in the home's pop-up yet.
     */
    public Reply getCoupon(Call c) {
        User u = c.user();
        String status = c.param("status");
        int loanDate = status.equals("3") || status.equals("4") ? number(c.param("loanDate")) : 0;
        long created = c.param("loanCreateTime").matches("[0-9]+") ? Long.parseLong(c.param("loanCreateTime")) : -1;
        JsonArray list = new JsonArray();
        for (ServerState.Coupon k : u.coupons) {
            int tab = state.couponTab(k);
            boolean match;
            switch (status) {
                case "0": case "1": case "2":
                    match = tab == Integer.parseInt(status);
                    break;
                case "3": case "4":
                    match = tab == 0 && state.usable(k, loanDate, created) == status.equals("3");
                    break;
                case "5":
                    match = tab == 0 && !k.shown;
                    if (match) k.shown = true;
                    break;
                default:
                    return fail("Status kupon tidak dikenal");
            }
            if (!match) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", k.id);
            o.addProperty("reduce", k.reduce);
            o.addProperty("loanDate", k.loanDate);
            o.addProperty("remark", k.remark);
            o.addProperty("couponTime", day(k.validFrom) + " - " + day(k.validUntil));
            list.add(o);
        }
        return okList("Berhasil", list);
    }

    /** Deletes an expired or used coupon of the user. */
    public Reply getCouponElse(Call c) {
        User u = c.user();
        for (ServerState.Coupon k : u.coupons) {
            if (String.valueOf(k.id).equals(c.param("id"))) {
                if (state.couponTab(k) == 0) return fail("Kupon yang masih berlaku tidak dapat dihapus");
                u.coupons.remove(k);
                return ok("Kupon dihapus", null);
            }
        }
        return fail("Kupon tidak ditemukan");
    }

    /** The repay page of an order (query orderNo, id: the chosen coupon): what to pay, less a coupon it can use; null if no such order. */
    public String repayPage(Map<String, String> query) {
        synchronized (state) {
            String orderNo = query.getOrDefault("orderNo", "");
            User u = state.orderOwner(orderNo);
            if (u == null) return null;
            ServerState.Order o = u.orders.stream().filter(x -> x.auditOrderNo.equals(orderNo)).findFirst().get();
            long owed = state.owed(o);
            long reduce = 0;
            for (ServerState.Coupon k : u.coupons) {
                if (String.valueOf(k.id).equals(query.get("id")) && state.usable(k, o.loanDate, o.applyMoneyDate)) reduce = k.reduce;
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Pembayaran</title></head><body>"
                    + "<h3>Pesanan " + orderNo + "</h3><p>Tagihan: Rp " + rupiah(owed) + "</p>"
                    + (reduce > 0 ? "<p>Kupon: -Rp " + rupiah(reduce) + "</p>" : "")
                    + "<p>Jumlah yang harus dibayar: <b>Rp " + rupiah(Math.max(0, owed - reduce)) + "</b></p></body></html>";
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Failure(0, "Parameter tidak valid");
        }
    }

    private static String day(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date(millis));
    }

    /** A text field of a step's sent form, or null. */
    private static String text(JsonObject form, String key) {
        return form.has(key) ? form.get(key).getAsString() : null;
    }

    private static String rupiah(long amount) {
        return String.format(java.util.Locale.ROOT, "%,d", amount).replace(',', '.');
    }

    // ---------------------------------------------------------------- verification steps, data sources

    public Reply getIdentityOption(Call c) {
        return ok("Berhasil", state.section("identityOptions").getAsJsonObject());
    }

    /** What a step sent (type 2 with its name); the identity step's under userBasic, as the app reads it. */
    public Reply getUserAutInfo(Call c) {
        User u = c.user();
        String step = c.param("step");
        if (!"2".equals(c.param("type")) || !ServerState.STEPS.contains(step)) return fail("Permintaan tidak valid");
        JsonObject sent = u.autInfo.get(step);
        if (sent == null) return fail("Data verifikasi ini belum diisi");
        JsonObject cont = sent.deepCopy();
        if ("userInfo".equals(step)) {
            cont = new JsonObject();
            cont.add("userBasic", sent.deepCopy());
        }
        return ok("Berhasil", cont);
    }

    public Reply requestUploadIdentityInfo(Call c) {
        JsonObject sent = stepForm(c, "userInfo", "name", "idCard", "sex", "education", "marriage", "birthday",
                "frontImg", "handImg");
        if (!c.param("idCard").trim().matches("[0-9]{16}")) return fail("Nomor KTP harus 16 digit");
        requireUploads(c, "frontImg", "handImg");
        return completeStep(c, "userInfo", sent);
    }

    public Reply requestUploadLifeInfo(Call c) {
        JsonObject sent = stepForm(c, "lifeInfo", "provincialName", "cityName", "areaName", "streetName", "linkmans",
                "job", "monthlyIncome", "monthlyPayOff", "workImgOne", "workImgOneTitle", "workImgTwo", "workImgTwoTitle");
        JsonArray linkmans = new JsonArray();
        try {
            for (com.google.gson.JsonElement linkman : com.google.gson.JsonParser.parseString(c.param("linkmans")).getAsJsonArray()) {
                JsonObject o = linkman.getAsJsonObject();
                boolean complete = true;
                for (String key : new String[]{"relation", "name", "phone"}) complete &= !o.get(key).getAsString().trim().isEmpty();
                if (complete) linkmans.add(o);
            }
        } catch (RuntimeException e) { // not a list of contacts with relation, name and phone
            linkmans = new JsonArray();
        }
        if (linkmans.size() != 4) return fail("Lengkapi keempat kontak darurat");
        sent.add("linkmans", linkmans);
        requireUploads(c, "workImgOne", "workImgTwo");
        return completeStep(c, "lifeInfo", sent);
    }

    public Reply requestUploadVideoInfo(Call c) {
        JsonObject sent = stepForm(c, "userVideo", "videoTime", "videoUrl", "videoImg");
        if (!c.param("videoTime").matches("[0-9]{1,4}") || Integer.parseInt(c.param("videoTime")) < 6) {
            return fail("Durasi video minimal 6 detik");
        }
        requireUploads(c, "videoUrl", "videoImg");
        return completeStep(c, "userVideo", sent);
    }

    public Reply requestUploadBankCardInfo(Call c) {
        JsonObject sent = stepForm(c, "userBankCard", "realName", "bankName", "bankCardNo");
        if (!state.section("identityOptions").getAsJsonObject().getAsJsonArray("bankList").contains(sent.get("bankName"))) {
            return fail("Bank tidak dikenal");
        }
        if (!c.param("bankCardNo").trim().matches("[0-9]{8,20}")) return fail("Nomor rekening harus 8 sampai 20 angka");
        if (!sent.get("realName").equals(c.user().autInfo.get("userInfo").get("name"))) {
            return fail("Nama pemilik rekening harus sama dengan nama di KTP");
        }
        return completeStep(c, "userBankCard", sent);
    }

    /** The user's state for the home, the user centre and the data-authorisation screen. */
    public Reply getUserInfo(Call c) {
        User u = c.userOrNull();
        JsonObject cont = new JsonObject();
        cont.addProperty("loginStatus", u == null ? 0 : 1);
        cont.add("repayConfig", state.section("repayConfig"));
        cont.addProperty("isViewMarket", state.isViewMarket);
        if (u == null) return ok("Berhasil", cont);
        cont.addProperty("uid", String.valueOf(u.uid));
        cont.addProperty("userStatus", state.userStatus(u));
        cont.addProperty("step", state.stepsDone(u) + 1); // the step still to do, 1 to 4 (5 when all are done)
        cont.addProperty("frozenDays", state.frozenDays(u));
        cont.addProperty("isSetDealPwd", u.dealPwd == null ? 0 : 1);
        cont.addProperty("userSpilder", u.spilderSources.isEmpty() ? 0 : 1);
        cont.add("userSpilderVo", state.spilderVo(u));
        // The home's card: a returning user's last loan and the open order's figures.
        cont.addProperty("isNewUserStatus", u.orders.isEmpty() ? 0 : 1);
        cont.addProperty("lastOrderAmount", u.orders.isEmpty() ? 0 : u.orders.get(u.orders.size() - 1).loanAmount);
        ServerState.Order open = state.openOrder(u);
        if (open != null) {
            JsonObject vo = new JsonObject();
            long owed = state.owed(open);
            vo.addProperty("status", open.status);
            vo.addProperty("repayMoneyDate", open.repayMoneyDate);
            vo.addProperty("repayAmount", owed);
            vo.addProperty("fineAmount", owed - open.repayAmount);
            vo.addProperty("repayDays", open.repayMoneyDate == 0 ? 0 : Math.max(0, (open.repayMoneyDate - state.now()) / ServerState.DAY));
            vo.addProperty("overDueDays", state.overDueDays(open));
            cont.add("loanAuditOrderVo", vo);
        }
        return ok("Berhasil", cont);
    }

    /**
     * The data-authorisation service's report of a finished task (form user_id, task_id, task_type,
     * result), sent to /moxie/notify rather than through the app's signed API.
     */
    public Reply moxieNotify(Map<String, String> params) {
        synchronized (state) {
            User u = String.valueOf(params.get("user_id")).matches("[0-9]{1,18}")
                    ? state.userByUid(Long.parseLong(params.get("user_id"))) : null;
            if (u == null) return fail("Pengguna tidak dikenal");
            if ("true".equals(params.get("result")) && !state.finishSpilderTask(u, String.valueOf(params.get("task_type")))) {
                return fail("Sumber data tidak dikenal");
            }
            return ok("Diterima", null);
        }
    }

    /** The step's fields, trimmed, once the steps before it are done and none of the fields is empty. */
    private JsonObject stepForm(Call c, String step, String... fields) {
        if (!state.stepsBeforeDone(c.user(), step)) throw new Failure(0, "Selesaikan langkah verifikasi sebelumnya");
        JsonObject sent = new JsonObject();
        for (String field : fields) {
            String value = c.param(field).trim();
            if (value.isEmpty()) throw new Failure(0, "Lengkapi semua data terlebih dahulu");
            sent.addProperty(field, value);
        }
        return sent;
    }

    /** Fails unless each field is the URL of a file this user put into the upload bucket. */
    private void requireUploads(Call c, String... fields) {
        for (String field : fields) {
            String path = java.net.URI.create(c.param(field).trim().replace(" ", "%20")).getPath();
            ServerState.StoredObject o = path == null || path.length() < 2 ? null : state.object(path.substring(1));
            if (o == null || o.uid != c.user().uid) throw new Failure(0, "File belum diunggah, silakan unggah ulang");
        }
    }

    private Reply completeStep(Call c, String step, JsonObject sent) {
        state.completeStep(c.user(), step, sent);
        return ok("Berhasil", null);
    }

    // ---------------------------------------------------------------- change bank card

    /** A new card for a user whose bank step is done: a bank of the seed's list and 8 to 20 digits. */
    public Reply uploadBankcardInfo(Call c) {
        User u = c.user();
        JsonObject card = u.autInfo.get("userBankCard");
        if (card == null) return fail("Tambahkan kartu bank terlebih dahulu");
        String bankName = c.param("bankName").trim();
        String bankCardNo = c.param("bankCardNo").trim();
        if (!state.section("identityOptions").getAsJsonObject().getAsJsonArray("bankList").contains(new JsonPrimitive(bankName))) {
            return fail("Bank tidak dikenal");
        }
        if (!bankCardNo.matches("[0-9]{8,20}")) return fail("Nomor rekening harus 8 sampai 20 angka");
        card.addProperty("bankName", bankName);
        card.addProperty("bankCardNo", bankCardNo);
        return ok("Kartu bank berhasil diganti", null);
    }
}
