/*
 * Part of the server stand-in: the SDK's account and payment server. It keeps accounts and orders
 * in memory, translates game words through a small glossary, checks passwords (MD5 hex, as the app sends them), makes sessions and identities,
 * "mails" codes by writing them to its log, checks each order's signature and amount against its
 * price list, and delivers an order when told of its purchase. Answers are
 * {"code":0|error,"msg":...,"data":{...}}.
 */
package org.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class AccountService {
    public static final int WRONG_PASSWORD = 1001;
    public static final int NAME_TAKEN = 1002;
    public static final int WRONG_CODE = 1003;
    public static final int NO_ACCOUNT = 1004;
    public static final int NO_EMAIL = 1005;
    public static final int BAD_REQUEST = 1006;
    public static final int LOGIN_EXPIRED = 1007;
    public static final int BAD_ORDER = 2001;
    public static final int NO_ORDER = 2002;
    /** The key the app signs its orders with (its meta-data btPayKey). */
    public static final String PAY_KEY = "standin-pay-key";
    /** The price list of the game's products. */
    public static final Map<String, Double> PRICES = new HashMap<>();

    static {
        PRICES.put("gold_60", 0.99);
        PRICES.put("gold_300", 4.99);
        PRICES.put("vip_month", 9.99);
    }

    /** An order of a product; delivered once its purchase is reported. */
    public static final class Order {
        public String orderId;
        public String userId;
        public String goodsId;
        public double money;
        public String purchaseId;
        public boolean delivered;
    }

    public final List<Order> orders = new ArrayList<>();

    /** One player of the game. */
    public static final class Account {
        public String userId;
        public String userName;
        public String pwd;
        public String platform;
        public String identity;
        public String email;
        public boolean deleting;
        int logins;
    }

    private final StandInServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> mailCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 100001;

    AccountService(StandInServer server) {
        this.server = server;
    }

    public synchronized Account find(String field, String value) {
        for (Account a : accounts) {
            String v = "userName".equals(field) ? a.userName : "userId".equals(field) ? a.userId : a.identity;
            if (value != null && value.equals(v)) {
                return a;
            }
        }
        return null;
    }

    /** The last code mailed to this address. */
    public synchronized String mailCode(String email) {
        return mailCodes.get(email);
    }

    private static String s(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject answer(int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject error(int code, String msg) {
        return answer(code, msg, null);
    }

    private Account create(String platform, String userName, String pwd, String identity) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.platform = platform;
        a.userName = userName != null ? userName : platform.toLowerCase() + a.userId;
        a.pwd = pwd;
        a.identity = identity;
        accounts.add(a);
        return a;
    }

    private JsonObject loginData(Account a) {
        a.logins++;
        JsonObject d = new JsonObject();
        d.addProperty("userId", a.userId);
        d.addProperty("userName", a.userName);
        d.addProperty("platform", a.platform);
        d.addProperty("identity", a.identity);
        d.addProperty("email", a.email == null ? "" : a.email);
        String session = "s-" + UUID.randomUUID().toString().substring(0, 8);
        sessions.add(session);
        d.addProperty("sessionId", session);
        d.addProperty("newUser", a.logins == 1);
        d.addProperty("deleting", a.deleting);
        return d;
    }

    /** An account of the game logs in: it gets a new identity, which logs it in again later. */
    private JsonObject login(Account a) {
        if ("BT".equals(a.platform)) {
            a.identity = "id-" + UUID.randomUUID().toString().substring(0, 12);
        }
        return answer(0, "Logged in", loginData(a));
    }

    private void mail(String email, String purpose) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        mailCodes.put(email, code);
        server.log("mail to " + email + ": " + purpose + " code " + code);
    }

    /** The signature the app puts on an order: its fields sorted by name, URL-encoded, with the key, as MD5 hex. */
    static String sign(JsonObject body) throws Exception {
        java.util.TreeMap<String, String> fields = new java.util.TreeMap<>();
        String[][] names = {{"roleId", "roleId"}, {"userId", "userId"}, {"outOrderNo", "outOrderNo"}, {"goodsId", "goodsId"},
                {"money", "money"}, {"callBackInfo", "callBackStr"}, {"platformGoodsId", "platformGoodsId"}};
        for (String[] name : names) {
            String value = s(body, name[1]);
            if (value != null && !value.isEmpty()) {
                fields.put(name[0], "money".equals(name[0]) ? String.valueOf(body.get("money").getAsDouble()) : value);
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        text.append(PAY_KEY);
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private Order order(String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject pay(String path, JsonObject body) throws Exception {
        switch (path) {
            case "/pay/v3/addOrder":
                if (find("userId", s(body, "userId")) == null) {
                    return error(NO_ACCOUNT, "No such account");
                }
                if (!sign(body).equals(s(body, "sdkSign"))) {
                    return error(BAD_ORDER, "Bad signature");
                }
                Double price = PRICES.get(s(body, "goodsId"));
                if (price == null || price != body.get("money").getAsDouble()) {
                    return error(BAD_ORDER, price == null ? "No such product" : "The amount does not match the price");
                }
                Order o = new Order();
                o.orderId = "BT" + (90000 + orders.size());
                o.userId = s(body, "userId");
                o.goodsId = s(body, "goodsId");
                o.money = price;
                orders.add(o);
                server.log("order " + o.orderId + " created: " + o.goodsId + " " + o.money + " for user " + o.userId);
                JsonObject created = new JsonObject();
                created.addProperty("orderId", o.orderId);
                created.addProperty("sku", s(body, "platformGoodsId") != null ? s(body, "platformGoodsId") : o.goodsId);
                return answer(0, "Order created", created);
            case "/pay/notify":
                Order paid = order(String.valueOf(s(body, "orderId")));
                if (paid == null || !paid.userId.equals(s(body, "userId"))) {
                    return error(NO_ORDER, "No such order");
                }
                if (paid.delivered) {
                    return error(NO_ORDER, "The order was delivered already");
                }
                if (s(body, "payMoneyNum") != null && Double.parseDouble(s(body, "payMoneyNum")) != paid.money) {
                    return error(BAD_ORDER, "The amount does not match the order");
                }
                paid.purchaseId = s(body, "purchaseId");
                paid.delivered = true;
                server.log("order " + paid.orderId + " paid (" + paid.purchaseId + ") and delivered");
                return answer(0, "Delivered", null);
            default:
                JsonArray open = new JsonArray();
                for (Order each : orders) {
                    if (each.userId.equals(s(body, "userId")) && !each.delivered) {
                        open.add(each.orderId);
                    }
                }
                JsonObject list = new JsonObject();
                list.add("orders", open);
                return answer(0, "OK", list);
        }
    }

    private final java.util.Set<String> sessions = new java.util.HashSet<>();
    /** The translation service's glossary: each word in English, French, Spanish and German. */
    private static final String[][] GLOSSARY = {{"hello", "bonjour", "hola", "hallo"}, {"friend", "ami", "amigo", "freund"},
            {"gold", "or", "oro", "gold"}, {"battle", "bataille", "batalla", "kampf"}, {"win", "gagner", "ganar", "gewinnen"},
            {"thanks", "merci", "gracias", "danke"}, {"team", "équipe", "equipo", "team"}, {"play", "jouer", "jugar", "spielen"}};
    private static final java.util.List<String> LANGUAGES = java.util.Arrays.asList("en", "fr", "es", "de");

    /** Word by word through the glossary; a word it lacks stays as it is. */
    private JsonObject translate(JsonObject body) {
        if (!sessions.contains(s(body, "sdkToken"))) {
            return error(LOGIN_EXPIRED, "Log in first");
        }
        int target = LANGUAGES.indexOf(s(body, "targetType"));
        String source = s(body, "sourceWord");
        if (target < 0 || source == null || source.trim().isEmpty()) {
            return error(BAD_REQUEST, "Nothing to translate into " + s(body, "targetType"));
        }
        StringBuilder result = new StringBuilder();
        for (String word : source.trim().split("\\s+")) {
            String translated = word;
            for (String[] entry : GLOSSARY) {
                for (String known : entry) {
                    if (known.equalsIgnoreCase(word)) {
                        translated = entry[target];
                    }
                }
            }
            result.append(result.length() > 0 ? " " : "").append(translated);
        }
        JsonObject data = new JsonObject();
        data.addProperty("targetWord", result.toString());
        return answer(0, "OK", data);
    }

    public synchronized JsonObject handle(String path, JsonObject body) {
        if (path.equals("/common/translate")) {
            return translate(body);
        }
        if (path.startsWith("/pay/") && body.has("appId")) {
            try {
                return pay(path, body);
            } catch (Exception e) {
                return error(BAD_REQUEST, e.toString());
            }
        }
        if (!path.equals("/account/delete") && !body.has("appId")) {
            return error(BAD_REQUEST, "Missing appId");
        }
        Account a;
        switch (path) {
            case "/init":
                JsonObject init = new JsonObject();
                JsonArray ways = new JsonArray();
                ways.add("BT");
                ways.add("GUEST");
                ways.add("GOOGLE");
                init.add("loginList", ways);
                JsonObject settings = new JsonObject();
                settings.addProperty("areaName", "global");
                init.add("settingMap", settings);
                return answer(0, "OK", init);
            case "/login":
                a = find("userName", s(body, "account"));
                if (a == null || !"BT".equals(a.platform)) {
                    return error(NO_ACCOUNT, "No such account");
                }
                if (!a.pwd.equals(s(body, "pwd"))) {
                    return error(WRONG_PASSWORD, "Wrong account or password");
                }
                return login(a);
            case "/login/auto":
                a = find("userName", s(body, "account"));
                if (a == null || a.identity == null || !a.identity.equals(s(body, "identity"))) {
                    return error(LOGIN_EXPIRED, "Your login has expired");
                }
                return login(a);
            case "/login/guest":
                a = find("identity", s(body, "identity"));
                if (a == null) {
                    a = create("GUEST", null, null, s(body, "identity"));
                }
                return login(a);
            case "/login/third":
                a = find("identity", s(body, "identity"));
                if (a == null) {
                    a = create(s(body, "platform"), null, null, s(body, "identity"));
                }
                return login(a);
            case "/register":
                if (find("userName", s(body, "account")) != null) {
                    return error(NAME_TAKEN, "The account name is taken");
                }
                return login(create("BT", s(body, "account"), s(body, "pwd"), null));
            case "/upgrade/guest":
            case "/upgrade":
                a = find("identity", s(body, "identity"));
                if (a == null || "BT".equals(a.platform)) {
                    return error(NO_ACCOUNT, "Nothing to bind");
                }
                if (find("userName", s(body, "account")) != null) {
                    return error(NAME_TAKEN, "The account name is taken");
                }
                a.platform = "BT";
                a.userName = s(body, "account");
                a.pwd = s(body, path.equals("/upgrade") ? "password" : "pwd");
                JsonObject bound = login(a);
                bound.addProperty("msg", "Bound to the account " + a.userName);
                return bound;
            case "/password/change":
                a = find("userName", s(body, "account"));
                if (a == null || !a.pwd.equals(s(body, "oPw"))) {
                    return error(WRONG_PASSWORD, "Wrong password");
                }
                a.pwd = s(body, "nPw");
                return answer(0, "Password changed", null);
            case "/mail/code":
                a = find("userName", s(body, "account"));
                if (a == null || !a.identity.equals(s(body, "identity"))) {
                    return error(LOGIN_EXPIRED, "Your login has expired");
                }
                mail(s(body, "email"), "bind");
                return answer(0, "A code was sent to " + s(body, "email"), null);
            case "/email/bind":
                a = find("userName", s(body, "account"));
                String email = s(body, "email");
                if (a == null || !a.identity.equals(s(body, "identity"))) {
                    return error(LOGIN_EXPIRED, "Your login has expired");
                }
                if (!String.valueOf(mailCodes.get(email)).equals(s(body, "code"))) {
                    return error(WRONG_CODE, "Wrong code");
                }
                mailCodes.remove(email);
                a.email = email;
                JsonObject mail = new JsonObject();
                mail.addProperty("email", email);
                return answer(0, "Email bound", mail);
            case "/email/bound":
                a = find("userName", s(body, "account"));
                if (a == null || !"BT".equals(a.platform)) {
                    return error(NO_ACCOUNT, "No such account");
                }
                if (a.email == null) {
                    return error(NO_EMAIL, "No email is bound to this account");
                }
                JsonObject found = new JsonObject();
                found.addProperty("account", a.userName);
                found.addProperty("email", a.email);
                return answer(0, "OK", found);
            case "/mail/code/account":
                a = find("userName", s(body, "account"));
                if (a == null || a.email == null) {
                    return error(NO_EMAIL, "No email is bound to this account");
                }
                mail(a.email, "password reset");
                return answer(0, "A code was sent to " + a.email, null);
            case "/password/email":
                a = find("userName", s(body, "account"));
                if (a == null || a.email == null || !String.valueOf(mailCodes.get(a.email)).equals(s(body, "verifyCode"))) {
                    return error(WRONG_CODE, "Wrong code");
                }
                mailCodes.remove(a.email);
                a.pwd = s(body, "password");
                return answer(0, "Password reset", null);
            case "/account/bound":
                a = find("userId", s(body, "userId"));
                if (a == null) {
                    return error(NO_ACCOUNT, "No such account");
                }
                JsonObject owner = new JsonObject();
                owner.addProperty("account", "BT".equals(a.platform) ? a.userName : "");
                return answer(0, "OK", owner);
            case "/account/delete":
                a = find("identity", s(body, "identity"));
                if (a == null) {
                    return error(NO_ACCOUNT, "No such account");
                }
                a.deleting = true;
                return answer(0, "The account will be deleted", null);
            case "/account/restore":
                a = find("identity", s(body, "identity"));
                if (a == null) {
                    return error(NO_ACCOUNT, "No such account");
                }
                a.deleting = false;
                return answer(0, "Account restored", null);
            default:
                return error(BAD_REQUEST, "Unknown request " + path);
        }
    }
}
