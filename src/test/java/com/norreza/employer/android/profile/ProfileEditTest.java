package com.norreza.employer.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.UserArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.ModifDetailActivity;
import com.norreza.employer.android.ModifInfomationActivity;
import com.norreza.employer.android.ModifiedNicknameActivity;
import com.norreza.employer.android.ModifiedUserNameActivity;
import com.norreza.employer.android.PersonalDataActivity;
import com.norreza.employer.android.R;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.util.OpenCamera;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The profile, the employer info and the passwords, edited through their screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private static ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        AppFlow.closeHome();
    }

    /** Signs the seed employer in and opens the profile from the "我的" tab's avatar, as a user does. */
    private static PersonalDataActivity openProfile(ApiServer server) {
        AppFlow.signIn(server.accounts.seed);
        home = AppFlow.home();
        AppFlow.run(200);
        AppFlow.tap("我的");
        AppFlow.run(500);
        AppFlow.tap("头像");
        PersonalDataActivity profile = AppFlow.open(PersonalDataActivity.class, AppFlow.started(PersonalDataActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("周先生"));
        return profile;
    }

    /** Opens the editor the screen started, lets it run, and hands its result back when it finished. */
    private static <T extends Activity> T edit(Activity from, Class<T> type) {
        Intent intent = AppFlow.started(type);
        return AppFlow.open(type, intent);
    }

    private static void returnTo(Activity from, Activity editor) {
        AppFlow.runUntil(editor::isFinishing);
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void nicknameUserNameAndAvatarAreStoredAndShownAgain() throws Exception {
        ApiServer server = AppFlow.server();
        PersonalDataActivity profile = openProfile(server);
        Accounts.User seed = server.accounts.seed;

        AppFlow.tap("昵称");
        ModifiedNicknameActivity nickname = edit(profile, ModifiedNicknameActivity.class);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "周先生"), "周老板");
        AppFlow.tap("保存");
        AppFlow.runUntil(nickname::isFinishing);
        assertEquals("周老板", server.area(UserArea.class).profile(seed.id).nickname);

        AppFlow.tap("用户名");
        ModifiedUserNameActivity username = edit(profile, ModifiedUserNameActivity.class);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入4-16个字符的用户名"), "9zhou");
        AppFlow.tap(username.findViewById(R.id.nav_right2));
        assertEquals("用户名格式不正确", ShadowToast.getTextOfLatestToast());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "9zhou"), "zhouboss");
        AppFlow.tap(username.findViewById(R.id.nav_right2));
        AppFlow.runUntil(username::isFinishing);
        assertEquals("zhouboss", seed.name);

        // The avatar: the album's photo, cropped, is uploaded and kept at the address the server gives.
        // The photo folder and the file provider's roots, kept since an earlier test's app, are found again.
        ReflectionHelpers.setStaticField(OpenCamera.class, "instance", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFlow.tap("头像");
        AppFlow.run(100);
        AppFlow.tap("从相册选择");
        Intent album = AppFlow.started(AlbumGridActivity.class);
        assertEquals(1, album.getIntExtra("size", 0));
        File photo = new File(OpenCamera.getInstance().fileFolder, "album.jpg");
        byte[] picture = "jpeg of the new avatar".getBytes("UTF-8");
        Files.write(photo.toPath(), picture);
        List<String> picked = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(profile).receiveResult(album, 1, new Intent().putExtra("photo", (java.io.Serializable) picked));
        Intent crop = AppFlow.nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(OpenCamera.getInstance().fileFolder, output.getLastPathSegment()).toPath(), picture);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        AppFlow.runUntil(() -> !seed.avatar.isEmpty() && "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload is the photo as the app compresses it: a JPEG, which the avatar's address serves.
        try (java.io.InputStream in = new URL(seed.avatar).openStream()) {
            byte[] served = in.readAllBytes();
            assertTrue(served.length > 0 && served[0] == (byte) 0xFF && served[1] == (byte) 0xD8);
        }

        // Opened again, the profile shows what the server keeps.
        profile.finish();
        AppFlow.open(PersonalDataActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("周老板") && AppFlow.texts().contains("zhouboss"));
    }

    @Test
    public void employerInfoRowsAreStoredByModify() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        ModifInfomationActivity info = AppFlow.open(ModifInfomationActivity.class, new Intent());
        // The seed's phone is verified, its mail address is not: only the mail row is marked.
        assertTrue(AppFlow.texts(info.findViewById(R.id.ll_Email)).contains("未认证"));
        assertTrue(!AppFlow.texts(info.findViewById(R.id.ll_Phone)).contains("未认证"));
        AppFlow.tap("QQ");
        ModifDetailActivity qq = edit(info, ModifDetailActivity.class);
        AppFlow.type(qq.findViewById(R.id.opinion_edit), "12345678");
        AppFlow.tap(qq.findViewById(R.id.btn_privacy));
        AppFlow.tap(qq.findViewById(R.id.nav_right2));
        AppFlow.runUntil(qq::isFinishing);
        UserArea.Profile stored = server.area(UserArea.class).profile(server.accounts.seed.id);
        assertEquals("12345678", stored.qq);
        assertEquals(1, (int) stored.hidden.get("is_hide_qq"));

        AppFlow.tap("邮箱");
        ModifDetailActivity email = edit(info, ModifDetailActivity.class);
        AppFlow.type(email.findViewById(R.id.opinion_edit), "zhou@");
        AppFlow.tap(email.findViewById(R.id.nav_right2));
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        AppFlow.type(email.findViewById(R.id.opinion_edit), "zhou@example.com");
        AppFlow.tap(email.findViewById(R.id.nav_right2));
        AppFlow.runUntil(email::isFinishing);
        assertEquals("zhou@example.com", stored.email);

        ModifDetailActivity region = AppFlow.open(ModifDetailActivity.class, new Intent().putExtra("type", 5)
                .putExtra("province", "浙江省").putExtra("city", "杭州市").putExtra("area", "西湖区"));
        AppFlow.run(500);
        AppFlow.tap(region.findViewById(R.id.nav_right2));
        AppFlow.runUntil(region::isFinishing);
        assertEquals("杭州市", stored.city);

        ModifInfomationActivity again = AppFlow.open(ModifInfomationActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts(again.getWindow().getDecorView()).contains("12345678")
                && AppFlow.texts(again.getWindow().getDecorView()).contains("浙江省-杭州市-西湖区"));
    }

    @Test
    public void loginPasswordAndSecurityCodeAreChangedWithTheOldOnes() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        UserArea.Profile stored = server.area(UserArea.class).profile(server.accounts.seed.id);

        ModifDetailActivity password = AppFlow.open(ModifDetailActivity.class, new Intent().putExtra("type", 1));
        AppFlow.type(password.findViewById(R.id.et_security_code), "wrongpass");
        AppFlow.type(password.findViewById(R.id.ed_addlist_auth), "newpass22");
        AppFlow.tap(password.findViewById(R.id.nav_right2));
        AppFlow.runUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((android.widget.EditText) password.findViewById(R.id.et_security_code)).getText().toString());
        AppFlow.type(password.findViewById(R.id.et_security_code), Accounts.SEED_PASSWORD);
        AppFlow.tap(password.findViewById(R.id.nav_right2));
        AppFlow.runUntil(password::isFinishing);
        assertEquals("newpass22", server.accounts.seed.password);

        // The security code: set once (password set), then changed with the old one.
        ModifDetailActivity set = AppFlow.open(ModifDetailActivity.class, new Intent().putExtra("type", 7));
        AppFlow.type(set.findViewById(R.id.ed_set_password), "135790");
        AppFlow.type(set.findViewById(R.id.et_confirm_security_code), "135790");
        AppFlow.tap(set.findViewById(R.id.nav_right2));
        AppFlow.runUntil(set::isFinishing);
        assertEquals("135790", stored.securityCodeText);
        assertEquals(1, stored.securityCode);

        ModifDetailActivity change = AppFlow.open(ModifDetailActivity.class, new Intent().putExtra("type", 6));
        AppFlow.type(change.findViewById(R.id.et_security_code_old), "000000");
        AppFlow.type(change.findViewById(R.id.et_confirm_security_code_new), "246801");
        AppFlow.tap(change.findViewById(R.id.nav_right2));
        AppFlow.runUntil(() -> "原安全码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppFlow.type(change.findViewById(R.id.et_security_code_old), "135790");
        AppFlow.tap(change.findViewById(R.id.nav_right2));
        AppFlow.runUntil(change::isFinishing);
        assertTrue(stored.securityCodeMd5.equals(com.norreza.epwk_lib.util.Md5Util.MD5("246801")));
    }

    @Test
    public void settingTheSecurityCodeKeepsTheStoredLoginPassword() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_PWD(Accounts.SEED_PASSWORD); // as the password login keeps it
        server.area(UserArea.class).profile(server.accounts.seed.id).securityCode = 0;

        ModifDetailActivity set = AppFlow.open(ModifDetailActivity.class, new Intent().putExtra("type", 7));
        AppFlow.type(set.findViewById(R.id.ed_set_password), "135790");
        AppFlow.type(set.findViewById(R.id.et_confirm_security_code), "135790");
        AppFlow.tap(set.findViewById(R.id.nav_right2));
        AppFlow.runUntil(set::isFinishing);
        assertEquals(Accounts.SEED_PASSWORD, shared.getUser_PWD());
        assertEquals("1", shared.getIs_security_code());
    }
}
