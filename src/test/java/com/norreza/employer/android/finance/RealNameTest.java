package com.norreza.employer.android.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.UserArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RealNameActivity;
import com.norreza.epwk_lib.AlbumGridActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        AppFlow.closeHome();
    }

    @Test
    public void personalRealNameGoesToReviewWithItsThreePhotos() throws Exception {
        ApiServer server = AppFlow.server();
        Accounts.User user = AppFlow.signIn(server, "13800000021", "wangli");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealNameActivity form = openForm();

        AppFlow.type((EditText) form.findViewById(R.id.et_realname_realname), "王");
        AppFlow.tap(form.findViewById(R.id.nav_right2));
        AppFlow.runUntil(() -> form.getString(R.string.truename).equals(ShadowToast.getTextOfLatestToast()));

        AppFlow.type((EditText) form.findViewById(R.id.et_realname_realname), "王立");
        AppFlow.type((EditText) form.findViewById(R.id.et_realname_idnum), "110101199003071234");
        AppFlow.tap(form.findViewById(R.id.textview_longterm_realname));
        File photo = File.createTempFile("idcard", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 40, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", photo);
        pickFromAlbum(form, photo, R.id.imagebutton_idcard_front, R.id.imagebutton_idcard_back, R.id.imagebutton_hand);
        AppFlow.tap(form.findViewById(R.id.nav_right2));
        AppFlow.runUntil(form::isFinishing);

        UserArea.Profile profile = server.area(UserArea.class).profile(user.id);
        assertEquals(2, profile.realnameStatus);
        assertEquals("王立", profile.realname);
        assertEquals("110101199003071234", profile.idCard);
        assertEquals(true, server.served.contains("legacy:realauth?view=submit"));
    }

    @Test
    public void pastedLongLicenceNumberIsCutTo21CharactersWithTheFormsToast() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server, "13800000022", "zhaomin");
        RealNameActivity form = openForm();
        AppFlow.tap(form.findViewById(R.id.linearlayout_type));
        AppFlow.runUntil(() -> AppFlow.texts().contains("企业\n"));
        AppFlow.tap("企业");

        EditText licence = form.findViewById(R.id.editview_company_idcard);
        assertEquals(true, licence.isShown());
        AppFlow.type(licence, "91110108MA01ABCDEF12345");
        AppFlow.runUntil(() -> form.getString(R.string.review_col_normat_license).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("91110108MA01ABCDEF123", licence.getText().toString());
    }

    /** Opens the real-name form as 提现 on the "我的" tab does for a user without a real name. */
    private RealNameActivity openForm() {
        home = AppFlow.home();
        AppFlow.run(200);
        AppFlow.tap("我的");
        AppFlow.run(300);
        AppFlow.tap("提现");
        RealNameActivity form = AppFlow.open(RealNameActivity.class, AppFlow.started(RealNameActivity.class));
        AppFlow.run(300);
        return form;
    }

    /** Each photo button of the form takes this photo as the album returns it. */
    static void pickFromAlbum(Activity form, File photo, int... buttons) {
        for (int button : buttons) {
            AppFlow.tap(form.findViewById(button));
            AppFlow.tap("我知道了");
            AppFlow.run(100);
            AppFlow.tap(form.getString(R.string.popups_album));
            Intent album = AppFlow.started(AlbumGridActivity.class);
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getPath());
            shadowOf(form).receiveResult(album, 1, new Intent().putExtra("photo", picked));
            AppFlow.run(100);
        }
    }
}
