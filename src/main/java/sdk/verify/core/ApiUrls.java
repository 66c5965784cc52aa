/*
 * Maps a numeric endpoint type to a base address that ends in a slash and has been passed through
 * I18n.localize. Type 1 and type 3 each pick their own host, and any other value gets the default
 * host.
 */
package sdk.verify.core;

import android.text.TextUtils;

import app.auth.I18n;

public class ApiUrls {
    public static String buildUrl(int type) {
        String url;
        if (type != 1) {
            if (type != 3) {
                url = "http://identify.verify.mob.com";
            } else {
                url = "http://cache.app-backend.example";
            }
        } else {
            url = "http://api.app-backend.example";
        }
        return I18n.localize(appendSlash(url));
    }

    private static String appendSlash(String url) {
        if (TextUtils.isEmpty(url) || url.endsWith("/")) {
            return url;
        }
        return url + "/";
    }
}
