/* Part of the API server stand-in (see ApiServer): the registered users and their access tokens. */
package apiserver;

import java.util.ArrayList;
import java.util.List;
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
}
