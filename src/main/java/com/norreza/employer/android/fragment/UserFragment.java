/*
 * Shows the signed-in employer's profile page and routes each tapped row to its screen. The header
 * (avatar, nickname, rank, VIP badge, balance) is painted from the SharedManager cache and
 * refreshed by network calls. EmployerApi calls carry a numeric request code that comes back in
 * onRequestSuccess, which hands the JSON to the matching handle method. Those handlers update the
 * cache and then open the next screen or start the next request. The withdraw row starts a chain:
 * checkAuthAndProceed requests whichever verification is missing, and the handlers call it again
 * on success, with authAction, bankFlow and realNameAndBankPassed carrying state between a click
 * and its asynchronous replies. Scanned codes come back through onActivityResult and are routed by
 * the shape of the URL.
 */
package com.norreza.employer.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.AboutActivity;
import com.norreza.employer.android.AccountManageActivity;
import com.norreza.employer.android.BankAuthenticationActivity;
import com.norreza.employer.android.DepositAcitvity;
import com.norreza.employer.android.FeedbackNewActivity;
import com.norreza.employer.android.FinanceActivity;
import com.norreza.employer.android.MessageActivity;
import com.norreza.employer.android.MyCouponActivity;
import com.norreza.employer.android.MyFavoriteActivity;
import com.norreza.employer.android.MyFootPrintActivity;
import com.norreza.employer.android.MySendTaskActivity;
import com.norreza.employer.android.PersonalDataActivity;
import com.norreza.employer.android.PhoneAuthenticationActivity;
import com.norreza.employer.android.PromotActivity;
import com.norreza.employer.android.RealNameActivity;
import com.norreza.employer.android.RealNameAndBankAuthActivity;
import com.norreza.employer.android.RestrictionActivity;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.WithdrawMoneyActivity;
import com.norreza.employer.android.WithdrawMoneySafeActivity;
import com.norreza.employer.android.model.QuestionnaireIsshowDate;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.parser.BankInfoParser;
import com.norreza.employer.android.payrelated.PayOrderActivity;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.repository.CommonRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.ScanActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.service.UpdateService;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DateUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserFragment extends BaseAsyncFragment implements View.OnClickListener {

    /**
     * Request code for AccountManageActivity launches. FLAG_SEND_TASK and FLAG_PAY_ORDER below are
     * compared as result codes in onActivityResult, not used as request codes.
     */
    private static final int FLAG_LOGIN = 200;
    private static final int FLAG_SEND_TASK = 123;
    private static final int FLAG_PAY_ORDER = 150;

    /**
     * Added as a lifecycle observer in initData and removed in onDestroy; here it only serves the
     * questionnaire settings lookup.
     */
    private CommonRepository repository = new CommonRepository();  // 数据

    private ImageView avatarImage;  // 头像
    private TextView rankText;  // 等级
    private TextView nickNameText;  // 用户名字
    private TextView vipText;  // 用户vip
    private TextView balanceText;  // 账号余额

    private TextView loginText;  // 马上登录
    private ImageView loginIcon; //头像底
    private View loggedInLayout;  // 登录后显示的布局
    private ImageView bannerImage; // 广告图
    private ImageView redDotImage; // 消息红点

    /**
     * 0 after the account-settings click and 1 after a deposit click with an unverified mobile;
     * handleDepositCheck reads it to pick account management (0) or the deposit/phone route (any
     * other value).
     */
    private int authAction;  // 判断页面跳转
    private SharedManager sharedManager;  // 用户缓存数据
    private boolean showRedDot; // 是否有新消息
    /**
     * 0 or 1. It picks which handler receives reply 5, and when it is 1 handleBankInfo opens bank
     * authentication without looking at the bank auth status.
     */
    private int bankFlow;  // 判断银行卡页面跳转
    /**
     * Set to true only in handleRealNameAndBank when the combined check passes, and nothing in
     * this class sets it back to false, so a later chain run skips request 7.
     */
    private boolean realNameAndBankPassed;  // 审核走姓名银行卡接口

    /**
     * Invoked when AboutActivity (request 266) returns result 101; the host supplies it through
     * setCallback.
     */
    private ResultCallback2 callback;

    public void setCallback(ResultCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Stores the flag so initView can re-apply it if this runs before the view exists; in that
     * case redDotImage is still null and the catch absorbs the failure.
     */
    public void setRedDotVisible(boolean isShow) {
        try {
            this.showRedDot = isShow;
            if (isShow) {
                this.redDotImage.setVisibility(View.VISIBLE);
            } else {
                this.redDotImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ResultCallback2 {
        void onDone();
    }

    /**
     * 当前用户今天还未弹出过问卷时，请求是否需要展示问卷
     */
    public void showQuestionnaire() {
        // Reads a JSON list of per-user dates from OtherManager, takes the entry for the current
        // user id, and requests the setting only when that date differs from
        // DateUtil.getCurrentDate().
        if (isLogin()) {
            String date = "";
            String get = OtherManager.getInstance(getActivity()).getQuestionnaireIsshowDateConfig();
            // An empty or absent config gives an empty list, so date stays "" and the settings
            // request is sent.
            List<QuestionnaireIsshowDate> list = !TextUtils.isEmpty(get) ? GsonUtil.fromJsonToList(get, QuestionnaireIsshowDate.class) : null;
            if (list == null) {
                list = new ArrayList<>();
            }
            for (QuestionnaireIsshowDate questionnaireIsshowDate : list) {
                // The first entry with a matching user id wins; later entries for the same user
                // are ignored.
                if (questionnaireIsshowDate.getUserId().equals(SharedManager.getInstance(getActivity()).getUser_Id())) {
                    date = questionnaireIsshowDate.getDate();
                    break;
                }
            }
            // Equal strings mean the questionnaire was already marked for today, so no request is
            // made.
            if (!DateUtil.getCurrentDate().equals(date)) {
                repository.loadSettings(bean -> {
                    // getData is a boxed Boolean: the null check avoids an unboxing failure, and
                    // only true opens the questionnaire page in RestrictionActivity.
                    if (bean.getStatus() && bean.getData() != null && bean.getData()) {
                        Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                        intent.putExtra("url", UIHelperUtil.THE_QUESTIONNAIRE_SURVEY_COM_LINK);
                        intent.putExtra("title", "雇主问卷调查");
                        intent.putExtra("isHtml", "1");
                        startActivity(intent);
                    }
                    return null;
                }, baseResponseFail -> {
                    showToast(baseResponseFail.getMessage());
                    return null;

                });
            }
        }
    }

    /**
     * Handles reply 5 when bankFlow is 0, and also the cached user-info JSON from the
     * account-settings click. Status 1 refreshes the cached fields first so get_Auth_mobile
     * reflects the server; any other status except -10086 still routes using the cached flags.
     */
    private void handleDepositCheck(String result) {
        Intent intent = new Intent();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // This status only closes the progress dialog and stops, with no navigation.
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                UserInfoHelper.saveUserInfo(getActivity(), jsonObject.getJSONObject("data"));
            }
            // authAction 0 opens account management for result FLAG_LOGIN; otherwise a verified
            // mobile (1) opens deposit, and anything else opens phone authentication with mark 1.
            if (authAction == 0) {
                intent.setClass(getActivity(), AccountManageActivity.class);
                startActivityForResult(intent, FLAG_LOGIN);
            } else {
                if (sharedManager.get_Auth_mobile() == 1) {
                    intent.setClass(getActivity(), DepositAcitvity.class);
                } else {
                    WKToast.show(getActivity(), getString(R.string.qsetmobile2));
                    intent.putExtra("mark", 1);
                    intent.setClass(getActivity(), PhoneAuthenticationActivity.class);
                }
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any JSON error, such as a missing "status" or "data" key, falls back to account
            // management.
            e.printStackTrace();
            intent.setClass(getActivity(), AccountManageActivity.class);
            startActivityForResult(intent, FLAG_LOGIN);
        }
    }

    /**
     * Reply 5 after the withdraw chain set bankFlow to 1. A cached deposit-bank flag of 0 leads to
     * request 6, whose handler then opens bank authentication directly because bankFlow is still
     * 1; otherwise the safe withdraw screen opens. Statuses other than 1 and -10086 do nothing.
     */
    private void handleWithdrawCheck(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                UserInfoHelper.saveUserInfo(getActivity(), jsonObject.getJSONObject("data"));
                if (sharedManager.get_auth_bank_deposit() == 0) {
                    requestBankInfo();
                } else {
                    WithdrawMoneySafeActivity.newInstance(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply 10, sent by checkAuthAndProceed when the cached mobile flag is 0. After refreshing the
     * cache, a now-verified mobile opens the safe withdraw screen; otherwise a toast appears and
     * the plain withdraw screen opens.
     */
    private void handleWithdrawAuth(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                UserInfoHelper.saveUserInfo(getActivity(), jsonObject.getJSONObject("data"));
                if (sharedManager.get_Auth_mobile() == 1) {
                    WithdrawMoneySafeActivity.newInstance(getActivity());
                } else {
                    WKToast.show(getActivity(), getString(R.string.qsetmobile3));
                    WithdrawMoneyActivity.newInstance(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply 11, sent when the cached security-code flag is "0". After refreshing the cache, "1"
     * opens the safe withdraw screen and any other value opens the plain one.
     */
    private void handleWithdrawSecurity(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                UserInfoHelper.saveUserInfo(getActivity(), jsonObject.getJSONObject("data"));
                if (sharedManager.getIs_security_code().equals("1")) {
                    WithdrawMoneySafeActivity.newInstance(getActivity());
                } else {
                    WithdrawMoneyActivity.newInstance(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply 8. The whole response string is cached so the account-settings click can reuse it
     * without a request, and the "data" object is also split into the individual cached fields.
     */
    private void handleUserInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                sharedManager.setUserInfoJson(result);
                UserInfoHelper.saveUserInfo(getActivity(), jsonObject.getJSONObject("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog; the reply arrives as code 5, and onRequestSuccess closes the
     * dialog and routes it by bankFlow.
     */
    private void requestAccountInfo() {
        showLoadingProgressDialog();
        EmployerApi.getUserInfo(5, hashCode());
    }

    /**
     * Reply 3 from refreshProfile's updateCash call: the balance string is cached and formatted
     * into the my_money text.
     */
    private void handleBalance(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                String balance = jsonObject.getJSONObject("data").getString("balance");
                sharedManager.set_Balance(balance);
                balanceText.setText(getString(R.string.my_money, balance));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no progress dialog, which is why case 8 in onRequestSuccess does not close one. Called
     * from initView, onResume and event code 4.
     */
    private void requestUserProfile() {
        EmployerApi.getUserInfo(8, hashCode());
    }

    /**
     * Reply 6. Status 1 parses the bank record; -10086 is ignored silently; any other status shows
     * the server's msg.
     */
    private void handleBankInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                BankInfo bankinfo = BankInfoParser.parseBankInfo(jsonObject.getJSONObject("data"));
                // With bankFlow 1 the chain has already decided bank details are needed, so bank
                // authentication opens for request 10001 whatever auth_status says.
                if (bankFlow == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BankAuthenticationActivity.class);
                    intent.putExtra("bankinfo", bankinfo);
                    WKToast.show(getActivity(), getString(R.string.qsetbank));
                    startActivityForResult(intent, 10001);
                    return;
                }
                // A passed bank check caches flag 1 and re-enters checkAuthAndProceed, which moves
                // on to the mobile check; a null record or any other status clears the flag and
                // opens bank authentication pre-filled with whatever was parsed.
                if (bankinfo != null && bankinfo.getAuth_status() == 1) {
                    sharedManager.set_Auth_bank(1);
                    checkAuthAndProceed();
                } else {
                    sharedManager.set_Auth_bank(0);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BankAuthenticationActivity.class);
                    intent.putExtra("bankinfo", bankinfo);
                    WKToast.show(getActivity(), getString(R.string.qsetbank));
                    startActivityForResult(intent, 10001);
                }
            } else if (status != -10086) {
                WKToast.show(getActivity(), jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies the VIP badge and nickname from the cache and starts the balance request (reply
     * 3). The badge shows only when is-shop is not "0", shop status parses to 1 and the VIP name
     * is non-empty.
     */
    private void refreshProfile() {
        try {
            if (!isLogin()) {
                return;
            }
            if (sharedManager.getIs_Shop().equals("0")
                    || TypeConversionUtil.stringToInteger(sharedManager.getShop_status()) != 1) {
                vipText.setVisibility(View.GONE);
            } else if (sharedManager.getVipName().isEmpty()) {
                vipText.setVisibility(View.GONE);
            } else {
                vipText.setVisibility(View.VISIBLE);
                vipText.setText(sharedManager.getVipName());
            }
            if (!TextUtils.isEmpty(sharedManager.getNick_name())) {
                // Names over 20 characters are cut: a 25-character name shows its first 20 plus
                // "...", 23 characters in all. An empty nickname falls back to the account name.
                nickNameText.setText(
                        sharedManager.getNick_name().length() > 20
                                ? sharedManager.getNick_name().substring(0, 20) + "..."
                                : sharedManager.getNick_name()
                );
            } else {
                nickNameText.setText(sharedManager.getUser_Account());
            }
            EmployerApi.updateCash(3, hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply 4. The auth_new value is cached first; a non-zero value switches to the combined
     * real-name-and-bank request (7) and returns, leaving the dialog for that request's reply to
     * close. If parsing fails, realName stays null and the previously cached auth_new decides.
     */
    private void handleRealNameInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealName realName = null;
                try {
                    realName = UserInfoHelper.parseRealName(jsonObject.getJSONObject("data"));
                    sharedManager.set_Is_new_auth(realName.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sharedManager.get_Is_new_auth() != 0) {
                    requestRealNameAuth();
                    return;
                }
                dissprogressDialog();
                // A passed check caches the identity fields and re-enters the chain, which next
                // checks the bank flag.
                if (realName != null && realName.getAuth_status() == 1) {
                    sharedManager.set_Auth_realname(1);
                    // Any identity other than "personal" is stored as company; a null identity
                    // throws and the outer catch closes the dialog.
                    if (realName.getIdentity().equals("personal")) {
                        sharedManager.set_Realname_Type("personal");
                        sharedManager.set_Realname(realName.getRealname());
                    } else {
                        sharedManager.set_Realname_Type("company");
                        sharedManager.setLeader(realName.getLeader());
                        sharedManager.setCompanyName(realName.getCompany_name());
                    }
                    checkAuthAndProceed();
                } else {
                    sharedManager.set_Auth_realname(0);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RealNameActivity.class);
                    // A previous submission with a name is passed to RealNameActivity for
                    // pre-filling; otherwise the cached name is cleared.
                    if (realName != null && !TextUtil.isEmpty(realName.getRealname())) {
                        intent.putExtra("real", realName);
                    } else {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                    }
                    startActivity(intent);
                    WKToast.show(getActivity(), getString(R.string.qsetreal));
                }
            } else if (status != -10086) {
                dissprogressDialog();
                WKToast.show(getActivity(), jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Reply arrives as code 6 and is handled by handleBankInfo after the dialog is closed.
     */
    private void requestBankInfo() {
        showLoadingProgressDialog();
        EmployerApi.getAuthBankInfo(6, hashCode());
    }

    /**
     * Reply 7. Passing needs auth_status 1 and realname_new_review 0; then the flag is set and the
     * chain moves to the mobile checks. Otherwise RealNameAndBankAuthActivity opens, pre-filled
     * when a name exists, else with the cached name and bank fields cleared.
     */
    private void handleRealNameAndBank(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                RealnameAndBank realnameAndBank = null;
                try {
                    realnameAndBank = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (realnameAndBank != null && realnameAndBank.getAuth_status() == 1
                        && realnameAndBank.getRealname_new_review() == 0) {
                    realNameAndBankPassed = true;
                    checkAuthAndProceed();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RealNameAndBankAuthActivity.class);
                    if (realnameAndBank == null || realnameAndBank.getRealname() == null || realnameAndBank.getRealname().isEmpty()) {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                        sharedManager.set_Auth_bank(0);
                        sharedManager.set_Bank("");
                    } else {
                        intent.putExtra("realandbank", realnameAndBank);
                    }
                    startActivity(intent);
                }
            } else {
                WKToast.show(getActivity(), jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply arrives as code 4; handleRealNameInfo closes the dialog itself, since it may chain
     * request 7 instead.
     */
    private void requestRealNameStatus() {
        showLoadingProgressDialog();
        EmployerApi.getAuthInfo(4, hashCode());
    }

    /**
     * Reply 2. Status 1 caches up_status; with shop_id "0" or up_status other than 1 it tries to
     * read the shop identity and starts request 400. A non-1 status other than -10086 falls back
     * to the real-name status request.
     */
    private void handleShopStatus(String result) {
        try {
            Intent intent = new Intent();
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                String shop_id = jsonObject.getJSONObject("data").getString("shop_id");
                int up_status = jsonObject.getJSONObject("data").getInt("up_status");
                sharedManager.setShop_status(String.valueOf(up_status));
                if (shop_id.equals("0") || up_status != 1) {
                    RealName realName = null;
                    try {
                        // The empty catch means a parse failure just leaves realName null, so no
                        // "shop" extra is attached.
                        realName = UserInfoHelper.parseAuthShop(jsonObject.getJSONObject("data"));
                        sharedManager.set_Realname(realName.getRealname());
                        sharedManager.set_Realname_Type(realName.getIdentity());
                    } catch (Exception e) {
                    }
                    dissprogressDialog();
                    if (realName != null) {
                        intent.putExtra("shop", realName);
                    }
                    startActivityForResult(intent, 400);
                } else {
                    dissprogressDialog();
                }
            } else {
                requestRealNameStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply arrives as code 7, which onRequestSuccess closes the dialog for before handing it to
     * handleRealNameAndBank.
     */
    private void requestRealNameAuth() {
        showLoadingProgressDialog();
        EmployerApi.getRealBankInfo(7, hashCode());
    }

    /**
     * Gate of the withdraw chain, which advances one step per reply because each passing handler
     * calls back here. Example: auth_new 0, real name 1, bank 0 sends request 6; a reply with
     * auth_status 1 caches bank 1 and calls back, so the mobile flag is checked next.
     */
    private void checkAuthAndProceed() {
        if (sharedManager.get_Is_new_auth() == 0) {
            if (sharedManager.get_Auth_realname() != 1) {
                requestRealNameStatus();
                return;
            }
            if (sharedManager.get_Auth_bank() != 1) {
                requestBankInfo();
                return;
            }
        } else {
            if (!realNameAndBankPassed) {
                requestRealNameAuth();
                return;
            }
        }
        // The mobile (10) and security-code (11) checks run only after the identity checks pass;
        // their handlers open a withdraw screen instead of calling back here.
        if (sharedManager.get_Auth_mobile() == 0) {
            showLoadingProgressDialog();
            EmployerApi.getUserInfo(10, hashCode());
        } else if (sharedManager.getIs_security_code().equals("0")) {
            showLoadingProgressDialog();
            EmployerApi.getUserInfo(11, hashCode());
        } else {
            // bankFlow stays 1 until the account-settings or deposit click resets it to 0. It routes
            // response 5 to the withdraw handler and makes handleBankInfo open the bank screen
            // directly.
            bankFlow = 1;
            requestAccountInfo();
        }
    }

    /**
     * Repaints the header from the cache after reply 8, using the same VIP and nickname rules as
     * refreshProfile but without a login check or a balance request.
     */
    private void refreshUserViews() {
        try {
            rankText.setText(sharedManager.getWkRank());
            loadAvatar();
            balanceText.setText(getString(R.string.my_money, sharedManager.getBalance()));
            if (sharedManager.getIs_Shop().equals("0")
                    || TypeConversionUtil.stringToInteger(sharedManager.getShop_status()) != 1) {
                vipText.setVisibility(View.GONE);
            } else if (sharedManager.getVipName().isEmpty()) {
                vipText.setVisibility(View.GONE);
            } else {
                vipText.setVisibility(View.VISIBLE);
                vipText.setText(sharedManager.getVipName());
            }
            if (!TextUtils.isEmpty(sharedManager.getNick_name())) {
                nickNameText.setText(sharedManager.getNick_name().length() > 20
                        ? sharedManager.getNick_name().substring(0, 20) + "..."
                        : sharedManager.getNick_name());
            } else {
                nickNameText.setText(sharedManager.getUser_Account());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the banner at a 355:80 ratio of the window width minus 20dp. Example: 1080 px wide at
     * 3x density gives (1080 - 60) * 80 / 355 = 229 px after integer division. Runs from initView,
     * before the first layout pass.
     */
    private void adjustBannerHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        params.height = (DeviceUtil.getRealWindowWidth(mContext) - DensityUtil.dp2px(mContext, 20)) * 80 / 355;
    }

    /**
     * Loads the cached avatar URL as a circular image.
     */
    private void loadAvatar() {
        GlideImageLoad.loadCircleImage(getActivity(), sharedManager.getUser_Icon(), avatarImage);
    }

    public void openLoginPage() {
        ActivityRouter.openLoginPage(getActivity());
    }

    /**
     * Switches the header between the logged-out layout (login prompt, red dot hidden whatever
     * showRedDot holds, balance cleared) and the logged-in layout painted from the cache;
     * refreshProfile then also requests a fresh balance.
     */
    public void refreshLoginState() {
        if (!isLogin()) {
            loggedInLayout.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.GONE);
            loginIcon.setVisibility(View.VISIBLE);
            redDotImage.setVisibility(View.GONE);
            balanceText.setText("");
        } else {
            loggedInLayout.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            loginIcon.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
            rankText.setText(sharedManager.getWkRank());
            loadAvatar();
            balanceText.setText(getString(R.string.my_money, sharedManager.getBalance()));
            refreshProfile();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.userfragment, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // sharedManager has to be set here before initView runs, since refreshLoginState reads it
        // there.
        getLifecycle().addObserver(repository);
        sharedManager = SharedManager.getInstance(getActivity());
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroy, so onMessageEvent receives events only between
        // these two calls.
        EventBusUtils.register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 获取状态栏的高度，将标题栏顶部增加一个状态栏的高度
            View statusBarView = view.findViewById(R.id.status_bar_view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = ImmersionBar.getStatusBarHeight(getActivity());
            statusBarView.setLayoutParams(layoutParams);
        }
        avatarImage = view.findViewById(R.id.c_useimage);
        loginIcon = view.findViewById(R.id.tologin);
        nickNameText = view.findViewById(R.id.c_usename);
        rankText = view.findViewById(R.id.my_rank);
        redDotImage = view.findViewById(R.id.red_dot);
        // Re-applies a red dot requested through setRedDotVisible before the view existed; only
        // the visible case needs this.
        if (showRedDot) {
            redDotImage.setVisibility(View.VISIBLE);
        }
        vipText = view.findViewById(R.id.c_vipname);
        loggedInLayout = view.findViewById(R.id.header_layout);
        loginText = view.findViewById(R.id.tologin_text);
        loginText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        loginIcon.setOnClickListener(this);
        balanceText = view.findViewById(R.id.my_money);
        view.findViewById(R.id.layout_left1).setOnClickListener(this);
        view.findViewById(R.id.layout_right1).setOnClickListener(this);
        view.findViewById(R.id.layout_right2).setOnClickListener(this);
        view.findViewById(R.id.layout_topmoney).setOnClickListener(this);
        view.findViewById(R.id.layout_withdrawal).setOnClickListener(this);
        view.findViewById(R.id.layout_setting).setOnClickListener(this);
        view.findViewById(R.id.layout_manage_bank).setOnClickListener(this);
        view.findViewById(R.id.layout_msg).setOnClickListener(this);
        view.findViewById(R.id.layout_scan).setOnClickListener(this);
        view.findViewById(R.id.layout_right3).setOnClickListener(this);
        view.findViewById(R.id.layout_promot).setOnClickListener(this);
        bannerImage = view.findViewById(R.id.img_banner);
        adjustBannerHeight();
        bannerImage.setOnClickListener(this);
        view.findViewById(R.id.myCoupon).setOnClickListener(this);
        view.findViewById(R.id.layout_feedback2).setOnClickListener(this);
        view.findViewById(R.id.my_pay_order).setOnClickListener(this);
        // Paints from the cache at once, then fetches a fresh profile when logged in.
        refreshLoginState();
        if (isLogin()) requestUserProfile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 设置支付密码 弹窗
        if (sharedManager.getShowCount() == 0) {
            String pass = sharedManager.getPassWord();
            if (pass.equals("0")) {
                sharedManager.setShowCount();
                new EpDialog(getActivity(), getString(R.string.setpaypass), getString(R.string.cancel), getString(R.string.setit), "bbb", new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog dialog) {
                    }

                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AccountManageActivity.class);
                        startActivity(intent);
                    }
                }).show();
            }
        }

        // Request codes: 110 scanner, FLAG_LOGIN account management, 300 personal data, 266
        // AboutActivity, 156 message center.
        switch (requestCode) {
            case 110:
                if (resultCode == 1) {
                    try {
                        String result = data.getStringExtra("result");
                        // 如果是网址 处理网址消息
                        if ((!TextUtil.isEmpty(result) && TextUtil.isUrl(result)) || TextUtil.isUrl("http://" + result) ||
                                TextUtil.isUrl("https://" + result) || result.startsWith("http")) {
                            // Links on the listed site prefixes. A task link loses its prefix plus
                            // "/task/" and every remaining "/", leaving the id: prefix +
                            // "/task/12345/" becomes "12345". Only one prefix matches, so the
                            // other replace calls change nothing.
                            if (result.startsWith(getString(R.string.epwk))
                                    || result.startsWith(getString(R.string.epwkbk))
                                    || result.startsWith(getString(R.string.httppic))
                                    || result.startsWith(getString(R.string.httpspic))
                                    || result.startsWith(getString(R.string.epwk_bk_https))
                                    || result.startsWith(getString(R.string.epwk_bk_1))
                                    || result.startsWith(getString(R.string.epwk_bk_2))
                                    || result.startsWith(getString(R.string.epwk2_bk))) {
                                if (result.contains("/task/")) {
                                    result = result.replace(getString(R.string.epwk_bk_1) + "/task/", "");
                                    result = result.replace(getString(R.string.epwk_bk_https) + "/task/", "");
                                    result = result.replace(getString(R.string.epwk_bk_2) + "/task/", "");
                                    result = result.replace(getString(R.string.epwk) + "/task/", "");
                                    result = result.replace(getString(R.string.httppic) + "/task/", "");
                                    result = result.replace(getString(R.string.httpspic) + "/task/", "");
                                    result = result.replace(getString(R.string.epwkbk) + "/task/", "");
                                    result = result.replace(getString(R.string.epwk2_bk) + "/task/", "");
                                    TaskDetailActivity.start(getActivity(), result.replace("/", ""));
                                    return;
                                }
                                // Shop links are reduced to the shop id the same way and open the
                                // shop homepage.
                                if (result.contains("/shop/")) {
                                    result = result.replace(getString(R.string.epwk_bk_1) + "/shop/", "");
                                    result = result.replace(getString(R.string.epwk_bk_https) + "/shop/", "");
                                    result = result.replace(getString(R.string.epwk_bk_2) + "/shop/", "");
                                    result = result.replace(getString(R.string.epwk) + "/shop/", "");
                                    result = result.replace(getString(R.string.httppic) + "/shop/", "");
                                    result = result.replace(getString(R.string.httpspic) + "/shop/", "");
                                    result = result.replace(getString(R.string.epwkbk) + "/shop/", "");
                                    result = result.replace(getString(R.string.epwk2_bk) + "/shop/", "");
                                    ShopHomepageActivity.launch(getActivity(), result.replace("/", ""));
                                    return;
                                }
                                try {
                                    // After all prefixes are stripped, the fourth "/"-separated
                                    // segment must hold the idea page: for "a/b/c/idea_77.html",
                                    // url[3] gives "77". Fewer segments throw, and the surrounding
                                    // catch absorbs it.
                                    if (result.contains("idea_")) {
                                        result = result.replace(getString(R.string.epwk_bk_1), "");
                                        result = result.replace(getString(R.string.epwk_bk_https), "");
                                        result = result.replace(getString(R.string.epwk_bk_2), "");
                                        result = result.replace(getString(R.string.epwk), "");
                                        result = result.replace(getString(R.string.httppic), "");
                                        result = result.replace(getString(R.string.httpspic), "");
                                        result = result.replace(getString(R.string.epwkbk), "");
                                        result = result.replace(getString(R.string.epwk2_bk), "");
                                        String[] url = result.split("/");
                                        result = url[3].replace("idea_", "").replace(".html", "");
                                        ServiceDetailActivity.newInstance(getActivity(), "", result);
                                        return;
                                    }
                                    // Any other link on these sites is treated as a shop, using
                                    // the last path segment; split drops trailing empty strings,
                                    // so "x/shop1/" still yields "shop1".
                                    String[] url = result.split("/");
                                    ShopHomepageActivity.launch(getActivity(), url[url.length - 1]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Download links naming the other app: the static AppUtil flag
                                // stops a second concurrent download and is set before
                                // UpdateService starts.
                                if ((result.startsWith(getString(R.string.download_http))
                                        || result.startsWith(getString(R.string.download_https))
                                        || result.startsWith(getString(R.string.put_ss))
                                        || result.startsWith(getString(R.string.task_http)))
                                        && (result.contains("android_weike") || result.endsWith("weike"))) {
                                    if (AppUtil.isDownLoadWeikeApp) {
                                        showToast("应用已经在下载中");
                                        return;
                                    }
                                    String url = result + "&source=sm";
                                    WKToast.show(getActivity(), getString(R.string.start_to_download));
                                    AppUtil.isDownLoadWeikeApp = true;
                                    UpdateService.newInstanceService(getActivity(),
                                            getString(R.string.app_name), url,
                                            getString(R.string.weike_apk), R.mipmap.ic_launcher, 0);
                                    return;
                                }
                                // Download links mentioning "employer" only show a notice dialog
                                // whose buttons do nothing.
                                if ((result.startsWith(getString(R.string.download_http))
                                        || result.startsWith(getString(R.string.download_https))
                                        || result.startsWith(getString(R.string.put_ss))
                                        || result.startsWith(getString(R.string.task_http)))
                                        && result.contains("employer")) {
                                    new EpDialog(getActivity(), getString(R.string.app_out_name), getString(R.string.isqueding), 5, new EpDialog.CommonOneImageDialogListener() {
                                        @Override
                                        public void ok() {
                                        }

                                        @Override
                                        public void mark_click() {
                                        }
                                    }).show();
                                    return;
                                }
                                // Hosts matching an entry in the black_list array open inside
                                // RestrictionActivity, with "shop.ep" links going to the shop page
                                // instead; any other host only gets a notice dialog.
                                String[] str_black = getResources().getStringArray(R.array.black_list);
                                boolean isBlacklist = isHostInList(result, str_black);
                                if (isBlacklist) {
                                    // 判断是否是商铺
                                    if (result.contains("shop.ep")) {
                                        String[] url = result.split("/");
                                        ShopHomepageActivity.launch(getActivity(), url[url.length - 1]);
                                        return;
                                    }
                                    Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                                    intent.putExtra("url", result);
                                    intent.putExtra("title", getString(R.string.text_link));
                                    intent.putExtra("isHtml", "1");
                                    startActivity(intent);
                                } else {
                                    new EpDialog(getActivity(), getString(R.string.app_out_name1), getString(R.string.isqueding), 5, new EpDialog.CommonOneImageDialogListener() {
                                        @Override
                                        public void ok() {
                                        }

                                        @Override
                                        public void mark_click() {
                                        }
                                    }).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Account management returning FLAG_SEND_TASK (123) reloads the avatar.
            case FLAG_LOGIN:
                if (resultCode == FLAG_SEND_TASK) {
                    loadAvatar();
                }
                break;
            // PersonalDataActivity: result 100 reloads only the avatar, while FLAG_PAY_ORDER (150)
            // redraws the whole header.
            case 300:
                if (resultCode == 100) {
                    loadAvatar();
                } else if (resultCode == FLAG_PAY_ORDER) {
                    refreshLoginState();
                }
                break;
            case 266: {
                // Result 101 hands control to the host's callback and returns at once.
                if (resultCode == 101) {
                    callback.onDone();
                    return;
                } else if (resultCode == FLAG_PAY_ORDER) {
                    refreshLoginState();
                }
            }
            break;
            // Any result from the message center redraws the header.
            case 156:
                refreshLoginState();
                break;
        }
    }

    private static boolean isHostInList(String url, String[] domains) {
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String domain : domains) {
            String allowed = domain.trim().toLowerCase(Locale.ROOT);
            if (allowed.startsWith(".")) {
                allowed = allowed.substring(1);
            }
            if (!allowed.isEmpty() && (host.equals(allowed) || host.endsWith("." + allowed))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 清空注册手机号缓存
        OtherManager.getInstance(getActivity()).saveRegistPhone("");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // This row and the scan row work without login; every other click below first sends a
        // logged-out user to the login page.
        if (v.getId() == R.id.layout_manage_bank) {
            intent.setClass(getActivity(), AboutActivity.class);
            startActivityForResult(intent, 266);
            return;
        }
        if (v.getId() == R.id.layout_scan) {
            // The scanner opens for request 110 only when all permissions are granted; a permanent
            // denial sends the user to the system permission page.
            XXPermissions permissionRequests = XXPermissions.with(getActivity());
            permissionRequests.permission(Manifest.permission.CAMERA);
            permissionRequests.permission(Permission.CAMERA);
            permissionRequests.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> failedPermissions, boolean doNotAskAgain) {
                    if (doNotAskAgain) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        XXPermissions.startPermissionActivity(getActivity(), failedPermissions);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> permissions, boolean isAllGranted) {
                    if (isAllGranted) {
                        startActivityForResult(new Intent(getActivity(), ScanActivity.class), 110);
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            });
            return;
        }
        if (!isLogin()) {
            openLoginPage();
            return;
        }
        switch (v.getId()) {
            // 账户管理：优先使用缓存的用户信息
            case R.id.layout_setting: {
                authAction = 0;
                bankFlow = 0;
                String userInfoJson = sharedManager.getUserInfoJson();
                if (!TextUtil.isEmpty(userInfoJson)) {
                    handleDepositCheck(userInfoJson);
                } else {
                    requestAccountInfo();
                }
                break;
            }
            // 我发布的任务
            case R.id.layout_left1:
                MySendTaskActivity.start(getActivity(), 1);
                break;
            // 充值前判断是否已认证手机
            case R.id.layout_topmoney:
                if (sharedManager.get_Auth_mobile() != 1) {
                    authAction = 1;
                    bankFlow = 0;
                    requestAccountInfo();
                } else {
                    intent.setClass(getActivity(), DepositAcitvity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myCoupon:
                intent = new Intent(getContext(), MyCouponActivity.class);
                startActivity(intent);
                break;
            //消息中心
            case R.id.layout_msg:
                MessageActivity.start(getActivity(), this, 156);
                break;
            //意见反馈
            case R.id.layout_feedback2:
                intent.setClass(getActivity(), FeedbackNewActivity.class);
                startActivity(intent);
                break;
            //收藏任务
            case R.id.layout_right1:
                intent.setClass(getActivity(), MyFavoriteActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_withdrawal:
                intent.setClass(getActivity(), FinanceActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_right3:
                intent = new Intent(getContext(), MyFootPrintActivity.class);
                startActivity(intent);
                break;

            //查看详情
            case R.id.c_useimage:
            case R.id.tologin:
                intent.setClass(getActivity(), PersonalDataActivity.class);
                startActivityForResult(intent, 300);
                break;

            case R.id.my_pay_order:
                PayOrderActivity.newInstance(getActivity());
                break;

            //推广
            case R.id.layout_promot:
            case R.id.img_banner:
                PromotActivity.newInstance(getActivity());
                break;

            // Starts the withdraw verification chain.
            case R.id.layout_right2:
                checkAuthAndProceed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the observer and EventBus registrations made in initData and initView.
        getLifecycle().removeObserver(repository);
        EventBusUtils.unregister(this);
    }

    /**
     * 处理来自各个页面的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Code 1 redraws the header from the cache; code 4 refetches the profile when logged in.
        // Other codes are ignored.
        switch (event.getCode()) {
            case 1:
                refreshLoginState();
                break;
            case 4:
                // 刷新用户信息
                if (isLogin()) {
                    requestUserProfile();
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        // Every failed request, whatever its code, closes the dialog and shows the message, which
        // also stops any withdraw chain in progress.
        dissprogressDialog();
        WKToast.show(getActivity(), errorMsg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Cases 4 and 2 leave closing the dialog to their handlers, because those may chain
        // another request; case 8 never showed one.
        switch (requestCode) {
            case 8:
                handleUserInfo(result);
                refreshUserViews();
                refreshLoginState();
                break;
            case 3:
                dissprogressDialog();
                handleBalance(result);
                break;
            case 4:
                handleRealNameInfo(result);
                break;
            case 2:
                handleShopStatus(result);
                break;
            case 7:
                dissprogressDialog();
                handleRealNameAndBank(result);
                break;
            case 6:
                dissprogressDialog();
                handleBankInfo(result);
                break;
            case 5:
                dissprogressDialog();
                // bankFlow 1 is set only by the last branch of checkAuthAndProceed, so reply 5
                // counts as a withdraw check only inside that chain.
                if (bankFlow == 1) {
                    handleWithdrawCheck(result);
                } else {
                    handleDepositCheck(result);
                }
                break;
            case 10:
                dissprogressDialog();
                handleWithdrawAuth(result);
                break;
            case 11:
                dissprogressDialog();
                handleWithdrawSecurity(result);
                break;
        }
    }

    @Override
    public void onResume() {
        L.e("UserFragment onResume");
        super.onResume();
        // Refetches the profile each time the fragment resumes while logged in, so the header
        // picks up changes made on other screens.
        if (isLogin()) {
            requestUserProfile();
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }
}
