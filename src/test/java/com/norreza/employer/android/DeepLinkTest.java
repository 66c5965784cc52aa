package com.norreza.employer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import com.norreza.epwk_lib.cache.SplashManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A link from another app starts the launcher with the link as its data: Splash, then Home, then the linked screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
        }
    }

    /** Starts the launcher with this link after an earlier start (privacy accepted), and opens the home screen it starts. */
    private HomeActivity followLink(String link) {
        AppFlow.server();
        android.content.Context app = RuntimeEnvironment.getApplication();
        SplashManager splash = SplashManager.getInstance(app);
        splash.saveIsShowRule(false);
        splash.saveIsFistLoading(false);
        splash.saveVersionNum(String.valueOf(BuildConfig.VERSION_CODE));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher.setData(Uri.parse(link));
        AppFlow.open(SplashActivity.class, launcher);
        Intent[] next = new Intent[1];
        AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup();
        AppFlow.run(200);
        return home.get();
    }

    @Test
    public void shopLinkOpensThatShop() {
        followLink("epwitkey://shop/37");
        Intent shop = AppFlow.started(ShopHomepageActivity.class);
        assertEquals("37", shop.getStringExtra("shop_id"));
        AppFlow.open(ShopHomepageActivity.class, shop);
        AppFlow.run(200);
    }

    @Test
    public void serviceLinkOpensThatServiceAndAnotherHostOpensNothing() {
        followLink("epwitkey://service/52");
        Intent service = AppFlow.started(ServiceDetailActivity.class);
        assertEquals("52", service.getStringExtra("service_id"));
        AppFlow.open(ServiceDetailActivity.class, service);
        AppFlow.run(200);
        closeHome();

        followLink("epwitkey://witkey/52");
        for (Intent intent; (intent = AppFlow.nextStarted()) != null; ) {
            String screen = intent.getComponent().getClassName();
            assertFalse(screen, screen.equals(ShopHomepageActivity.class.getName())
                    || screen.equals(ServiceDetailActivity.class.getName()));
        }
    }
}
