/*
 * Part of the API server stand-in (see ApiServer): the account screens' requests. Those that send a verification
 * code (login, register, forgotten password, binding or changing the phone, the pay password, withdrawals, task
 * payments) keep a new code in Accounts for the phone and the purpose the request names. The logins (SMS code,
 * password with its graphic captcha, a third-party sign-in binding a phone), registration by phone or mail,
 * the forgotten password, the mail address, third-party unbinding and logout check and change the users that
 * Accounts holds.
 */
package apiserver;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class AccountArea {
    private static final String SENT = "验证码已发送";

    private final ApiServer server;

    AccountArea(ApiServer server) {
        this.server = server;
        // The form API: auth_type names the purpose (login_mobile, register_mobile, withdraw_mobile, ...).
        server.legacy("sendcode", request -> send(request.get("mobile"), request.get("auth_type")));
        server.legacy("forget?view=securitycode", request -> send(request.get("phone"), "securitycode"));
        // The forgotten-password screen sends its account (a phone, or a mail address when accout_type is 1)
        // encoded as UCenter encodes: Base64 of a 10-digit expiry, 16 check digits and the text.
        server.legacy("forget?view=password", request -> send(ApiServer.decode(request.get("text_str")), "password"));
        // Binding a phone: the password that comes with it is checked with the code, by phone?view=verify.
        server.legacy("phone?view=rephone", request -> send(request.get("phone"), "rephone"));
        server.legacy("phone?view=reauth_code", request -> send(request.get("phone"), "reauth_code"));
        // The JSON API: code_type names the purpose (login_mobile, get_password, verify_mobile_send, ...).
        server.json("common/sendcode", request -> {
            // The SMS login's code needs the graphic captcha when the login config asks for one.
            if ("login_mobile".equals(request.get("code_type")) && server.accounts.config.sendCodeNeedGraphics == 1) {
                server.accounts.checkCaptcha(request.get("uuid"), request.get("graphics_code"));
            }
            return sendJson(request.get("phone"), request.get("code_type"));
        });
        server.json("common/verify_phone", request -> sendJson(request.get("phone"), request.get("code_type")));

        server.json("account/login_config", request -> loginConfig());
        server.json("common/captcha", request -> ApiServer.json("base64", captcha(request.get("uuid"))));
        server.json("account/sms_login", this::smsLogin);
        server.json("account/login", this::passwordLogin);
        server.json("account/verify_mobile_code", this::verifyMobile);
        server.json("account/oauth_phone_login", this::oauthPhoneLogin);
        server.json("account/bind_third", this::bindThird);
        server.json("account/reset_password", this::resetPassword);

        // The form API: the server time (seconds, in msg) that UCenter's encoding takes.
        server.legacy("gettime", request -> new ApiServer.Whole(ApiServer.json("status", 1,
                "msg", System.currentTimeMillis() / 1000, "data", "")));
        server.legacy("login", this::legacyLogin);
        server.legacy("register", this::register);
        server.legacy("forget?view=updatepassword", this::forgetUpdate);
        server.legacy("email?view=submit", this::submitEmail);
        server.legacy("logout", request -> {
            server.accounts.logout(request.requireUser());
            return message("退出成功");
        });
    }

    private JSONObject loginConfig() {
        Accounts.LoginConfig c = server.accounts.config;
        return ApiServer.json("if_quick_loign", c.quickLogin, "if_qq_login", c.qqLogin, "if_wx_login", c.wxLogin,
                "if_sina_login", c.sinaLogin, "login_fail_need_graphics", c.loginFailNeedGraphics,
                "vericode_need_graphics", c.sendCodeNeedGraphics, "send_code_time_limit", c.sendCodeTimeLimit);
    }

    /** A new captcha for the uuid: its code drawn on a PNG, as Base64. */
    private String captcha(String uuid) throws ApiError {
        if (uuid.isEmpty()) {
            throw new ApiError("缺少uuid");
        }
        String code = server.accounts.captcha(uuid);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(code, 14, 29);
        g.dispose();
        return Base64.getEncoder().encodeToString(ApiServer.png(image));
    }

    /** The JSON API's answer to a login: the user, their token and the IM token. */
    private static Object signedIn(Accounts.User user) {
        return jsonAnswer(true, "登录成功", ApiServer.json("uid", user.id, "username", user.name,
                "access_token", user.token, "im_token", user.imToken, "mobile", user.mobile, "oauth_token", "",
                "login_fail_need_graphics", 0));
    }

    private static Object jsonAnswer(boolean ok, String msg, Object data) {
        return new ApiServer.Whole(ApiServer.json("status", ok, "code", 200, "msg", msg, "data", data));
    }

    /** A phone signs in with its code; a phone not registered yet becomes a new account. */
    private Object smsLogin(ApiRequest request) throws ApiError {
        String phone = require(request.get("phone"));
        server.accounts.checkCode(phone, "login_mobile", request.get("vcode").trim());
        Accounts.User user = server.accounts.byMobile(phone);
        return signedIn(user != null ? user : server.accounts.register(phone, "", phone));
    }

    /**
     * Phone, user name or mail address with the password. After a wrong password (or when the login config
     * asks for it) the account needs the graphic captcha; a refusal answers login_fail_need_graphics 1.
     */
    private Object passwordLogin(ApiRequest request) throws ApiError {
        Accounts.User user = server.accounts.byAccount(request.get("username").trim());
        String refusal = null;
        if (user != null && (user.needsCaptcha || server.accounts.config.loginFailNeedGraphics == 1)) {
            try {
                server.accounts.checkCaptcha(request.get("uuid"), request.get("code"));
            } catch (ApiError e) {
                refusal = e.getMessage();
            }
        }
        if (refusal == null && (user == null || user.password.isEmpty() || !user.password.equals(request.get("password")))) {
            refusal = "账号或密码错误";
            if (user != null) {
                user.needsCaptcha = true;
            }
        }
        if (refusal != null) {
            return jsonAnswer(false, refusal, ApiServer.json("login_fail_need_graphics", 1));
        }
        user.needsCaptcha = false;
        return signedIn(user);
    }

    /** A signed-in account without a phone verifies one with its code: the phone becomes the account's. */
    private Object verifyMobile(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String mobile = require(request.get("mobile"));
        server.accounts.checkCode(mobile, "verify_mobile_send", request.get("code").trim());
        Accounts.User other = server.accounts.byMobile(mobile);
        if (other != null && other != user) {
            throw new ApiError("该手机号已绑定其他账号");
        }
        user.mobile = mobile;
        return jsonAnswer(true, "绑定成功", null);
    }

    /** A third-party sign-in that has no account yet binds a phone with its code (a new account if the phone has none). */
    private Object oauthPhoneLogin(ApiRequest request) throws ApiError {
        Accounts.Binding binding = server.accounts.byOauthToken(request.get("oauth_token"));
        if (binding == null) {
            throw new ApiError("授权已失效，请重新登录");
        }
        String phone = require(request.get("phone"));
        server.accounts.checkCode(phone, "appwap_bind_oauth", request.get("vcode").trim());
        Accounts.User user = server.accounts.byMobile(phone);
        binding.user = user != null ? user : server.accounts.register(phone, "", phone);
        return signedIn(binding.user);
    }

    /** Unbinds one of the signed-in user's third-party sign-ins (type qq, wx or sina). */
    private Object bindThird(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        Accounts.Binding binding = server.accounts.binding(request.get("type"), user);
        if (!"unbind".equals(request.get("op")) || binding == null) {
            throw new ApiError("未绑定该账号");
        }
        server.accounts.bindings.remove(binding);
        return jsonAnswer(true, "解绑成功", null);
    }

    private Object resetPassword(ApiRequest request) throws ApiError {
        String mobile = require(request.get("mobile"));
        server.accounts.checkCode(mobile, "get_password", request.get("code").trim());
        Accounts.User user = server.accounts.byMobile(mobile);
        if (user == null) {
            throw new ApiError("该手机号未注册");
        }
        user.password = request.get("password");
        return jsonAnswer(true, "密码重置成功", null);
    }

    /** The form API's answer to a login or registration: the user info, with the tokens of the session. */
    JSONObject session(Accounts.User user) {
        JSONObject data = server.area(UserArea.class).info(user);
        ApiServer.put(data, "user_id", user.id);
        ApiServer.put(data, "user_name", user.name);
        ApiServer.put(data, "access_token", user.token);
        ApiServer.put(data, "im_token", user.imToken);
        return data;
    }

    private static Object message(String msg) {
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", msg, "data", ""));
    }

    /** The old login: the password comes as its MD5, encoded as UCenter encodes. */
    private Object legacyLogin(ApiRequest request) throws ApiError {
        Accounts.User user = server.accounts.byAccount(request.get("txt_account").trim());
        if (user == null || user.password.isEmpty() || !ApiServer.md5(user.password).equalsIgnoreCase(ApiServer.decode(request.get("pwd_password")))) {
            throw new ApiError("账号或密码错误");
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "登录成功", "data", session(user)));
    }

    /**
     * Registration: by phone (mobile, code, password: signed in at once), by mail address (email, password:
     * the account waits for the activation mail), or the activation mail sent again (email, uid).
     */
    private Object register(ApiRequest request) throws ApiError {
        String email = request.get("email").trim();
        if (!email.isEmpty() && !request.get("uid").isEmpty()) {
            Accounts.User user = server.accounts.byAccount(email);
            if (user == null || !user.id.equals(request.get("uid"))) {
                throw new ApiError("该邮箱未注册");
            }
            server.accounts.sendCode(email, "email");
            return message("激活邮件已重新发送，请登录邮箱激活");
        }
        if (!email.isEmpty()) {
            if (server.accounts.byAccount(email) != null) {
                throw new ApiError("该邮箱已注册");
            }
            Accounts.User user = server.accounts.register("", request.get("password"), email);
            user.email = email;
            user.emailState = 2;
            server.accounts.sendCode(email, "email");
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "注册成功，请登录邮箱激活", "data",
                    ApiServer.json("uid", user.id)));
        }
        String mobile = require(request.get("mobile"));
        if (server.accounts.byMobile(mobile) != null) {
            throw new ApiError("该手机号已注册");
        }
        server.accounts.checkCode(mobile, "register_mobile", request.get("code").trim());
        Accounts.User user = server.accounts.register(mobile, request.get("password"), mobile);
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "注册成功", "data", session(user)));
    }

    /** The old forgotten-password screen: the account and the new password come encoded as UCenter encodes. */
    private Object forgetUpdate(ApiRequest request) throws ApiError {
        String account = ApiServer.decode(request.get("text_str"));
        server.accounts.checkCode(account, "password", request.get("txt_code").trim());
        Accounts.User user = server.accounts.byAccount(account);
        if (user == null) {
            throw new ApiError("该账号不存在");
        }
        user.password = ApiServer.decode(request.get("new_password"));
        return message("密码修改成功");
    }

    /** Binds a mail address to the signed-in user: it waits for activation, and the activation mail is sent. */
    private Object submitEmail(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String email = request.get("email").trim();
        Accounts.User other = server.accounts.byAccount(email);
        if (email.isEmpty() || other != null && other != user) {
            throw new ApiError(email.isEmpty() ? "请输入邮箱" : "该邮箱已被其他账号绑定");
        }
        user.email = email;
        user.emailState = 2;
        server.accounts.sendCode(email, "email");
        return message("验证邮件已发送，请登录邮箱激活");
    }


    /** The form API's answer: spacetime is the wait in seconds before another code may be sent. */
    private Object send(String phone, String purpose) throws ApiError {
        if ("register_mobile".equals(purpose) && server.accounts.byMobile(phone.trim()) != null) {
            throw new ApiError("该手机号已注册");
        }
        server.accounts.sendCode(require(phone), purpose);
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", SENT,
                "data", ApiServer.json("spacetime", 60)));
    }

    private Object sendJson(String phone, String purpose) throws ApiError {
        server.accounts.sendCode(require(phone), purpose);
        return new ApiServer.Whole(ApiServer.json("status", true, "code", 200, "msg", SENT, "data", ApiServer.json()));
    }

    private static String require(String phone) throws ApiError {
        if (phone.trim().isEmpty()) {
            throw new ApiError("请输入手机号");
        }
        return phone.trim();
    }
}
