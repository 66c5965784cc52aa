/*
 * Base fragment that builds its root view once, returns that same view on every later
 * onCreateView, and shows a privacy consent dialog whenever a stored flag asks for it. Subclasses
 * supply createView, initData and initView, which run only on the first build, while setSomeData
 * runs on every call. On resume and on each hidden-state change, the isShowWXTS flag in YSPUtils
 * is checked. showWXTSDialog then opens a HintDialog, guarded by the application-wide isShowDialog
 * flag, and the dialog's yes or no callback clears both flags.
 */
package com.norreza.epwk_lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norreza.epwk_lib.WebActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.dialog.HintDialog;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.util.YSPUtils;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * Static and not final, so one value is shared by every subclass.
     */
    protected static int PAGE_SIZE = 10;
    private View baseLayout;
    HintDialog ruleDialog = null;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (baseLayout == null) {
            baseLayout = createView(inflater, container);
            // initData runs before initView, so view setup can use what the data step prepared.
            initData(savedInstanceState);
            initView(baseLayout);
        } else {
            // A reused view may still be attached to its old container. Adding a view that already
            // has a parent throws IllegalStateException, so the view is detached first.
            ViewGroup parent = (ViewGroup) baseLayout.getParent();
            if (parent != null) {
                parent.removeView(baseLayout);
            }

        }
        setSomeData();
        return baseLayout;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show, so the flag is checked even when hidden is true.
        super.onHiddenChanged(hidden);
        Log.i("mylog","base fragment onHiddenChanged");
        if(YSPUtils.getBoolean("isShowWXTS",false)){
            showWXTSDialog();
        }
    }
    @Override
    public void onResume() {
        Log.i("mylog","base fragment onResume");
        super.onResume();
        if(YSPUtils.getBoolean("isShowWXTS",false)){
            showWXTSDialog();
        }
    }
    protected void setSomeData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the flag stayed true after this fragment went away, every later showWXTSDialog call
        // would skip the dialog.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
            BaseApplication.isShowDialog = false;
        }
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected boolean isLogin() {
        // Logged in means the stored access token is non-empty; null or "" counts as logged out.
        return !TextUtils.isEmpty(SharedManager.getInstance(mContext).getUser_Access_Token());
    }

    /**
     * 隐私政策弹窗
     */
    public void showWXTSDialog(){
        // The application-wide flag stops several fragments from stacking dialogs. The yes and no
        // callbacks clear it, as does destroying the fragment while the dialog is open.
        if (!BaseApplication.isShowDialog){
            BaseApplication.isShowDialog=true;
            ruleDialog = new HintDialog(getContext());
            ruleDialog.setTitle("隐私政策");
            ruleDialog.setType("yinsixieyi");
            ruleDialog.setCancelable(false);
            ruleDialog.setCanceledOnTouchOutside(false);
            ruleDialog.setClickListener(new HintDialog.OnClickListener() {
                @Override
                public void onNoClick() {
                    BaseApplication.isShowDialog=false;
                    // Clearing the stored flag keeps later onResume and onHiddenChanged calls from
                    // reopening the dialog.
                    YSPUtils.putBoolean("isShowWXTS",false);

                }

                @Override
                public void onYesClick() {
                    BaseApplication.isShowDialog=false;
                    YSPUtils.putBoolean("isShowWXTS",false);
                }

                @Override
                public void web(String title,String url) {
                    // HintDialog calls this with txt2 as the title and its web_url, so WebActivity
                    // opens that page.
                    Intent it = new Intent(getContext(), WebActivity.class);
                    it.putExtra("title", title);
                    it.putExtra("web_url", url);
                    startActivity(it);
                }
            });
            ruleDialog.show();
            Log.i("mylog","show");
        }
        Log.i("mylog","no show");

    }
}
