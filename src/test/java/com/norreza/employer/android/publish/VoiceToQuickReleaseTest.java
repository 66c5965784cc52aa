package com.norreza.employer.android.publish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.QuickReleaseTaskActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.fragment.VoiceRecordFragment;
import com.norreza.employer.android.broadcast.FragmentSwitchReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VoiceToQuickReleaseTest {
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** The voice tab (tab 4) under its list of voices links to the quick publish form. */
    @Test
    public void theVoiceTabsQuickPublishLinkOpensTheQuickForm() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.get().sendBroadcast(new Intent(FragmentSwitchReceiver.ACTION_TO_FRAGMENT).putExtra("position", 4));
        AppFlow.run(500);
        Fragment voiceTab = null;
        for (Fragment shown : home.get().getSupportFragmentManager().getFragments()) {
            if (shown instanceof VoiceRecordFragment && shown.isVisible()) {
                voiceTab = shown;
            }
        }
        AppFlow.runUntil(() -> server.served.contains("legacy:voice?view=voice_list"));
        AppFlow.tap(voiceTab.getView().findViewById(R.id.ll_back_home));
        assertTrue(AppFlow.started(QuickReleaseTaskActivity.class) != null);
    }
}
