/*
 * Part of the API server stand-in (see ApiServer): the registered users and their access tokens, and the
 * verification codes sent by SMS (or mail), kept per phone and purpose with their expiry and logged as an SMS
 * gateway would; the graphic captchas, each a code kept by the uuid the app asked with; the third-party
 * (QQ, WeChat, Weibo) sign-ins and the users they are bound to; the login config the login screens read.
 */
package apiserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Accounts {
    /** The seed employer, registered at every reset, whose tasks, bids, money and messages the areas hold. */
    public static final String SEED_MOBILE = "13966668888";
    public static final String SEED_PASSWORD = "employer1";
    public static final String SEED_NAME = "周雇主";

    public static final class User {
        public final String id;
        public String mobile;
        public String name;
        public String password;
        public String token;
        /** The chat (IM) token the login hands out. */
        public String imToken;
        public String avatar = "";
        /** The mail address and its state: 0 none, 1 activated, 2 waiting for activation. */
        public String email = "";
        public int emailState = 0;
        /** Set after a wrong password: the next password login needs a graphic captcha. */
        public boolean needsCaptcha;

        User(String id, String mobile, String name, String password) {
            this.id = id;
            this.mobile = mobile;
            this.name = name;
            this.password = password;
        }
    }

    /** A third-party sign-in (type qq, wx or sina); its user is null until a phone is bound to it. */
    public static final class Binding {
        public final String type;
        public final String openId;
        public final String oauthToken;
        public User user;

        Binding(String type, String openId, User user) {
            this.type = type;
            this.openId = openId;
            this.oauthToken = "oauth-" + type + "-" + openId;
            this.user = user;
        }
    }

    /** The login config (account/login_config): each flag 1 on, 0 off; the code wait as the screens read it. */
    public static final class LoginConfig {
        public int quickLogin = 1;
        public int qqLogin = 1;
        public int wxLogin = 1;
        public int sinaLogin = 1;
        public int loginFailNeedGraphics = 0;
        public int sendCodeNeedGraphics = 0;
        /** The minutes the screens wait before another code may be sent. */
        public int sendCodeTimeLimit = 1;
    }

    /** How long a sent code may be used. */
    public static final long CODE_LIFE_MILLIS = 10 * 60 * 1000;

    private final List<User> users = new ArrayList<>();
    public final List<Binding> bindings = new ArrayList<>();
    public final LoginConfig config = new LoginConfig();
    /** The code of each graphic captcha, by the uuid the app asked with. */
    private final Map<String, String> captchas = new HashMap<>();
    /** When each code of codes was sent, by "purpose/phone". */
    private final Map<String, Long> sent = new HashMap<>();
    /** The seed employer (the first user, id 10001). */
    public final User seed;
    /** The last code sent for each purpose and phone, by "purpose/phone". */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String lastCode;

    Accounts(ApiServer server) {
        seed = register(SEED_MOBILE, SEED_PASSWORD, SEED_NAME);
        // The seed employer signs in with Weibo too; a WeChat sign-in that has no phone bound yet waits.
        bindings.add(new Binding("sina", "20001", seed));
        bindings.add(new Binding("wx", "30001", null));
    }

    /** How many users are registered. */
    public synchronized int count() {
        return users.size();
    }

    /** Registers a user and signs them in: the answer holds a fresh access token. */
    public User register(String mobile, String password, String name) {
        User user = new User(String.valueOf(10001 + users.size()), mobile, name, password);
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.imToken = "im-" + user.id;
        users.add(user);
        return user;
    }

    public User byToken(String token) {
        for (User user : users) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    /** The user who signs in with this text as phone, user name or mail address, or null. */
    public User byAccount(String account) {
        for (User user : users) {
            if (!account.isEmpty() && (account.equals(user.mobile) || account.equals(user.name) || account.equals(user.email))) {
                return user;
            }
        }
        return null;
    }

    /** Ends the user's session: the token they had no longer signs them in. */
    public void logout(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
    }

    public Binding binding(String type, User user) {
        for (Binding binding : bindings) {
            if (binding.type.equals(type) && binding.user == user) {
                return binding;
            }
        }
        return null;
    }

    public Binding byOauthToken(String token) {
        for (Binding binding : bindings) {
            if (binding.oauthToken.equals(token)) {
                return binding;
            }
        }
        return null;
    }

    public User byMobile(String mobile) {
        for (User user : users) {
            if (mobile != null && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Sends a new 6-digit code for this purpose to the phone (or mail address): keeps it as the one that
     * purpose's check compares with, and logs it on standard output as the SMS gateway's line.
     */
    public synchronized String sendCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + "/" + phone, code);
        sent.put(purpose + "/" + phone, System.currentTimeMillis());
        lastCode = code;
        System.out.println((phone.contains("@") ? "Mail to " : "SMS to ") + phone + ": " + code);
        return code;
    }

    /** The last code sent for this purpose to this phone, or null. */
    public synchronized String code(String phone, String purpose) {
        return codes.get(purpose + "/" + phone);
    }

    /**
     * Checks a typed code against the last one sent for this purpose to this phone, and uses it up when it
     * matches. Refuses a code that is wrong or older than CODE_LIFE_MILLIS.
     */
    public synchronized void checkCode(String phone, String purpose, String typed) throws ApiError {
        String key = purpose + "/" + phone;
        if (!typed.equals(codes.get(key))) {
            throw new ApiError("验证码错误");
        }
        if (System.currentTimeMillis() - sent.get(key) > CODE_LIFE_MILLIS) {
            throw new ApiError("验证码已过期，请重新获取");
        }
        codes.remove(key);
    }

    /** Makes a new 4-character captcha code for this uuid, kept until it is checked; logged as what the image shows. */
    public synchronized String captcha(String uuid) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        captchas.put(uuid, code.toString());
        lastCode = code.toString();
        System.out.println("Captcha " + uuid + ": " + code);
        return code.toString();
    }

    /** Checks a typed captcha (case aside) against the one made for the uuid; each captcha is checked once. */
    public synchronized void checkCaptcha(String uuid, String typed) throws ApiError {
        String code = captchas.remove(uuid);
        if (code == null || !code.equalsIgnoreCase(typed.trim())) {
            throw new ApiError("图形验证码错误");
        }
    }

    /** The last code sent to anyone (or captcha made), or null. */
    public synchronized String lastCode() {
        return lastCode;
    }

    public User byId(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }
}
