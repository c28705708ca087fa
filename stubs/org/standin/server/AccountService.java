/*
 * Part of the server stand-in: the SDK's account server. It keeps accounts in memory, checks
 * passwords (MD5 hex, as the app sends them), makes sessions and identities, and "mails" codes by
 * writing them to its log. Answers are {"code":0|error,"msg":...,"data":{...}}.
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
        d.addProperty("sessionId", "s-" + UUID.randomUUID().toString().substring(0, 8));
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

    public synchronized JsonObject handle(String path, JsonObject body) {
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
