/*
 * Combines BaseLazyFragment's visibility-driven lazyLoad with registration on the application's
 * load-result dispatch and a reusable progress dialog. onCreate registers under the fragment's
 * hashCode. onDestroy removes the listener, stops clients under that hash and hides the dialog,
 * making no OkGo call. loadResult prompts for login on four status codes before calling
 * singleLogin.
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

public abstract class BaseRxLazyFragment extends BaseLazyFragment implements AsyncHttpClient.OnLoadResultListener {
    private Progress_Dialog progressDialog;//Fragment加载进度条对话框
    private int hashCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that onDestroy can stop the clients registered under the same key.
        hashCode = this.hashCode();
        BaseApplication.addOnLoadResultListener(this, hashCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.removeLoadResultListener(this);
        BaseApplication.stopInHashcodeClient(hashCode);
        dissprogressDialog();

    }

    @Override
    public void loadResult(HttpResult loadResult) {
        // Codes -10087 through -10084 all trigger the prompt. For example, -10084 shows the dialog
        // with the payload's message and then calls singleLogin, while any other status is ignored
        // here.
        if (JsonUtil.getStatus(loadResult.getUnCoderData()) == -10087||JsonUtil.getStatus(loadResult.getUnCoderData()) == -10086||JsonUtil.getStatus(loadResult.getUnCoderData()) == -10085||JsonUtil.getStatus(loadResult.getUnCoderData()) == -10084) {
            OneLoginUtil.getInstance().showLoginDilog(getActivity(), JsonUtil.getMsg(loadResult.getUnCoderData()));
           singleLogin();
        }
    }

    /**
     * Subclass hook that runs after the login dialog has been shown.
     */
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
     * Lazily creates one dialog and reuses it; null picks R.string.loading_value. Errors are
     * printed, not thrown.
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
     * 0 means the default loading string; any other int is treated as a string resource id.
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
     * Does nothing unless the dialog exists and is showing.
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
}
