package com.norreza.employer.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.VoiceArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.broadcast.FragmentSwitchReceiver;
import com.norreza.epwk_lib.model.database.Voice;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.TimeStampConversionUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VoiceTabTest {
    private ApiServer server;
    private Accounts.User user;
    private ActivityController<HomeActivity> home;

    @Before
    public void signIn() {
        server = AppFlow.server();
        user = AppFlow.signIn(server.accounts.seed);
    }

    /** Else its preference listener hears the next AppFlow.server() empty the preferences. */
    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** HomeActivity as the splash leaves it, switched to tab 4 as RegisterSuccessActivity asks. */
    private VoiceRecordFragment openVoiceTab() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.get().sendBroadcast(new Intent(FragmentSwitchReceiver.ACTION_TO_FRAGMENT).putExtra("position", 4));
        AppFlow.run(500);
        for (Fragment shown : home.get().getSupportFragmentManager().getFragments()) {
            if (shown instanceof VoiceRecordFragment && shown.isVisible()) {
                return (VoiceRecordFragment) shown;
            }
        }
        throw new AssertionError("the voice tab is not shown");
    }

    @Test
    public void voiceTabListsTheUsersVoiceRequests() {
        openVoiceTab();
        AppFlow.runUntil(() -> AppFlow.texts().contains(server.area(VoiceArea.class).of(user.id).get(2).onTime));
        for (VoiceArea.Voice voice : server.area(VoiceArea.class).of(user.id)) {
            assertTrue(AppFlow.texts().contains(voice.onTime + "\n" + voice.seconds + "秒"));
        }
    }

    @Test
    public void deletingAVoiceRemovesItFromTheListAndTheServer() {
        VoiceRecordFragment voiceTab = openVoiceTab();
        VoiceArea.Voice first = server.area(VoiceArea.class).of(user.id).get(0);
        AppFlow.runUntil(() -> AppFlow.texts().contains(first.onTime));
        bubbleOf(voiceTab, first.onTime).performLongClick();
        AppFlow.tap("确定删除该条语音吗？");
        AppFlow.runUntil(() -> !AppFlow.texts().contains(first.onTime));
        assertFalse(server.area(VoiceArea.class).of(user.id).contains(first));
    }

    @Test
    public void resendingAnUnsentVoiceStoresItWithItsLength() throws Exception {
        File take = keepUnsentTake(1715200000000L, 9);
        VoiceRecordFragment voiceTab = openVoiceTab();
        AppFlow.runUntil(() -> AppFlow.texts().contains("9秒"));
        View bubble = bubbleOf(voiceTab, TimeStampConversionUtil.getData(1715200000000L));
        AppFlow.tap(((View) bubble.getParent()).findViewById(R.id.right_fail_icon));
        AppFlow.runUntil(() -> server.area(VoiceArea.class).of(user.id).size() == 4);
        VoiceArea.Voice sent = server.area(VoiceArea.class).of(user.id).get(3);
        assertTrue(sent.seconds == 9 && sent.saveName.endsWith("/" + take.getName()));
        AppFlow.runUntil(() -> AppFlow.texts().contains(sent.onTime + "\n9秒"));
        assertEquals(0, DataSupport.where("uid = ?", user.id).count(Voice.class));
    }

    @Test
    public void anUnsentVoiceIsListedWhenTheServerHasNone() throws Exception {
        user = AppFlow.signIn(server, "13900000031", "黄先生");
        keepUnsentTake(1715300000000L, 6);
        openVoiceTab();
        AppFlow.runUntil(() -> AppFlow.texts().contains(TimeStampConversionUtil.getData(1715300000000L) + "\n6秒"));
    }

    /** A take whose upload failed, kept as saveVoiceToDb keeps it. */
    private File keepUnsentTake(long time, int seconds) throws Exception {
        File take = new File(SDCardPaths.FILEPATH, "task" + time + ".mp3");
        take.getParentFile().mkdirs();
        Files.write(take.toPath(), new byte[]{1});
        Voice unsent = new Voice();
        unsent.setName(take.getPath());
        unsent.setFile_id("");
        unsent.setSize(seconds);
        unsent.setUid(user.id);
        unsent.setTime(time);
        DataSupport.saveAll(Collections.singletonList(unsent));
        return take;
    }

    private static View bubbleOf(VoiceRecordFragment voiceTab, String time) {
        ListView list = voiceTab.getView().findViewById(R.id.lv_accept_single);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.chat_speak_content_text);
            if (time.equals(text.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.chat_speak_layout);
            }
        }
        throw new AssertionError("no row shows " + time);
    }
}
