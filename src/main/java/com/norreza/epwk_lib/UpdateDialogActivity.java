/*
 * Shows a screen with a progress bar for an update download, driven by event-bus messages. It
 * registers with the bus in initData and unregisters in onDestroy. Each progress event redraws the
 * label and bar, and the cancel event closes the screen. The back key is ignored. The network
 * callbacks only parse the response, or dismiss the dialog and show a toast on failure.
 */
package com.norreza.epwk_lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.EventBusUpdateProgressEntity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.eventbus.EventBusConfig;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;

public class UpdateDialogActivity extends BaseAsyncActivity {
    private TextView textTV;
    private ProgressBar proBar;

    public static void newInstance(Context context){
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the caller passes a non-activity
        // context, such as an application or service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle saveInstance) {
        // Pairs with the unregister in onDestroy, so bus events stop reaching this activity once
        // it is destroyed.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView() {
        textTV = (TextView) findViewById(R.id.update_text);
        proBar = (ProgressBar) findViewById(R.id.update_pro);
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_update_dialog;
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {
        // Parsing errors from a malformed response are caught and printed, so they do not escape
        // the callback.
        try {
            JsonUtil.getStatus(result);
            JsonUtil.getMsg(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        try{
            dissprogressDialog();
            WKToast.show(this, msg);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        // The base class still gets the event first, then this screen handles its own codes.
        super.onMessageEvent(eventBusEvent);
        switch (eventBusEvent.getCode()){
            // download progress
            case EventBusConfig.UPDATE_PROGRESS:
                // The cast below assumes UPDATE_PROGRESS events carry an
                // EventBusUpdateProgressEntity; an event without data is skipped.
                if(eventBusEvent.getData() != null) {
                    EventBusUpdateProgressEntity eventBusUpdateProgressEntity = (EventBusUpdateProgressEntity) eventBusEvent.getData();
                    updateView(eventBusUpdateProgressEntity.progress);
                }
                break;
            // download finished
            case EventBusConfig.UPDATE_CANCEL:
                finish();
                break;
        }
    }

    private void updateView(int progress){
        // The left operand is a String, so the int and the char are appended as text: progress 42
        // gives the downing string followed by "42%".
        textTV.setText(getString(R.string.downing) + progress + '%');
        proBar.setProgress(progress);
    }
}
