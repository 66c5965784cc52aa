package com.norreza.epwk_lib.cookies;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The okhttp cookie jar: what a response sets is sent with the next request, also after a restart. */
@RunWith(RobolectricTestRunner.class)
public class CookieMgrTest {

    @Test
    public void savedCookieGoesWithTheNextRequestAndOutlivesARestart() {
        Context app = RuntimeEnvironment.getApplication();
        HttpUrl url = HttpUrl.get("http://api.example.test/m.php?do=user");
        Cookie session = new Cookie.Builder().name("PHPSESSID").value("s1").domain("api.example.test")
                .expiresAt(System.currentTimeMillis() + 3600_000L).build();
        CookieMgr jar = new CookieMgr(app);
        jar.saveFromResponse(url, Collections.singletonList(session));

        List<Cookie> sent = jar.loadForRequest(url);
        assertEquals(1, sent.size());
        assertEquals("s1", sent.get(0).value());
        List<Cookie> restored = new PersistentCookieStore(app).get(url);
        assertEquals(1, restored.size());
        assertEquals("PHPSESSID", restored.get(0).name());
    }
}
