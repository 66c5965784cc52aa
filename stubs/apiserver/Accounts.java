/*
 * Part of the API server stand-in (see ApiServer): the registered users and their access tokens, and the
 * verification codes sent by SMS (or mail), kept per phone and purpose and logged as an SMS gateway would.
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

        User(String id, String mobile, String name, String password) {
            this.id = id;
            this.mobile = mobile;
            this.name = name;
            this.password = password;
        }
    }

    private final List<User> users = new ArrayList<>();
    /** The seed employer (the first user, id 10001). */
    public final User seed;
    /** The last code sent for each purpose and phone, by "purpose/phone". */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String lastCode;

    Accounts(ApiServer server) {
        seed = register(SEED_MOBILE, SEED_PASSWORD, SEED_NAME);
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
        lastCode = code;
        System.out.println((phone.contains("@") ? "Mail to " : "SMS to ") + phone + ": " + code);
        return code;
    }

    /** The last code sent for this purpose to this phone, or null. */
    public synchronized String code(String phone, String purpose) {
        return codes.get(purpose + "/" + phone);
    }

    /** The last code sent to anyone, or null. */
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
