package com.norreza.employer.android.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.account.AppPhoneLoginActivity;
import com.norreza.employer.android.CaseDetailActivity;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.rongim.activity.ConversationActivity;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A service's page from the home page, its shop's page and a case of that shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {

    /** Signed in as the seed employer, with the user info the server sends (which allows IM chat). */
    private static ApiServer signedIn() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signInWithInfo(server, server.accounts.seed);
        return server;
    }

    /** Opens home, declines its prompts and taps the service row with this title. */
    private static Intent serviceFromHome(String title) {
        HomeActivity home = AppFlow.open(HomeActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("应用需要开启悬浮窗权限"));
        AppFlow.tap("取消");
        AppFlow.tap("取消");
        ListView list = home.findViewById(R.id.homepage_listview);
        AppFlow.runUntil(() -> list.getCount() > 3);
        list.setSelection(2);
        AppFlow.run(300);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.equals(text.getText().toString())) {
                View row = list.getChildAt(i);
                list.performItemClick(row, list.getPositionForView(row), 0);
                return AppFlow.started(ServiceDetailActivity.class);
            }
        }
        throw new AssertionError("no row " + title + " in " + AppFlow.texts());
    }

    /** What this screen's own window shows. */
    private static String shown(android.app.Activity screen) {
        return String.join("\n", AppFlow.texts(screen.getWindow().getDecorView()));
    }

    private static void waitForToast(String text) {
        AppFlow.runUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The chat 联系TA started opens with the shop's talent, and shows their history the IM server keeps. */
    static void chatWithTheShopOpens() {
        Intent intent = AppFlow.started(ConversationActivity.class);
        assertEquals("20011", intent.getStringExtra("targetId"));
        ConversationActivity chat = AppFlow.open(ConversationActivity.class, intent);
        AppFlow.runUntil(() -> shown(chat).contains("周先生您好，初稿三天内给您。"));
        assertTrue(shown(chat), shown(chat).startsWith("青柠品牌设计工作室"));
    }

    private static ServiceDetailActivity openService(Intent intent) {
        ServiceDetailActivity page = AppFlow.open(ServiceDetailActivity.class, intent);
        AppFlow.runUntil(() -> AppFlow.texts().contains("青柠品牌设计工作室"));
        return page;
    }

    private static ShopHomepageActivity openShop(Intent intent) {
        ShopHomepageActivity page = AppFlow.open(ShopHomepageActivity.class, intent);
        if (AppFlow.find(AppFlow.windows(), "下一步") != null) {
            AppFlow.tap("下一步");
            AppFlow.tap("下一步");
        }
        AppFlow.runUntil(() -> AppFlow.texts().contains("412次"));
        return page;
    }

    @Test
    public void serviceFromHomeShowsItsShopKeepsTheFavouriteSharesChatsAndHires() throws Exception {
        signedIn();
        Intent intent = serviceFromHome("企业标志设计 含3套方案");
        openService(intent);
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("品牌设计 > 标志设计") && texts.contains("元/套") && texts.contains("评论(1)")
                && texts.contains("沟通顺畅，三稿都很有想法。") && texts.contains("保证原创"));
        AppFlow.tap("评论(1)");
        AppFlow.runUntil(() -> AppFlow.texts().contains("100.00%"));

        AppFlow.tap("收藏");
        waitForToast("收藏成功");
        // The server keeps it: the page opened again knows it is a favourite, and the tap removes it.
        openService(intent);
        AppFlow.run(300);
        AppFlow.tap("收藏");
        waitForToast("已取消收藏");

        AppFlow.tap("分享");
        AppFlow.tap("微信好友");
        assertEquals("请安装微信客户端", String.valueOf(ShadowToast.getTextOfLatestToast()));

        AppFlow.tap("联系TA");
        chatWithTheShopOpens();

        AppFlow.tap("雇佣TA");
        TaskBean hire = AppFlow.started(ReleaseTaskFirstActivity.class).getParcelableExtra("intent_data");
        assertEquals("20011", hire.getTitle());
        assertEquals("111", hire.getName());
        assertEquals("3001", hire.getDescription());
    }

    @Test
    public void signedOutFavouriteAsksToSignInAndAnUnknownServiceShowsNoData() {
        AppFlow.server();
        Intent intent = new Intent().putExtra("service_id", "3001");
        openService(intent);
        AppFlow.tap("收藏");
        AppFlow.started(AppPhoneLoginActivity.class);

        AppFlow.open(ServiceDetailActivity.class, new Intent().putExtra("service_id", "999"));
        AppFlow.runUntil(() -> AppFlow.texts().contains("暂无数据"));
    }

    @Test
    public void shopFromItsServiceShowsItsTabsKeepsTheFavouriteChatsHiresAndOpensACase() throws Exception {
        signedIn();
        openService(new Intent().putExtra("service_id", "5001"));
        AppFlow.tap("青柠品牌设计工作室");
        Intent intent = AppFlow.started(ShopHomepageActivity.class);
        assertEquals("3001", intent.getStringExtra("shop_id"));
        ShopHomepageActivity shop = openShop(intent);
        // The home tab's services and cases come with their own requests after the header.
        AppFlow.runUntil(() -> shown(shop).contains("企业标志设计（含3稿）") && shown(shop).contains("连锁茶饮品牌标志设计"));
        String texts = shown(shop);
        assertTrue(texts, texts.contains("九级") && texts.contains("深圳市") && texts.contains("99.6%")
                && texts.contains("标志设计") && texts.contains("企业标志设计（含3稿）") && texts.contains("连锁茶饮品牌标志设计"));

        AppFlow.tap("评论");
        AppFlow.runUntil(() -> shown(shop).contains("方案很用心，标准色和字体都给了，修改也及时。"));
        assertTrue(shown(shop), shown(shop).contains("好评 2") && shown(shop).contains("中评 1"));
        AppFlow.tap("档案");
        AppFlow.runUntil(() -> shown(shop).contains("青柠品牌设计工作室，擅长标志设计。"));
        // The services tab lists both services the shop sells, the home tab's first ones again.
        AppFlow.tap("服务");
        AppFlow.runUntil(() -> shown(shop).split("企业标志设计 含3套方案", -1).length == 3);

        AppFlow.tap("收藏");
        waitForToast("收藏成功");
        openShop(intent);
        AppFlow.run(300);
        AppFlow.tap("收藏");
        waitForToast("已取消收藏");

        AppFlow.tap("联系TA");
        chatWithTheShopOpens();
        AppFlow.tap("雇佣TA");
        TaskBean hire = AppFlow.started(ReleaseTaskFirstActivity.class).getParcelableExtra("intent_data");
        assertEquals("20011", hire.getTitle());

        AppFlow.tap("案例");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "连锁茶饮品牌标志设计") != null);
        AppFlow.tap("连锁茶饮品牌标志设计");
        Intent caseIntent = AppFlow.started(CaseDetailActivity.class);
        CaseDetailActivity page = AppFlow.open(CaseDetailActivity.class, caseIntent);
        AppFlow.runUntil(() -> AppFlow.texts().contains("青柠品牌设计工作室完成的标志设计项目，成交金额1200.00元，2024-05-01交付。"));
        // The case's two pictures, loaded from the server; it has no neighbours, so both buttons stay off.
        android.view.ViewGroup pictures = page.findViewById(R.id.photo_image_list);
        AppFlow.runUntil(() -> pictures.getChildCount() == 2 && ((android.widget.ImageView) pictures.getChildAt(1))
                .getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(!page.findViewById(R.id.prev_case).isEnabled() && !page.findViewById(R.id.next_case).isEnabled());
    }

    @Test
    public void signedOutFavouriteOnTheShopIsDoneOnceSignedIn() throws Exception {
        ApiServer server = AppFlow.server();
        openShop(new Intent().putExtra("shop_id", "3001"));
        AppFlow.tap("收藏");
        AppFlow.started(AppPhoneLoginActivity.class);
        AppFlow.signInWithInfo(server, server.accounts.seed);
        EventBusUtils.sendEvent(new EventBusEvent(1)); // what the login screens send once signed in
        waitForToast("收藏成功");
    }
}
