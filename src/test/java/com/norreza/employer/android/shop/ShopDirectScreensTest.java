package com.norreza.employer.android.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.ShopArea;

import com.norreza.employer.android.AllEvaluateActivity;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.CaseDetailActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReleaseTaskFirstAcitvity;
import com.norreza.employer.android.ServiceDetailsActivity;
import com.norreza.employer.android.ShopDetailActivity;
import com.norreza.employer.android.ShopSmallCommentActivity;
import com.norreza.employer.android.model.Shop_info;
import com.norreza.employer.android.rongim.activity.ConversationActivity;
import com.norreza.epwk_lib.widget.WkListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens nothing opens, started directly: all the evaluations of a shop, the older service page, and the older
 * shop page and shop impressions.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDirectScreensTest {

    private static String shown(android.app.Activity screen) {
        return String.join("\n", AppFlow.texts(screen.getWindow().getDecorView()));
    }

    @Test
    public void allEvaluationsFilterByTabAndPageAndChat() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signInWithInfo(server, server.accounts.seed);
        for (int i = 0; i < 10; i++) {
            server.area(ShopArea.class).mark("3001", "5001", new String[]{"10300", "赵先生"}, "88001", 1, 5,
                    "第" + i + "次合作，依旧满意。", 1715000000L + i);
        }
        Shop_info shop = new Shop_info();
        shop.setShop_id("3001");
        shop.setUid("20011");
        shop.setShop_name("青柠品牌设计工作室");
        AllEvaluateActivity page = AppFlow.open(AllEvaluateActivity.class, new Intent().putExtra("shop_info", shop));
        WkListView list = page.findViewById(R.id.all_evaluation_listview);
        AppFlow.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10 + list.getHeaderViewsCount());
        assertEquals("12", ((android.widget.TextView) page.findViewById(R.id.shop_evaluation_good_number)).getText().toString());
        assertEquals("1", ((android.widget.TextView) page.findViewById(R.id.shop_evaluation_general_number)).getText().toString());
        int rows = list.getAdapter().getCount();
        // Scrolling near the end loads the next page: the last three of the thirteen.
        for (int first = rows - 1; first > 0 && list.getAdapter().getCount() == rows; first--) {
            list.setSelection(first);
            AppFlow.run(200);
        }
        AppFlow.runUntil(() -> list.getAdapter().getCount() == rows + 3);

        AppFlow.tap("中评");
        AppFlow.runUntil(() -> shown(page).contains("设计还行，交稿比约定晚了一天。") && !shown(page).contains("第9次合作，依旧满意。"));
        AppFlow.tap("差评");
        assertEquals("没有更多了", String.valueOf(ShadowToast.getTextOfLatestToast()));
        AppFlow.tap("联系TA");
        ShopPagesTest.chatWithTheShopOpens();
    }

    @Test
    public void olderServicePageShowsTheServiceKeepsTheFavouriteAndHires() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        ServiceDetailsActivity page = AppFlow.open(ServiceDetailsActivity.class, new Intent().putExtra("service_id", "3001"));
        AppFlow.runUntil(() -> shown(page).contains("企业标志设计 含3套方案"));
        String texts = shown(page);
        assertTrue(texts, texts.contains("预算：800/套") && texts.contains("截止：长期有效") && texts.contains("深圳市"));
        AppFlow.tap(page.findViewById(R.id.nav_right2));
        AppFlow.runUntil(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Opened again, the page knows the stored favourite, and the tap removes it.
        ServiceDetailsActivity again = AppFlow.open(ServiceDetailsActivity.class, new Intent().putExtra("service_id", "3001"));
        AppFlow.runUntil(() -> shown(again).contains("企业标志设计 含3套方案"));
        AppFlow.tap(again.findViewById(R.id.nav_right2));
        AppFlow.runUntil(() -> "已取消收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        AppFlow.tap("雇佣TA");
        assertEquals("20011", AppFlow.started(ReleaseTaskFirstAcitvity.class).getStringExtra("tuid"));
    }

    @Test
    public void olderShopPageShowsEachTabKeepsTheFavouriteChatsAndHires() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        ShopDetailActivity page = AppFlow.open(ShopDetailActivity.class, new Intent().putExtra("shop_id", "3001"));
        AppFlow.runUntil(() -> shown(page).contains("青柠品牌设计工作室") && shown(page).contains("技能标签•1"));
        String texts = shown(page);
        assertTrue(texts, texts.contains("金牌店铺") && texts.contains("深圳市") && texts.contains("2860")
                && texts.contains("186500.00") && texts.contains("标志设计"));
        AppFlow.tap("服务出售");
        AppFlow.runUntil(() -> shown(page).contains("企业标志设计（含3稿）"));
        AppFlow.tap("案例展示");
        AppFlow.runUntil(() -> shown(page).contains("连锁茶饮品牌标志设计"));
        AppFlow.tap("连锁茶饮品牌标志设计");
        // The case list sends only the case; the case page finds its shop.
        AppFlow.open(CaseDetailActivity.class, AppFlow.started(CaseDetailActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("青柠品牌设计工作室完成的标志设计项目"));
        AppFlow.tap("评价信用");
        AppFlow.runUntil(() -> shown(page).contains("该店铺已缴纳诚信保证金3000元"));
        texts = shown(page);
        assertTrue(texts, texts.contains("资料完善度：75%") && texts.contains("1年") && texts.contains("已缴纳1000元保证金，保证售后"));

        AppFlow.tap(page.findViewById(R.id.nav_right2));
        AppFlow.runUntil(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Opened again, the page knows the stored favourite, and the tap removes it.
        ShopDetailActivity again = AppFlow.open(ShopDetailActivity.class, new Intent().putExtra("shop_id", "3001"));
        AppFlow.runUntil(() -> shown(again).contains("青柠品牌设计工作室"));
        AppFlow.tap(again.findViewById(R.id.nav_right2));
        AppFlow.runUntil(() -> "取消收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        AppFlow.tap("联系他");
        assertEquals("20011", AppFlow.started(ConversationActivity.class).getStringExtra("targetId"));
        AppFlow.tap("雇佣他");
        assertEquals("20011", AppFlow.started(ReleaseTaskFirstAcitvity.class).getStringExtra("tuid"));
        // A shop the server does not know: its message, and the page closes.
        ShopDetailActivity unknown = AppFlow.open(ShopDetailActivity.class, new Intent().putExtra("shop_id", "9999"));
        AppFlow.runUntil(unknown::isFinishing);
        assertEquals("该店铺不存在", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shopImpressionsListAndKeepANewOne() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        ShopSmallCommentActivity page = AppFlow.open(ShopSmallCommentActivity.class, new Intent().putExtra("shop_id", "3001"));
        AppFlow.runUntil(() -> shown(page).contains("设计专业") && shown(page).contains("性价比高"));

        AppFlow.type(AppFlow.field(AppFlow.windows(), "添加你对店铺的印象"), "好");
        AppFlow.tap("发送");
        assertEquals("印象至少2个字", String.valueOf(ShadowToast.getTextOfLatestToast()));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "添加你对店铺的印象"), "交稿准时");
        AppFlow.tap("发送");
        AppFlow.runUntil(() -> shown(page).contains("交稿准时"));
    }
}
