package com.norreza.employer.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import apiserver.ApiServer;
import apiserver.UserArea;

import com.norreza.employer.android.AboutActivity;
import com.norreza.employer.android.AboutAppActivity;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.BusCardSettingActivity;
import com.norreza.employer.android.BusinessCardActivity;
import com.norreza.employer.android.PersonalDataActivity;
import com.norreza.employer.android.PushSettingActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RuleActivity;
import com.norreza.epwk_lib.cache.SharedManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The business card, the push switches, the settings screen, and the about and rule pages. */
@RunWith(RobolectricTestRunner.class)
public class CardAndSettingsTest {

    private static String shown(Activity activity) {
        return String.join("\n", AppFlow.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void businessCardIsMadeAndItsSettingsKept() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        UserArea.Profile stored = server.area(UserArea.class).profile(server.accounts.seed.id);
        PersonalDataActivity profile = AppFlow.open(PersonalDataActivity.class, new Intent());
        AppFlow.runUntil(() -> shown(profile).contains("周先生"));
        AppFlow.tap("我的专属名片");
        AppFlow.run(100);
        AppFlow.tap("立即生成");
        BusinessCardActivity card = AppFlow.open(BusinessCardActivity.class, AppFlow.started(BusinessCardActivity.class));
        AppFlow.runUntil(() -> stored.cardStatus == 1);
        assertTrue(shown(card), shown(card).contains("139****8888") && !shown(card).contains("发布任务次数"));

        AppFlow.tap("设置");
        BusCardSettingActivity settings = AppFlow.open(BusCardSettingActivity.class, AppFlow.started(BusCardSettingActivity.class));
        AppFlow.tap("手机");
        AppFlow.tap("信用数据");
        AppFlow.tap("保存");
        AppFlow.runUntil(settings::isFinishing);
        assertEquals(2, (int) stored.card.get("card_hide_phone"));
        assertEquals(1, (int) stored.card.get("card_hide_email"));
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The phone in full, and the seed employer's figures: eight tasks published for 22000.00, four talents hired.
        String texts = shown(card);
        assertTrue(texts, texts.contains("13966668888") && texts.contains("发布任务次数\n8") && texts.contains("22000.00")
                && texts.contains("雇佣人次\n4"));
    }

    @Test
    public void pushSwitchesAreKeptByTheServer() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppFlow.open(AboutActivity.class, new Intent());
        AppFlow.tap("消息推送");
        Intent intent = AppFlow.started(PushSettingActivity.class);
        PushSettingActivity push = AppFlow.open(PushSettingActivity.class, intent);
        AppFlow.runUntil(() -> server.served.contains("legacy:user?view=get_push_filter"));
        AppFlow.settle(300);
        AppFlow.tap("系统消息");
        UserArea.Profile stored = server.area(UserArea.class).profile(server.accounts.seed.id);
        AppFlow.runUntil(() -> "2".equals(stored.push.get("is_sys")));
        assertEquals("1", stored.push.get("is_person"));

        PushSettingActivity again = AppFlow.open(PushSettingActivity.class, intent);
        AppFlow.runUntil(() -> shadowOf(((ImageView) again.findViewById(R.id.sysSwitch)).getDrawable())
                .getCreatedFromResId() == R.mipmap.switch_closed);
        assertEquals(R.mipmap.switch_open, shadowOf(((ImageView) again.findViewById(R.id.personSwitch)).getDrawable())
                .getCreatedFromResId());
    }

    @Test
    public void settingsClearTheCacheAndLogOutThroughTheServer() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.tmp");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        AboutActivity about = AppFlow.open(AboutActivity.class, new Intent());
        AppFlow.tap("清除缓存");
        AppFlow.runUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!cached.exists());

        AppFlow.tap("关于应用");
        AboutAppActivity app = AppFlow.open(AboutAppActivity.class, AppFlow.started(AboutAppActivity.class));
        assertTrue(shown(app), shown(app).contains("雇主版"));
        AppFlow.tap(about.findViewById(R.id.about));
        RuleActivity rule = AppFlow.open(RuleActivity.class, AppFlow.started(RuleActivity.class));
        AppFlow.runUntil(() -> shown(rule).contains("隐私政策：我们只为提供服务收集您的手机号"));

        AppFlow.tap(about.findViewById(R.id.btn_logout));
        AppFlow.runUntil(about::isFinishing);
        assertTrue(server.served.contains("legacy:logout"));
        assertEquals("", SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token());
    }
}
