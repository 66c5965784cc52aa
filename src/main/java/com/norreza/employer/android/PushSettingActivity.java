/*
 * Shows the four push-notification switches (all, system, personal, activity) and keeps them in
 * step with the server. On start, requestSettings loads the saved values and showSettings draws
 * them, reading "2" as off. A tap flips the local flag and icon at once, and then submitSetting
 * sends the new value. pushType and switchValue, set by that tap, are the shared state
 * onRequestSuccess uses to put the switch back if the server refuses the change. Turning all off
 * also closes the other three switches and makes their rows unclickable.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import org.json.JSONObject;

public class PushSettingActivity extends BaseAsyncActivity implements View.OnClickListener{
    private ImageView allSwitch, sysSwitch, personSwitch, activeSwitch;
    //是消息开关 1为开  2为关
    private String switchValue = "";

    private WkRelativeLayout loadLayout;
    //true 为 开  false为关
    private boolean allOn = true, sysOn = true, personOn = true, activeOn = true;
    /**
     * Raw values read from the server in showSettings; "2" means off and any other value is
     * treated as on.
     */
    private String sysStatus = "", personStatus = "", allStatus = "", activeStatus = "";
    /**
     * Which switch the last click changed: 0 all, 2 system, 3 personal, 4 activity.
     * onRequestSuccess reads it to decide which switch to put back when an update is refused.
     */
    private int pushType = 0;
    private RelativeLayout allLayout, sysLayout, personLayout, activeLayout;



    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Only changes the icon; callers set the matching on/off flag themselves so the flag and the
     * picture stay in step.
     */
    private void initSwitchStatus(ImageView imageView, boolean openSwitch) {
        if (openSwitch) {
            imageView.setImageResource(R.mipmap.switch_open);
        } else {
            imageView.setImageResource(R.mipmap.switch_closed);
        }

    }

    /**
     * Fills the switches from the settings reply. It requires status 1; for any other status it
     * shows the server message and the load view goes to its failed state.
     */
    private void showSettings(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                this.loadLayout.loadSuccess();
                JSONObject object = jsonObject.getJSONObject("data");
                // getString throws a JSONException when a key is absent, which lands in the catch
                // below, so a reply missing any of these keys shows the failed state.
                allStatus = object.getString("is_all");
                sysStatus = object.getString("is_sys");
                object.getString("is_task");
                personStatus = object.getString("is_person");
                activeStatus = object.getString("is_active_e");


                // Only the exact string "2" counts as off, so "1", "0" or an empty value all show
                // the switch on. When everything is off, the system and personal rows are made
                // unclickable.
                if (allStatus.equals("2")) {
                    initSwitchStatus(this.allSwitch, false);
                    personLayout.setClickable(false);
                    sysLayout.setClickable(false);
                    allOn = false;
                } else {
                    initSwitchStatus(this.allSwitch, true);
                    allOn = true;
                }
                if (sysStatus.equals("2")) {
                    initSwitchStatus(this.sysSwitch, false);
                    sysOn = false;
                } else {
                    initSwitchStatus(this.sysSwitch, true);
                    sysOn = true;
                }
                if (personStatus.equals("2")) {
                    initSwitchStatus(this.personSwitch, false);
                    personOn = false;
                } else {
                    initSwitchStatus(this.personSwitch, true);
                    personOn = true;
                }
                if (activeStatus.equals("2")) {
                    initSwitchStatus(this.activeSwitch, false);
                    activeOn = false;
                } else {
                    initSwitchStatus(this.activeSwitch, true);
                    activeOn = true;
                }


            } else {
                WKToast.show(this, jsonObject.getString("msg"));
                this.loadLayout.loadFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.loadLayout.loadFail();
        }
    }

    /**
     * Sends the new value for the switch named by pushType; the reply comes back to
     * onRequestSuccess under request code 1, the code passed here.
     */
    private void submitSetting(String type) {
        EmployerApi.updatePushFilter(this, type, pushType, 1, hashCode());
    }

    @Override
    protected void initData(Bundle paramBundle) {
        SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.pushinfo));
        loadLayout = (WkRelativeLayout) findViewById(R.id.layout);

        allLayout = (RelativeLayout) findViewById(R.id.all);
        sysLayout = (RelativeLayout) findViewById(R.id.sys);
        personLayout = (RelativeLayout) findViewById(R.id.person);
        activeLayout = (RelativeLayout) findViewById(R.id.active);
        allLayout.setOnClickListener(this);
        sysLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        activeLayout.setOnClickListener(this);

        allSwitch = (ImageView) findViewById(R.id.allSwitch);
        sysSwitch = (ImageView) findViewById(R.id.sysSwitch);
        personSwitch = (ImageView) findViewById(R.id.personSwitch);
        activeSwitch = (ImageView) findViewById(R.id.activeSwitch);
        // Runs after every view is found, because requestSettings uses loadLayout and its reply
        // writes to the switch images.
        requestSettings();


    }

    @Override
    protected int setContentView() {
        return R.layout.activity_person_push_setting;
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

        // Both the settings load (code 2) and every switch update pass through here, so the
        // progress dialog is dismissed for either.
        int status = JsonUtil.getStatus(data);
        final String message = JsonUtil.getMsg(data);
        this.dissprogressDialog();
        // With status 1 only the settings load has work to do; a successful update needs none
        // because the switch was already changed on click.
        if (status == 1) {
            switch (requestCode) {
                case 2:
                    loadLayout.loadSuccess();
                    showSettings(data);
                    break;
            }
        } else if (requestCode == 2) {
            WKToast.show(this, message);
            loadLayout.loadFail();
        } else {
            // Puts back the change made on click. switchValue still holds the value just sent, so
            // "2" turns back to "1" and the reverse. The all switch is put back by reloading the
            // settings from the server.
            switch (pushType) {
                case 0:
                    // If "2" was sent, the rows were disabled on click, so this enables them
                    // again; if "1" was sent, they are disabled again.
                    activeLayout.setClickable(switchValue.equals("2"));
                    personLayout.setClickable(switchValue.equals("2"));
                    sysLayout.setClickable(switchValue.equals("2"));
                    requestSettings();
                    break;
                case 2:
                    if (!switchValue.equals("2")) {
                        switchValue = "2";
                        sysOn = false;
                        initSwitchStatus(sysSwitch, false);
                    } else {
                        switchValue = "1";
                        sysOn = true;
                        initSwitchStatus(sysSwitch, true);
                    }
                    break;
                case 3:
                    if (!switchValue.equals("2")) {
                        switchValue = "2";
                        personOn = false;
                        initSwitchStatus(personSwitch, false);
                    } else {
                        switchValue = "1";
                        personOn = true;
                        initSwitchStatus(personSwitch, true);
                    }
                    break;
                case 4:
                    if (!switchValue.equals("2")) {
                        switchValue = "2";
                        activeOn = false;
                        initSwitchStatus(activeSwitch, false);
                    } else {
                        switchValue = "1";
                        activeOn = true;
                        initSwitchStatus(activeSwitch, true);
                    }
                    break;


            }
            WKToast.show(this, message);
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status
            , HttpResult.HttpResultLoadState loadState, String error) {
    }


    @Override
    public void onClick(View v) {
        // Each case flips the local flag and icon before anything is sent, and records pushType
        // and switchValue for a possible revert.
        switch (v.getId()) {
            case R.id.all:
                pushType = 0;

                // Turning all off: allOn true sends "2", closes all four icons, clears every flag
                // and disables the other three rows so they cannot be toggled one by one; turning
                // it on reverses each step and sends "1".
                if (allOn) {
                    allOn = false;
                    switchValue = "2";
                    allSwitch.setImageResource(R.mipmap.switch_closed);
                    sysSwitch.setImageResource(R.mipmap.switch_closed);
                    personSwitch.setImageResource(R.mipmap.switch_closed);
                    activeSwitch.setImageResource(R.mipmap.switch_closed);
                    personLayout.setClickable(false);
                    sysLayout.setClickable(false);
                    activeLayout.setClickable(false);
                    sysOn = false;
                    personOn = false;
                    activeOn = false;

                } else {
                    allOn = true;
                    switchValue = "1";
                    allSwitch.setImageResource(R.mipmap.switch_open);
                    sysSwitch.setImageResource(R.mipmap.switch_open);
                    personSwitch.setImageResource(R.mipmap.switch_open);
                    activeSwitch.setImageResource(R.mipmap.switch_open);
                    personLayout.setClickable(true);
                    sysLayout.setClickable(true);
                    activeLayout.setClickable(true);
                    sysOn = true;
                    personOn = true;
                    activeOn = true;
                }

                break;
            case R.id.sys:
                pushType = 2;
                if (sysOn) {
                    sysOn = false;
                    switchValue = "2";
                    sysSwitch.setImageResource(R.mipmap.switch_closed);
                } else {
                    switchValue = "1";
                    sysOn = true;
                    sysSwitch.setImageResource(R.mipmap.switch_open);
                }
                break;
            case R.id.person:
                pushType = 3;
                if (personOn) {
                    personOn = false;
                    switchValue = "2";
                    personSwitch.setImageResource(R.mipmap.switch_closed);
                } else {
                    switchValue = "1";
                    personOn = true;
                    personSwitch.setImageResource(R.mipmap.switch_open);
                }
                break;
            case R.id.active:
                pushType = 4;
                if (activeOn) {
                    activeOn = false;
                    switchValue = "2";
                    activeSwitch.setImageResource(R.mipmap.switch_closed);
                } else {
                    switchValue = "1";
                    activeOn = true;
                    activeSwitch.setImageResource(R.mipmap.switch_open);
                }

                break;


        }
        // Runs for every click, after the case above has set switchValue to the new value, so the
        // server receives the state the user now sees.
        submitSetting(switchValue);
    }

    private void requestSettings() {
        // Shows the loading state first; the reply arrives in onRequestSuccess as request code 2
        // and is drawn by showSettings.
        this.loadLayout.loadState();
        EmployerApi.getPushFilter(this, 2, hashCode());
    }
}
