package com.norreza.employer.android.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.UserArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RealNameAndBankAuthActivity;
import com.norreza.epwk_lib.AlbumGridActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Real name and bank card verified together in one form. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAndBankTest {
    @Test
    public void nameIdentityCardAndBankCardAreVerifiedTogether() throws Exception {
        ApiServer server = AppFlow.server();
        Accounts.User user = AppFlow.signIn(server, "13800000034", "qianba");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealNameAndBankAuthActivity form = AppFlow.open(RealNameAndBankAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealNameAndBankAuthActivity.class));
        AppFlow.run(500);

        AppFlow.type((EditText) form.findViewById(R.id.real_name_edit), "钱");
        AppFlow.tap(form.findViewById(R.id.nav_right3));
        assertEquals(form.getString(R.string.real_name_length_error), ShadowToast.getTextOfLatestToast());

        AppFlow.type((EditText) form.findViewById(R.id.real_name_edit), "钱八");
        AppFlow.type((EditText) form.findViewById(R.id.cardid_edit), "110101199003071234");
        AppFlow.type((EditText) form.findViewById(R.id.bank_no_edit), "6222 0212 3456 7890");
        File photo = File.createTempFile("idcard", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 40, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", photo);
        RealNameTest.pickFromAlbum(form, photo, R.id.real_name_front_img, R.id.real_name_back_img);
        AppFlow.tap(form.findViewById(R.id.nav_right3));
        assertEquals(form.getString(R.string.bank_branch_area_empty), ShadowToast.getTextOfLatestToast());

        AppFlow.tap(form.findViewById(R.id.area));
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "确定") != null);
        AppFlow.tap("确定");
        AppFlow.type((EditText) form.findViewById(R.id.bank_branch_edit), "北京分行");
        AppFlow.tap(form.findViewById(R.id.nav_right3));
        AppFlow.runUntil(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));

        UserArea.Profile profile = server.area(UserArea.class).profile(user.id);
        assertEquals(1, profile.realnameStatus);
        assertEquals(1, profile.bankStatus);
        assertEquals("6222021234567890", profile.cardNum);
        assertEquals("钱八", profile.realname);
        // The form now shows the verified record under its banner.
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.real_name_banner).getVisibility());
    }
}
