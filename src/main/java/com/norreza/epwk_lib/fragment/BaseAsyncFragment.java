/*
 * Base fragment that ties itself to the application's shared load-result dispatch and owns one
 * reusable progress dialog. onCreate registers the fragment with BaseApplication under its
 * hashCode. onDestroy removes the listener, stops clients registered under that hash, cancels OkGo
 * requests tagged with the fragment and hides the dialog. loadResult checks every result for four
 * status codes that trigger the login prompt and the subclass's singleLogin hook.
 */
package com.norreza.epwk_lib.fragment;

import android.os.Bundle;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;

import com.lzy.okgo.OkGo;

public abstract class BaseAsyncFragment extends BaseFragment implements AsyncHttpClient.OnLoadResultListener {
    private Progress_Dialog progressDialog;//Fragment加载进度条对话框
    /**
     * Saved in onCreate so that onDestroy stops clients by the same key the registration used.
     */
    private int hashCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hashCode = this.hashCode();
        BaseApplication.addOnLoadResultListener(this, hashCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.removeLoadResultListener(this);
        BaseApplication.stopInHashcodeClient(hashCode);
        // Cancels only OkGo requests that were tagged with this fragment instance.
        OkGo.getInstance().cancelTag(this);
        dissprogressDialog();

    }

    @Override
    public void loadResult(HttpResult loadResult) {
        // The decoded payload is parsed again for each comparison; the four codes cover -10087
        // through -10084. Example: status -10085 shows the login dialog with the payload's
        // message, then calls singleLogin, while status 0 does nothing here.
        if (JsonUtil.getStatus(loadResult.getUnCoderData()) == -10087||JsonUtil.getStatus(loadResult.getUnCoderData()) == -10086||JsonUtil.getStatus(loadResult.getUnCoderData()) == -10085||JsonUtil.getStatus(loadResult.getUnCoderData()) == -10084) {
            OneLoginUtil.getInstance().showLoginDilog(getActivity(), JsonUtil.getMsg(loadResult.getUnCoderData()));
           singleLogin();
        }
    }

    protected abstract void singleLogin();

    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }
    public void showLoadingProgressDialog(String msg) {
        showProgressDialog(msg);
    }
    public void showLoadingProgressDialog(int msg) {
        showProgressDialog(msg);
    }
    /**
     * The dialog is created on first use and then reused; a null message selects the default
     * loading string. Exceptions, such as getString failing on a detached fragment, are printed
     * and swallowed.
     */
    public void showProgressDialog(String msg){
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(getActivity());
            }
            if (msg == null) {
                progressDialog.setMessage(getString(R.string.loading_value));
            }else {
                progressDialog.setMessage(msg);
            }
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Resource-id overload: 0 picks the default loading string, and any other value is looked up
     * with getString.
     */
    public void showProgressDialog(int msg){
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(getActivity());
            }
            if (msg == 0) {
                progressDialog.setMessage(getString(R.string.loading_value));
            }else {
                progressDialog.setMessage(getString(msg));
            }
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dissprogressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showToast(String msg){
        WKToast.show(getActivity(), msg);
    }
}
