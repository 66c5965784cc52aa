/*
 * Screen for viewing, submitting, re-submitting or deleting the account's bank card verification,
 * driven by the BankInfo passed in the intent. initData starts a background thread that reads
 * province, city and area lists from the city database, and cityHandler builds the area picker on
 * the main thread when they arrive. initView fills the form and picks a layout from the record's
 * auth status. The R2 and R3 title buttons then submit the form, confirm a cash amount, delete the
 * card or reopen the form for editing. Replies return to onRequestSuccess under request codes 1 to
 * 4: submit, confirm amount, safety-code check, and card deletion, which only runs after a
 * successful check.
 */
package com.norreza.employer.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.Searche_Select_Dialog_Adapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.model.Bank;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.popup.TaskBankPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.ArrayDataUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BankAuthenticationActivity extends BaseAsyncActivity implements View.OnClickListener {

    private TextView ownerNameView;
    private EditText subBranchInput;
    private EditText bankNameInput;
    private EditText cardNumberInput;
    private EditText cashAmountInput;
    private TextView areaView;
    private ImageButton helpButton;
    private Dialog bankDialog;
    private View bankDialogView;
    /**
     * Set only for non-personal accounts, as leader name then company name. While it is null,
     * tapping the holder name or help button does nothing.
     */
    private String[] ownerOptions = null;
    /**
     * Loaded from a string array resource. The picker treats its last entry as the free-entry
     * choice and fills in every other entry as typed text.
     */
    private String[] bankNames = null;
    private WkApplication app;
    private BankInfo bankInfo;
    private LinearLayout statusLayout;
    private View areaRow;
    private View bankNameRow;
    private CityDB cityDatabase;
    /**
     * The province, city and area names start from the stored record and are replaced by any
     * picker choice. submitBankInfo sends them as the area fields and refuses to submit while
     * provinceName is null or empty.
     */
    private String safetyCode, safetyCodeMd5, provinceName, cityName, areaName;
    private ArrayList<City> provinceList;
    private ArrayList<ArrayList<City>> cityList;
    private ArrayList<ArrayList<ArrayList<City>>> areaList;
    private OptionsPopupWindow areaPicker;
    private SharedManager sharedManager;
    private View payBarView;
    private View formHeaderView;
    private View formFooterView;
    private TextView statusTipView;
    private ImageView statusIcon;
    private TextView statusText;
    private String realName;
    private PublicPopWindows ownerPopWindow;
    /**
     * Becomes true on the main thread only after the area picker has been built, so the area-row
     * click can call areaPicker directly.
     */
    private boolean cityDataLoaded;
    /**
     * Set on each area-row tap. If the tap happens before the data is ready, the handler opens the
     * picker as soon as it has built it.
     */
    private boolean pendingPickerShow;

    /**
     * Runs the city database reads off the main thread and reports completion with a message whose
     * what is 1. A Thread can be started only once, and initData starts it exactly once per
     * activity.
     */
    Thread loadCityThread = new Thread(new Runnable() {
        @Override
        public void run() {
            cityDatabase.getProvince(1);
            provinceList = cityDatabase.getAllprovince();
            cityList = cityDatabase.getAllcity();
            areaList = cityDatabase.getAllarea();

            Message message = new Message();
            message.what = 1;
            cityHandler.sendMessage(message);

        }
    });

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity.
     * Its picker and view work therefore runs on the UI thread, after the loader thread has
     * assigned the three lists.
     */
    public Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                // Closes the progress dialog that the area-row click shows when tapped before
                // loading finished.
                dissprogressDialog();
                cityDataLoaded = true;
                areaPicker = new OptionsPopupWindow(BankAuthenticationActivity.this);
                areaPicker.setPicker(provinceList, cityList, areaList, true);
                areaPicker.setOnoptionsSelectListener(
                        new OptionsPopupWindow.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(
                                    int options1, int option2, int options3) {
                                // The indexes are province, city within that province, and area
                                // within that city. If the chosen city has no area at options3,
                                // get throws and the catch falls back to "province-city" with
                                // areaName "". For example, options (2, 0, 5) against a city
                                // holding only three areas ends in the catch.
                                provinceName = provinceList.get(options1).getName();
                                cityName = cityList.get(options1).get(option2).getName();
                                try {
                                    areaName = areaList.get(options1).get(option2).get(options3).getName();
                                    areaView.setText(provinceName + "-" + cityName + "-" + areaName);
                                } catch (Exception e) {
                                    areaName = "";
                                    areaView.setText(provinceName + "-" + cityName);
                                    e.printStackTrace();
                                }
                            }
                        });
                // Anchored to the owner name view at the bottom of the window, the same gravity
                // the area-row click uses.
                if (pendingPickerShow) {
                    areaPicker.showAtLocation(ownerNameView, Gravity.BOTTOM, 0, 0);
                }
            }
            super.handleMessage(message);
        }


    };

    @Override
    protected int setContentView() {
        return R.layout.activity_bank;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        // The "bankinfo" extra is read as a Parcelable. initView and both title-button handlers
        // dereference it, so this screen expects it to be present.
        bankInfo = getIntent().getParcelableExtra("bankinfo");
        app = (WkApplication) BaseApplication.getInstance();
        cityDatabase = app.getCityDB();
        bankNames = getResources().getStringArray(R.array.bank_name);
        // Results come back through cityHandler. Until then cityDataLoaded stays false.
        loadCityThread.start();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.bank_auth));
        helpButton = (ImageButton) findViewById(R.id.imgbtn_apply_help);
        helpButton.setOnClickListener(this);
        payBarView = findViewById(R.id.title);
        cashAmountInput = (EditText) findViewById(R.id.input_bank_money);
        ownerNameView = (TextView) findViewById(R.id.tv_bank_owener);
        subBranchInput = (EditText) findViewById(R.id.input_sub_bank);
        bankNameInput = (EditText) findViewById(R.id.input_bank_name);
        cardNumberInput = (EditText) findViewById(R.id.input_bank_number);
        areaView = (TextView) findViewById(R.id.bank_area);
        areaRow = findViewById(R.id.rl_bank_address);
        areaRow.setOnClickListener(this);
        bankNameRow = findViewById(R.id.rl_bank_name);
        bankNameRow.setOnClickListener(this);
        statusLayout = (LinearLayout) findViewById(R.id.ll_authentication_status);
        formHeaderView = findViewById(R.id.rl_authentication_bank_header_bar);
        formFooterView = findViewById(R.id.rl_tag_bottom);
        statusIcon = (ImageView) findViewById(R.id.authentication_status_market);
        statusText = (TextView) findViewById(R.id.authentication_status_text);
        statusTipView = (TextView) findViewById(R.id.authentication_status_tip);
        // On "personal" real-name accounts, the holder is the user's own real name shown masked,
        // and the help button opens an explanatory popup. On other accounts, the holder defaults
        // to the record's real name or else the company name and can be switched between leader
        // and company.
        if (SharedManager.getInstance(this).getRealname_Typ().equals("personal")) {
            ownerNameView.setText(WKStringUtil.encryptReanName(sharedManager.getRealname()));
            realName = sharedManager.getRealname();
            helpButton.setImageResource(R.drawable.exclamation_selector);
            helpButton.setEnabled(true);
        } else {
            if (TextUtil.isEmpty(bankInfo.getRealname())) {
                realName = sharedManager.getCompanyName();
            } else {
                realName = bankInfo.getRealname();
            }
            ownerNameView.setText(realName);
            helpButton.setImageResource(R.mipmap.album_list_jt);
            ownerOptions = new String[]{sharedManager.getLeader(), sharedManager.getCompanyName()};
            ownerNameView.setOnClickListener(this);
            // Stays disabled unless the status switch falls to its default case or R3 reopens the
            // form.
            ownerNameView.setEnabled(false);
            helpButton.setEnabled(false);
        }
        // Added before the fields are filled, so the setText calls below also pass through the
        // digit-grouping watcher.
        cardNumberInput.addTextChangedListener(new BankNumberTextWatcher());
        if (bankInfo != null) {
            // A record marked verified (1) while the stored deposit flag is 0 is shown as status
            // 7, the re-authentication layout, instead of as verified.
            if (bankInfo.getAuth_status() == 1 && sharedManager.get_auth_bank_deposit() == 0) {
                bankInfo.setAuth_status(7);
            }

            bankNameInput.setText(bankInfo.getBank_name());
            // Shows the masked number. Statuses 2 and 7 below overwrite it with the full card
            // number.
            cardNumberInput.setText(WKStringUtil.encryptBankNum(bankInfo.getCard_num()));
            subBranchInput.setText(bankInfo.getBank_sub_name());
            provinceName = bankInfo.getArea_pname();
            cityName = bankInfo.getArea_cname();
            areaName = bankInfo.getArea_aname();
            // A record with a bank name but no province asks the user to complete the area and
            // branch. A record with neither keeps the layout's own hints.
            if (TextUtil.isEmpty(bankInfo.getArea_pname()) && !TextUtil.isEmpty(bankInfo.getBank_name())) {
                areaView.setHint("请补充信息");
                subBranchInput.setHint("请补充信息");
            } else if (!TextUtil.isEmpty(bankInfo.getArea_pname())) {
                // Three-level areas show "province-city-area". An empty area name drops the last
                // part. A record with no area (no card yet) keeps the hint.
                if (bankInfo.getArea_aname().isEmpty()) {
                    areaView.setText(bankInfo.getArea_pname() + "-" + bankInfo.getArea_cname());
                } else {
                    areaView.setText(bankInfo.getArea_pname() + "-" + bankInfo.getArea_cname() + "-" + bankInfo.getArea_aname());
                }
            }
        }
        // Status 0 and status 3 are both pending and show the same icon and text. Status 1 is
        // verified, with R3 as delete. Status 2 is failed and status 7 needs re-authentication,
        // both with R3 as reauth. Any other value leaves the form editable, with R2 as submit.
        switch (bankInfo.getAuth_status()) {
            case 0:
                helpButton.setVisibility(View.INVISIBLE);
                areaRow.setEnabled(false);
                cardNumberInput.setEnabled(false);
                bankNameInput.setEnabled(false);
                subBranchInput.setEnabled(false);
                bankNameRow.setEnabled(false);

                formHeaderView.setVisibility(View.INVISIBLE);
                formFooterView.setVisibility(View.INVISIBLE);
                statusLayout.setVisibility(View.VISIBLE);

                statusTipView.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.bank_authenticationing_icon);
                // Pending status 0 fixes the status strip at 93dp and shows the extra tip line.
                statusLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 93)));
                statusText.setText(getString(R.string.authentication_no_bank_ip));
                // pay_status 1 hides the status strip and shows the pay bar. R2 then sends the
                // entered cash amount instead of the form (see onR2BtnClick).
                if (bankInfo.getPay_status() == 1) {
                    setR2BtnVisibility(View.VISIBLE);
                    payBarView.setVisibility(View.VISIBLE);
                    setR2BtnImage(R.drawable.btn_emp);
                    statusLayout.setVisibility(View.GONE);
                }
                break;
            case 1:


                areaRow.setEnabled(false);
                helpButton.setVisibility(View.INVISIBLE);
                cardNumberInput.setEnabled(false);
                bankNameInput.setEnabled(false);
                subBranchInput.setEnabled(false);
                bankNameRow.setEnabled(false);
                formHeaderView.setVisibility(View.INVISIBLE);
                formFooterView.setVisibility(View.INVISIBLE);

                statusLayout.setVisibility(View.VISIBLE);

                statusIcon.setImageResource(R.mipmap.icon_authentication03);
                // Stores the verified flag and the full card number. onR3BtnClick later reads the
                // last four digits from this stored value.
                sharedManager.set_Auth_bank(1);
                sharedManager.set_Bank(bankInfo.getCard_num());
                statusText.setText(getString(R.string.authentication_bank_success));
                // R3 deletes the verified card.
                setR3BtnText(getString(R.string.delete));
                break;
            case 2:
                setR3BtnText(getString(R.string.reauth));
                areaRow.setEnabled(false);
                cardNumberInput.setEnabled(false);
                bankNameRow.setEnabled(false);
                bankNameInput.setEnabled(false);
                subBranchInput.setEnabled(false);
                formHeaderView.setVisibility(View.INVISIBLE);
                formFooterView.setVisibility(View.INVISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.INVISIBLE);
                cardNumberInput.setText(bankInfo.getCard_num());
                statusIcon.setImageResource(R.mipmap.icon_authentication02);
                statusText.setText(getString(R.string.authentication_bank_faile));
                break;
            case 3:
                areaRow.setEnabled(false);
                cardNumberInput.setEnabled(false);
                bankNameRow.setEnabled(false);
                bankNameInput.setEnabled(false);
                subBranchInput.setEnabled(false);
                formHeaderView.setVisibility(View.INVISIBLE);
                formFooterView.setVisibility(View.INVISIBLE);
                helpButton.setVisibility(View.INVISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
                if (bankInfo.getPay_status() == 1) {
                    payBarView.setVisibility(View.VISIBLE);
                    setR2BtnImage(R.drawable.btn_emp);
                    statusLayout.setVisibility(View.GONE);
                }
                statusIcon.setImageResource(R.mipmap.bank_authenticationing_icon);
                statusText.setText(getString(R.string.authentication_no_bank_ip));
                break;
            case 7:
                setR3BtnText(getString(R.string.reauth));
                areaRow.setEnabled(false);
                cardNumberInput.setEnabled(false);
                bankNameRow.setEnabled(false);
                bankNameInput.setEnabled(false);
                subBranchInput.setEnabled(false);
                formHeaderView.setVisibility(View.INVISIBLE);
                formFooterView.setVisibility(View.INVISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.VISIBLE);
                cardNumberInput.setText(bankInfo.getCard_num());
                statusIcon.setImageResource(R.mipmap.icon_authentication02);
                statusText.setText(getString(R.string.authentication_bank));
                break;
            default:
                // The default case is the editable form. R2 submits it, and the holder view and
                // help button are re-enabled.
                setR2BtnImage(R.drawable.btn_emp);
                ownerNameView.setEnabled(true);
                helpButton.setEnabled(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the bank-name row, holder name, help button and area row are handled. Other ids
        // fall through without effect.
        switch (view.getId()) {
            case R.id.rl_bank_name:
                showBankNamePicker();
                break;
            case R.id.tv_bank_owener:
                if (SharedManager.getInstance(this).getRealname_Typ().equals("personal")) {
                    return;
                }
                if (ownerOptions == null) {
                    return;
                }
                DeviceUtil.closeKeyBoard(this);
                ownerPopWindow = new PublicPopWindows();
                ownerPopWindow.initAndShow(view, this, ownerOptions, new BankHolderSelectListener());
                break;
            case R.id.imgbtn_apply_help:
                // Personal accounts get an information popup. Other accounts get the same holder
                // choice as tapping the name, once ownerOptions exists.
                if (SharedManager.getInstance(this).getRealname_Typ().equals("personal")) {
                    TaskBankPopWindow popuWindow = new TaskBankPopWindow();
                    popuWindow.initPopuWindow(view, this, getString(R.string.bank_title), getString(R.string.bank_note), getString(R.string.know));
                } else {
                    if (ownerOptions == null) {
                        return;
                    }
                    DeviceUtil.closeKeyBoard(this);
                    ownerPopWindow = new PublicPopWindows();
                    ownerPopWindow.initAndShow(view, this, ownerOptions, new BankHolderSelectListener());
                }
                break;
            case R.id.rl_bank_address:
                KeyBoardUtil.closeKeyBoard(this);
                // When the data is not ready, only a progress dialog is shown. cityHandler later
                // dismisses it and opens the picker because pendingPickerShow is set.
                pendingPickerShow = true;
                if (cityDataLoaded) {
                    areaPicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                } else {
                    showLoadingProgressDialog();
                }
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        // pay_status 0 validates and submits the form as request 1. Otherwise the cash amount and
        // the bank account id go out as request 2, and an empty amount is ignored without a
        // message.
        if (bankInfo.getPay_status() == 0) {
            submitBankInfo();
        } else {
            String amount = cashAmountInput.getText().toString();
            if (amount.isEmpty()) {
                return;
            }
            showLoadingProgressDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("bank_a_id", String.valueOf(bankInfo.getBank_a_id()));
            map.put("user_get_cash", amount);
            EmployerApi.confirmPay(map, 2, hashCode());
        }
    }

    @Override
    protected void onR3BtnClick() {
        // On a verified card, R3 starts deletion. It asks for the safety code, checks it on the
        // server (request 3), and the reply then triggers deletion (request 4). On any other
        // status, R3 reopens the form for editing.
        if (bankInfo.getAuth_status() == 1) {
            String card = sharedManager.getBank();
            int size = sharedManager.getBank().length();
            // The prompt quotes the last four digits of the stored card. For example, a stored
            // "6222000011112233" has length 16, and substring(12, 16) gives "2233".
            final Dialog dialog = new EpDialog(this, getString(R.string.delete_bind_num, card.substring(size - 4, size)), false, new EpDialog.CommonEditThreeDialogListener() {
                @Override
                public void ok(EpDialog epDialog, String numText) {
                    safetyCode = numText;
                    // Codes shorter than six characters are rejected with a toast, and the dialog
                    // stays open for another try.
                    if (safetyCode.equals("") || safetyCode.length() < 6) {
                        WKToast.show(BankAuthenticationActivity.this, getString(R.string.safetycode_lenth_error));
                        return;
                    }
                    // The server time is fetched first because the encoded safety code below is
                    // built from it. A failure only shows a toast.
                    BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
                        @Override
                        public void onFaile() {
                            dissprogressDialog();
                            WKToast.show(BankAuthenticationActivity.this, getString(R.string.service_time_error));
                        }

                        @Override
                        public void onSuccess(long service_time) {
                            // The MD5 of the typed code is encoded with the server time, and the
                            // result is sent as the verification parameter.
                            safetyCodeMd5 = Md5Util.MD5(safetyCode);
                            String paramasString = null;
                            try {
                                paramasString = UCenter.getInstance(BankAuthenticationActivity.this).encode(safetyCodeMd5, 60, service_time);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The code dialog closes before the progress dialog opens. The
                            // progress dialog stays up through the chained delete until case 3
                            // fails or case 4 replies.
                            epDialog.dismiss();
                            showLoadingProgressDialog();
                            EmployerApi.verifySecCode(paramasString, 3, BankAuthenticationActivity.this.hashCode());
                        }
                    });
                }

                @Override
                public void toForget(EpDialog epDialog) {
                    Intent intent = new Intent();
                    intent.setClass(BankAuthenticationActivity.this, FindSafetyCodeActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);

                }

                @Override
                public void cancel(EpDialog epDialog) {

                }
            });
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Hides the keyboard that the delayed runnable below opened for the code
                    // input.
                    KeyBoardUtil.closeKeyBoard(BankAuthenticationActivity.this);
                }
            });
            //设置定时 延迟打开软件盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtil.openKeyBoard(BankAuthenticationActivity.this);
                }
            }, 100);
        } else {
            // Re-editing clears the R3 text, restores the submit button and shows the form. Auth
            // status 7 makes submitBankInfo add resubmit=2, and pay_status 0 makes R2 submit the
            // form instead of confirming an amount.
            setR3BtnText("");
            setR2BtnImage(R.drawable.btn_emp);
            areaRow.setEnabled(true);
            cardNumberInput.setEnabled(true);
            bankNameInput.setEnabled(true);
            subBranchInput.setEnabled(true);
            bankNameRow.setEnabled(true);
            formHeaderView.setVisibility(View.VISIBLE);
            formFooterView.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            helpButton.setVisibility(View.VISIBLE);
            payBarView.setVisibility(View.GONE);
            bankInfo.setAuth_status(7);
            bankInfo.setPay_status(0);
            ownerNameView.setEnabled(true);
            helpButton.setEnabled(true);
        }
    }

    /**
     * 显示银行选择框
     */
    private void showBankNamePicker() {
        // A new dialog and view are inflated on every call, and the list shows bankNames through
        // the shared search-select adapter.
        bankDialogView = View.inflate(this, R.layout.dialog_popwindow, null);
        bankDialog = new Dialog(this, R.style.CustomProgressDialog);
        bankDialog.setContentView(bankDialogView);
        bankDialog.show();
        ListView bankListView = (ListView) bankDialogView.findViewById(R.id.lv_common);
        TextView titleVew = (TextView) bankDialogView.findViewById(R.id.tv_title_text);
        RelativeLayout cancelLayout = (RelativeLayout) bankDialogView
                .findViewById(R.id.ll_search_selector);
        cancelLayout.setOnClickListener(this);
        titleVew.setText(getString(R.string.select_bank_name));
        // The cancel row only closes the dialog and leaves the bank name field unchanged.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankDialog.dismiss();
            }
        });
        bankListView.setAdapter(new Searche_Select_Dialog_Adapter(this, bankNames));
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last list entry clears the field and focuses it so a bank not in the list
                // can be typed. Any other entry fills the name and puts the cursor at its end.
                if (position == (bankNames.length - 1)) {
                    bankNameInput.setText("");
                    bankNameInput.requestFocus();
                } else {
                    bankNameInput.setText(bankNames[position]);
                    bankNameInput.setSelection(bankNameInput.length());
                }
                bankDialog.dismiss();
            }
        });
        bankDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Status and message are parsed once up front. Cases 3 and 4 use them directly, while
        // cases 1 and 2 re-parse the JSON themselves.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            // Submit reply: status 1 shows the server message and closes the screen, status 0
            // shows the message, and any other status does nothing.
            case 1:
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultStatus = jsonObject.getInt("status");
                    if (resultStatus == 1) {
                        WKToast.show(this, jsonObject.getString("msg"));
                        finish();
                    } else if (resultStatus == 0) {
                        WKToast.show(this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                dissprogressDialog();
                handleAuthResult(result);
                break;
            // On a passed safety check, the progress dialog is left open while the delete request
            // runs.
            case 3:
                if (status == 1) {
                    EmployerApi.deleteBankCard(4, hashCode());
                } else {
                    dissprogressDialog();
                    WKToast.show(BankAuthenticationActivity.this, msg);
                }
                break;
            case 4:
                dissprogressDialog();
                WKToast.show(BankAuthenticationActivity.this, msg);
                // A successful delete clears the stored verified flag and card number before
                // closing, so the "personal" help and R3 states start fresh next time.
                if (status == 1) {
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                    finish();
                }
                break;
        }
    }

    /**
     * Handles the reply to the confirm-amount request. Status 1 stores the card as verified and
     * closes. Status 0 only shows the message. Any other status switches to the re-authentication
     * layout, marks the record as 7, hides the pay bar and tip, and clears the R2 image.
     */
    private void handleAuthResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                WKToast.show(this, jsonObject.getString("msg"));
                sharedManager.set_Auth_bank(1);
                sharedManager.set_Bank(bankInfo.getCard_num());
                finish();
            } else if (status == 0) {
                WKToast.show(this, jsonObject.getString("msg"));
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
                setR3BtnText(getString(R.string.reauth));
                setR2BtnImage(0);
                areaRow.setEnabled(false);
                cardNumberInput.setEnabled(false);
                bankNameInput.setEnabled(false);
                subBranchInput.setEnabled(false);
                bankNameRow.setEnabled(false);
                formHeaderView.setVisibility(View.INVISIBLE);
                formFooterView.setVisibility(View.INVISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.INVISIBLE);
                payBarView.setVisibility(View.GONE);
                bankInfo.setAuth_status(7);
                statusTipView.setVisibility(View.GONE);
                cardNumberInput.setText(bankInfo.getCard_num());
                statusIcon.setImageResource(R.mipmap.icon_authentication02);
                statusText.setText(getString(R.string.authentication_bank));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(BankAuthenticationActivity.this, msg);
    }

    /**
     * Positions match ownerOptions: 0 is the leader and 1 is the company. The choice becomes
     * realName, which submitBankInfo sends as "realname".
     */
    class BankHolderSelectListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ownerNameView.setText(ownerOptions[position]);
            realName = ownerOptions[position];
            ownerPopWindow.dismiss();
        }
    }

    @Override
    protected void singleLogin() {
        // Passes this activity and an empty string to LoginHelper.updateUser.
        LoginHelper.updateUser(this, "");
    }
    /**
     * 提交银行认证信息
     */
    private void submitBankInfo() {
        // Checks run in this order, and each failure shows a toast and stops: card present, 12 to
        // 25 characters once spaces are removed, bank name, province, then branch. For example,
        // "6222 0000 1111" strips to 12 digits and passes.
        String bankName = bankNameInput.getText().toString();
        String cardNum = cardNumberInput.getText().toString();
        String subBankName = subBranchInput.getText().toString();
        if (cardNum.isEmpty()) {
            WKToast.show(this, getString(R.string.input_card_num));
            return;
        }
        if (cardNum.replace(" ", "").length() < 12 || cardNum.replace(" ", "").length() > 25) {
            WKToast.show(this, getString(R.string.input_card_lenth_vaild));
            return;
        }

        if (bankName.isEmpty()) {
            WKToast.show(this, getString(R.string.input_bank_name));
            return;
        }
        if (provinceName == null || provinceName.isEmpty()) {
            WKToast.show(this, getString(R.string.select_bank_area));
            return;
        }
        if (subBankName.isEmpty()) {
            WKToast.show(this, getString(R.string.input_sub_bank));
            return;
        }
        showLoadingProgressDialog();
        // bank_name_sort is the id of the bank-list entry whose name equals the typed name
        // exactly. If the loop ends with i equal to the list size, no entry matched and "other" is
        // sent.
        String bankSort = null;
        List<Bank> bankDataList = ArrayDataUtil.getBankData(BankAuthenticationActivity.this);
        int i;
        for (i = 0; i < bankDataList.size(); i++) {
            if (bankName.equals(bankDataList.get(i).getName())) {
                bankSort = bankDataList.get(i).getId();
                break;
            }
        }
        if (i == bankDataList.size()) {
            bankSort = "other";
        }
        HashMap<String, String> map = new HashMap<>();
        // Spaces are removed from the bank name, card number and branch. The area names and
        // realName are sent as they stand.
        map.put("bank_name", bankName.replace(" ", ""));
        map.put("bank_name_sort", bankSort);
        map.put("card_num", cardNum.replace(" ", ""));
        map.put("area_pname", provinceName);
        map.put("area_cname", cityName);
        map.put("area_aname", areaName);
        map.put("bank_sub_name", subBankName.replace(" ", ""));
        // Failed (2) and re-authentication (7) records are sent as a resubmission.
        if (bankInfo.getAuth_status() == 2 || bankInfo.getAuth_status() == 7) {
            map.put("resubmit", String.valueOf(2));
        }
        map.put("realname", realName);
        EmployerApi.submitBankCard(map, 1, hashCode());
    }

    /**
     * 自定义银行卡文本监听
     */
    class BankNumberTextWatcher implements TextWatcher {

        int lastLength = 0;
        int currentLength = 0;
        boolean isAdd = false;

        int cursorPosition = 0;//光标位置

        private StringBuffer buffer = new StringBuffer();
        private int spaceCount = 0;
        private char[] tempChar;//暂存数组

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the old length and its space count. afterTextChanged compares that count
            // with the spaces it inserts to decide the cursor shift.
            lastLength = s.length();
            //清空缓存变量
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            //记录原有字符串的空格数量
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == 32) {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            currentLength = s.length();
            // buffer was emptied in beforeTextChanged, so it now holds exactly the new text.
            buffer.append(s.toString());
            //长度变化且超过3个字符时才重新排版，排版自身触发的变化不再处理
            isAdd = currentLength != lastLength && currentLength > 3 && !isAdd;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isAdd) {
                cursorPosition = cardNumberInput.getSelectionEnd();
                // The index advances only when no character was removed, so runs of consecutive
                // spaces are all dropped.
                for (int i = 0; i < buffer.length(); ) {
                    char c = buffer.charAt(i);
                    if (c == ' ') {
                        buffer.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }
                int tempSpace = 0;
                // The checks are positions in the string as it grows, so each inserted space
                // shifts the next digits. For example, "123456789" becomes "1234 56789" and then
                // "1234 5678 9". Since the loop stops at the current length, no trailing space is
                // added.
                for (int i = 0; i < buffer.length(); i++) {

                    if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {//做出判定，空格的插入位置为 4 9 14 19...
                        buffer.insert(i, ' ');//按照buffer文字将空格插入
                        tempSpace++;
                    }
                }
                // For example, typing the fifth digit gives spaceCount 0 and tempSpace 1, so the
                // cursor moves from 5 to 6 and lands after "5" in "1234 5". When spaces are
                // removed, the cursor is not moved back.
                if (tempSpace > spaceCount) {//如果增添的空格话，告知光标添加位置。
                    cursorPosition += (tempSpace - spaceCount);
                }
                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);//将StringBuffer文字加入数组
                String str = buffer.toString();//创建临时字符串来获取整理后的文字

                // Keeps the cursor within the new text, from 0 to its length, before it is
                // applied.
                if (cursorPosition > str.length()) {//对于特殊情况，光标不能超过文字的长度
                    cursorPosition = str.length();
                } else if (cursorPosition < 0) {
                    cursorPosition = 0;
                }
                // This setText re-enters the watcher. The isAdd handling in onTextChanged stops
                // that nested pass from regrouping.
                cardNumberInput.setText(str);//设置画面文字
                Editable etable = cardNumberInput.getText();//设置光标位置
                try {
                    // If placing the cursor throws, it is retried one position to the left.
                    Selection.setSelection(etable, cursorPosition);
                } catch (Exception e) {
                    Selection.setSelection(etable, cursorPosition - 1);
                    e.printStackTrace();
                }
                // Cleared so that the next user edit is judged afresh by onTextChanged.
                isAdd = false;
            }
        }
    }
}
