/*
 * Part of the API server stand-in (see ApiServer): the account screens' requests that send a verification code
 * (login, register, forgotten password, binding or changing the phone, the pay password, withdrawals, task
 * payments). Each keeps a new code in Accounts for the phone and the purpose the request names.
 */
package apiserver;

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
        server.legacy("forget?view=password", request -> send(decode(request.get("text_str")), "password"));
        // Binding a phone: the password that comes with it is checked with the code, by phone?view=verify.
        server.legacy("phone?view=rephone", request -> send(request.get("phone"), "rephone"));
        server.legacy("phone?view=reauth_code", request -> send(request.get("phone"), "reauth_code"));
        // The JSON API: code_type names the purpose (login_mobile, get_password, verify_mobile_send, ...).
        server.json("common/sendcode", request -> sendJson(request.get("phone"), request.get("code_type")));
        server.json("common/verify_phone", request -> sendJson(request.get("phone"), request.get("code_type")));
    }

    /** The form API's answer: spacetime is the wait in seconds before another code may be sent (TimeCountManager). */
    private Object send(String phone, String purpose) throws ApiError {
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

    private static String decode(String encoded) {
        try {
            String text = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
            return text.length() > 26 ? text.substring(26) : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
