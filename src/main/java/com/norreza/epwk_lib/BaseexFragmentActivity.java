/*
 * Base activity for screens that join the application's activity list and receive HTTP results
 * through BaseApplication. onCreate registers the activity and its result listener under its
 * hashCode, sets the subclass's layout, then calls initData before initView. onDestroy undoes the
 * registration and stops the requests tied to that hashCode. The class also shares a lazily
 * created progress dialog, and it turns four specific response statuses into a login dialog
 * followed by singleLogin.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.util.StatisticsUtile;
import com.norreza.epwk_lib.widget.Progress_Dialog;

/**
 * Activity基类
 */
public abstract class BaseexFragmentActivity extends FragmentActivity implements AsyncHttpClient.OnLoadResultListener {
    private Progress_Dialog progressDialog;
    /**
     * Captured once in onCreate and used as the key for both the listener and
     * stopInHashcodeClient, so registration and cleanup refer to the same entry.
     */
    private int hashCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hashCode = hashCode();
        BaseApplication.getInstance().addActivity(this);
        BaseApplication.addOnLoadResultListener(this, hashCode);
        // 设置启动view
        setContentView(setContentView());
        // Data setup runs before initView, so initData sees the installed layout but not any
        // fields that initView assigns.
        data(savedInstanceState);
        initView();
    }

    private void data(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getClass returns the runtime subclass, so the reported name is the subclass's short
        // name; if the lookup throws, an empty name is still reported so the onPause call is not
        // skipped.
        String name = "";
        try {
            name = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsUtile.onPause(BaseexFragmentActivity.this, name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the same name that onPause reports, so the two statistics calls pair up for each
        // subclass.
        String name = "";
        try {
            name = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsUtile.onResume(BaseexFragmentActivity.this, name);
    }

    /**
     * 单点登录
     */
    protected abstract void singleLogin();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the activity list, removes the result listener, then stops any requests
        // registered under this activity's hashCode.
        BaseApplication.getInstance().removeActivity(this);
        BaseApplication.removeLoadResultListener(this);
        BaseApplication.stopInHashcodeClient(hashCode);
        dissprogressDialog();

    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 设置Activity布局文件
     */
    protected abstract int setContentView();

    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }

    public void showLoadingProgressDialog(int id) {
        showProgressDialog(id);
    }

    public void showLoadingProgressDialog(String messge) {
        showProgressDialog(messge);
    }

    /**
     * Creates one dialog per activity on first use and reuses it after that. Id 0 selects the
     * default loading text, and any other id is read with getString. An exception, such as one
     * from a missing string id, is printed and show is skipped.
     */
    public void showProgressDialog(int id) {
        try {
            if (null == progressDialog) {
                progressDialog = new Progress_Dialog(this);
            }
            if (0 == id) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(getString(id));
            }
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null message selects the default loading text; showLoadingProgressDialog() with no
     * arguments reaches here with null.
     */
    public void showProgressDialog(String messge) {
        try {
            if (null == progressDialog) {
                progressDialog = new Progress_Dialog(this);
            }
            if (null == messge) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(messge);
            }
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was made or the dialog is not showing, so onDestroy can call it
     * unconditionally.
     */
    public void dissprogressDialog() {
        try {
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadResult(HttpResult result) {
        // The status is parsed from the decoded response. Any of these four codes shows the
        // server's message in the login dialog and then calls singleLogin, while every other
        // status passes through with no action here. A subclass that overrides loadResult keeps
        // this handling only by calling super.
        if ((JsonUtil.getStatus(result.getUnCoderData()) == -10087
                || JsonUtil.getStatus(result.getUnCoderData()) == -10086
                || JsonUtil.getStatus(result.getUnCoderData()) == -10085
                || JsonUtil.getStatus(result.getUnCoderData()) == -10084)) {
            OneLoginUtil.getInstance().showLoginDilog(BaseexFragmentActivity.this,
                    JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
            return;
        }

    }


}
