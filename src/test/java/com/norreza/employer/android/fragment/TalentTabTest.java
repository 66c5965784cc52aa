package com.norreza.employer.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import apiserver.ApiServer;
import apiserver.TalentArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.account.AppPhoneLoginActivity;
import com.norreza.employer.android.model.IndusData;
import com.norreza.employer.android.model.WKRecomData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The talent tab of HomeActivity (IndustryFragment), with the talents the API server keeps. */
@RunWith(RobolectricTestRunner.class)
public class TalentTabTest {

    /** Home as SplashActivity leaves the app (API root saved, storage allowed), then the talent tab tapped. */
    private static IndustryFragment openTalentTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = AppFlow.open(HomeActivity.class, new Intent());
        AppFlow.run(200);
        AppFlow.tap(home.findViewById(R.id.talent_tab));
        AppFlow.run(100);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndustryFragment && fragment.isVisible()) {
                return (IndustryFragment) fragment;
            }
        }
        throw new AssertionError("the talent tab does not show IndustryFragment");
    }

    /** The category the tab has chosen, once the categories have come. */
    private static String chosenCategory(IndustryFragment fragment) {
        ListAdapter categories = ((ListView) fragment.getView().findViewById(R.id.category_list_view)).getAdapter();
        AppFlow.runUntil(() -> categories.getCount() > 0);
        for (int i = 0; i < categories.getCount(); i++) {
            if (((IndusData) categories.getItem(i)).isCheckEd()) {
                return ((IndusData) categories.getItem(i)).getG_id();
            }
        }
        throw new AssertionError("no category chosen");
    }

    @Test
    public void talentTabShowsTheStoredTalentsOfTheChosenCategory() {
        ApiServer server = AppFlow.server();
        IndustryFragment fragment = openTalentTab();
        List<String> stored = new ArrayList<>();
        for (TalentArea.Shop shop : server.area(TalentArea.class).inCategory(chosenCategory(fragment))) {
            stored.add(shop.shopName);
        }
        assertFalse(stored.isEmpty());
        AppFlow.runUntil(() -> AppFlow.texts().contains(stored.get(0)));
        ListAdapter rows = ((ListView) fragment.getView().findViewById(R.id.shop_list_view)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof WKRecomData) {
                shown.add(((WKRecomData) rows.getItem(i)).getShop_name());
            }
        }
        assertEquals(stored, shown);
    }

    @Test
    public void recentlyViewedAsksASignedOutUserToSignIn() {
        AppFlow.server();
        chosenCategory(openTalentTab());
        while (AppFlow.nextStarted() != null) {
            // screens the home tab itself opened
        }
        AppFlow.tap("近期浏览");
        Intent next = AppFlow.nextStarted();
        assertEquals(AppPhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("请先登录"));
    }
}
