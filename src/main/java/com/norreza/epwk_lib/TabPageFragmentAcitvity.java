/*
 * Adds to the tab page base a result-listener registration and login handling like those in
 * BaseexFragmentActivity, plus two optional right-hand title buttons and a progress dialog.
 * onCreate runs the base setup first, so the pager and title already exist when it registers under
 * its hashCode and looks up nav_right1 and nav_right2. It supplies default answers, mostly 0, null
 * or empty, for most base hooks, so a subclass overrides only the ones its screen needs.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.TabPageIndicator;

/**
 * Activity基类
 */
public abstract class TabPageFragmentAcitvity extends BaseTabPageFragmentActivity implements AsyncHttpClient.OnLoadResultListener {

    private Progress_Dialog progressDialog;
    private ImageButton r1Btn;
    private ImageButton r2Btn;
    /**
     * Key used by both addOnLoadResultListener and stopInHashcodeClient.
     */
    private int hashCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate has set the content view, so the lookups below search the
        // finished layout.
        hashCode = hashCode();
        BaseApplication.addOnLoadResultListener(this, hashCode);
        // The right title buttons come from the title layout; a title without them leaves the
        // fields null. Both start hidden until a setter shows them.
        r1Btn = (ImageButton) findViewById(R.id.nav_right1);
        r2Btn = (ImageButton) findViewById(R.id.nav_right2);
        if (r1Btn != null) {
            r1Btn.setVisibility(View.GONE);
            // The button listeners forward to overridable hooks whose defaults do nothing.
            r1Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onR1BtnClick();
                }
            });
        }
        if (r2Btn != null) {
            r2Btn.setVisibility(View.GONE);
            r2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onR2BtnClick();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ShopDetailActivity joins the application's activity list; it leaves it here.
        BaseApplication.getInstance().removeActivity(this);
        BaseApplication.removeLoadResultListener(this);
        BaseApplication.stopInHashcodeClient(hashCode);
        dissprogressDialog();
    }

    /**
     * The tab page builds its own content, so these three are not called here: a subclass calls
     * initView and initData from its own onCreate once the pages exist.
     */
    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 单点登录
     */
    protected abstract void singleLogin();

    @Override
    public void loadResult(HttpResult result) {
        // Same four statuses as BaseexFragmentActivity: the login dialog gets the server message
        // and then singleLogin runs; other results are ignored here.
        if (JsonUtil.getStatus(result.getUnCoderData()) == -10087 ||
                JsonUtil.getStatus(result.getUnCoderData()) == -10086 ||
                JsonUtil.getStatus(result.getUnCoderData()) == -10085 ||
                JsonUtil.getStatus(result.getUnCoderData()) == -10084) {
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }
    }

    //标题栏右1点击
    protected void onR1BtnClick() {
    }

    //标题栏右2点击
    protected void onR2BtnClick() {
    }

    /**
     * Id 0 hides the button and any other id shows it with that drawable; when nav_right2 wasn't
     * found the call does nothing.
     */
    protected void setR2BtnImage(int id) {
        if (r2Btn == null) {
            return;
        }
        if (id == 0) {
            r2Btn.setVisibility(View.GONE);
        } else {
            r2Btn.setVisibility(View.VISIBLE);
            r2Btn.setImageResource(id);
        }
    }

    /**
     * Sets the default loading text on every call; the dialog is created once and then reused.
     */
    public void showLoadingProgressDialog() {
        try {
            if (null == progressDialog) {
                progressDialog = new Progress_Dialog(this);
            }
            progressDialog.setMessage(getString(R.string.loading_value));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so onDestroy can call it
     * unconditionally.
     */
    public void dissprogressDialog() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public float setDefaultTablTextSize() {
        return 0;
    }

    @Override
    public int setDefaultTablTextColor() {
        return 0;
    }

    @Override
    public int setDefaultTbalBackgroundResource() {
        return 0;
    }

    @Override
    public int setDefaultTabHeight() {
        return 0;
    }

    /**
     * With 0, the inflate in the base onCreate throws and is caught, leaving the navigation bar
     * empty.
     */
    @Override
    public int setNavView() {
        return 0;
    }

    /**
     * 0 fails the base check viewLayout > 0, so no custom tab views are inflated.
     */
    @Override
    public int setTableView() {
        return 0;
    }

    @Override
    public TabPageIndicator.OnNewTablViewListener setTableViewListener() {
        // null keeps the indicator's default tabs.
        return null;
    }

    /**
     * 0 makes the base onCreate use its 48 dp default for a nav view, if a subclass supplies one.
     */
    @Override
    public float setNavViewHeight() {
        return 0;
    }

    @Override
    public int setTableBackgroundResource() {
        return 0;
    }

    @Override
    public int setTableBackgroundColor(){
        return 0;
    }

    @Override
    public float setTableHeight() {
        return -1;
    }

    @Override
    public boolean setTableVisibility() {
        return true;
    }

    @Override
    public View setLineView() {
        return null;
    }

    /**
     * Keeps one page on each side of the current page alive in the ViewPager.
     */
    @Override
    public int setPageLimit() {
        return 1;
    }



    /**
     * The page hooks are empty, so a subclass overrides only the events it needs.
     */
    @Override
    public void pageSelected(int position) {

    }

    @Override
    public void pageScrolled(int position, float positionOffset,
                             int positionOffsetPixels) {

    }

    @Override
    public void pageScrollStateChanged(int position) {

    }

    /**
     * Passing 0 to setBackgroundResource clears the content view's background.
     */
    @Override
    public int setBackgroundResource() {
        return 0;
    }

    /**
     * With 0, the title inflate in the base onCreate throws and is caught, so no title layout is
     * added.
     */
    @Override
    public int setTitleView() {
        return 0;
    }

    /**
     * 0 keeps the 48 dp default height for a title layout that a subclass does supply.
     */
    @Override
    public float setTitleViewHeight() {
        return 0;
    }


}
