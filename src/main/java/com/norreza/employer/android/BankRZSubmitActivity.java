/*
 * Collects and submits a bank card verification form: a holder name, card number, bank chosen from
 * a server list, deposit area from a three-level region picker, branch name and phone. initView
 * fills the form, from a failed record when isFail is set, and starts loadThread, which reads the
 * region tables off the main thread and posts message 1 so handler can build areaPicker. Tapping
 * the bank field fetches the bank list through MyRepository and opens a searchable dialog that
 * sets bankId. The submit button checks the fields in order and may show an open hint first;
 * submitBankInfo then sends the card and picks the next screen from the returned zone and scene.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.employer.android.dialog.ConfirmDialog;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.adapter.Searche_Select_Dialog_Adapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.model.Bank;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PublicPop1Windows;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.milanix.networklib.helper.exception.NetworkException;
import com.milanix.networklib.bean.BankAddBean;
import com.milanix.networklib.bean.BankBean1;
import com.milanix.networklib.bean.BankNewBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OpenHintBean;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.util.LogUtil;

/**
 * Activity that owns the form state; the string fields below are filled as the user picks values
 * and are read together by submitBankInfo, so every path that changes a pick must also update
 * them.
 */
public class BankRZSubmitActivity extends BaseAsyncActivity implements View.OnClickListener {

    EditText realNameEdit;
    EditText bankAccountEdit,bankNameEdit,depositNameEdit,mobileEdit,depositAreaEdit;
    CheckBox defaultCardCheck;
    ConstraintLayout reasonLayout;
    TextView statusText,reasonText;
    /**
     * These start as empty strings, not null, so the TextUtils.isEmpty checks in onClick treat an
     * untouched field as missing.
     */
    String realName = "",bankNumber = "",bankId = "",otherBankName = "";
    /**
     * Set only by the area picker or a failed record; cityId and areaId may stay empty, because
     * submit checks only provinceId.
     */
    String provinceId = "",cityId = "",areaId = "";
    String depositName = "",phone = "",defaultCardFlag = "";
    /**
     * Empty for a new card; set from a failed record's bank_a_id or from a successful add
     * response, and always passed to addBankCard.
     */
    String authBankId = "";


    Intent intent;
    SharedManager sharedManager;
    private Dialog bankListDialog;
    private View dialogView;

    private PublicPop1Windows realNamePopWindow;
    /**
     * Maps each realNameTypes index to whether it equals the current name text; built once, when
     * the pop window is first created.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private PopAdapter popAdapter;
    /**
     * Assigned only in handler after loadThread posts message 1, so the area rows need that load
     * to have finished before they are tapped.
     */
    private OptionsPopupWindow areaPicker;
    private CityDB cityDB;
    private BaseApplication app;
    /**
     * These are parallel lists indexed by picker position: cities.get(p) holds the cities of
     * provinces.get(p), and allAreas.get(p).get(c) holds the areas of that city.
     */
    private ArrayList<City> provinces;
    private ArrayList<ArrayList<City>> cities;
    private ArrayList<ArrayList<ArrayList<City>>> allAreas;
    private String provinceName, cityName, areaName;

    boolean fromJsk = false;
    boolean fromFail = false;
    boolean fromSyb = false;
    BankBean1 failedBean = null;
    /**
     * True unless the identity is company; choosing position 0 in the real-name type pop also sets
     * it true, and it is passed to BankRZActivity as type.
     */
    boolean personalType = true;
    private List<Bank> banks = new ArrayList<>();
    /**
     * filteredBankNames is what the dialog shows and what click positions index; it is the same
     * array as allBankNames, the full last-fetched list, until search text narrows it.
     */
    private String[] filteredBankNames = null;
    private String[] allBankNames = null;
    /**
     * Position within filteredBankNames at the moment of the click, so it only means something
     * against that filtered array.
     */
    private int selectedBankIndex = -1;
    /**
     * When true, submit reads the bank name typed into bankNameEdit into otherBankName.
     */
    boolean otherBankSelected = false;


    private String[] realNameTypes = null;
    private MyRepository repository = new MyRepository();

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_rz_submit;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The repository is registered as a lifecycle observer here, and onDestroy removes it
        // again before calling super.
        getLifecycle().addObserver(repository);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("\u94f6\u884c\u5361\u8ba4\u8bc1");
        YSPUtils.getBoolean("isHk",false);
        // Entry-path flags from the launching intent; each defaults to false when its extra is
        // absent.
        fromJsk = getIntent().getBooleanExtra("isJsk",false);
        fromFail = getIntent().getBooleanExtra("isFail",false);
        fromSyb = getIntent().getBooleanExtra("isSyb",false);
        realNameEdit = findViewById(R.id.real_name_edit);
        bankAccountEdit = findViewById(R.id.bank_account_edit);
        depositNameEdit = findViewById(R.id.deposit_name_edit);
        mobileEdit = findViewById(R.id.mobile_edit);
        bankNameEdit = findViewById(R.id.bank_name_edit);
        depositAreaEdit = findViewById(R.id.deposit_area_edit);
        defaultCardCheck = findViewById(R.id.default_card_check);
        reasonLayout = findViewById(R.id.reason_layout);
        statusText = findViewById(R.id.status_text);
        reasonText = findViewById(R.id.reason_text);
        // The bank field cannot be typed into by default, so taps reach onClick, which fetches the
        // list; picking the free-text entry later makes it editable.
        bankNameEdit.setFocusable(false);
        bankNameEdit.setFocusableInTouchMode(false);
        findViewById(R.id.bank_name_edit).setOnClickListener(this);
        findViewById(R.id.bank_name_layout).setOnClickListener(this);
        findViewById(R.id.deposit_area_layout).setOnClickListener(this);
        findViewById(R.id.deposit_area_edit).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        app = BaseApplication.getInstance();
        cityDB = app.getCityDB();

        // The loading dialog stays up until handler receives message 1; the thread must start
        // after cityDB is set above, because run() reads it.
        showLoadingProgressDialog();
        loadThread.start();


        // Company identities get the stored company name and personalType false; any other value,
        // including an empty one, gets the personal name.
        if (YSPUtils.getString("identity","").equals("company")) {
            realNameEdit.setText(sharedManager.getCompanyName());
            personalType = false;
        } else {
            realNameEdit.setText(sharedManager.getRealname());
        }
        // With the SHFZT flag set, the box starts unchecked and any tap unchecks it again with a
        // toast; otherwise the MRK flag chooses between unchecked and checked-and-hidden.
        if (!YSPUtils.getBoolean("SHFZT",false)) {
            if (YSPUtils.getBoolean("MRK")) {
                defaultCardCheck.setChecked(false);
            } else {
                defaultCardCheck.setChecked(true);
                defaultCardCheck.setVisibility(View.GONE);
            }
        } else {
            defaultCardCheck.setChecked(false);
            defaultCardCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultCardCheck.setChecked(false);
                    showToast("\u60a8\u76ee\u524d\u6709\u9ed8\u8ba4\u7ed3\u7b97\u5361\u6b63\u5728\u8ba4\u8bc1\u4e2d");
                }
            });
        }
        // A failed record from the intent prefills the visible fields and the hidden ids, so
        // submitting unchanged resends the same bank, area and auth record; failedBean must be
        // present whenever isFail is true, because its getters are called directly.
        if (fromFail) {
            failedBean = getIntent().getParcelableExtra("data");
            // The reason row is hidden when isSyb is also set, though its text is still filled.
            if (fromSyb) {
                reasonLayout.setVisibility(View.GONE);
            } else {
                reasonLayout.setVisibility(View.VISIBLE);
            }
            reasonText.setText(failedBean.getReason());
            if (!fromJsk) {
                defaultCardCheck.setVisibility(View.GONE);
                defaultCardCheck.setChecked(false);
            }
            realNameEdit.setText(failedBean.getReal_name());
            bankAccountEdit.setText(failedBean.getBank_account());
            bankNameEdit.setText(failedBean.getBank_name_cn());
            depositAreaEdit.setText(failedBean.getDeposit_area());
            provinceId = failedBean.getProv_id();
            cityId = failedBean.getCity_id();
            areaId = failedBean.getArea_id();
            depositNameEdit.setText(failedBean.getDeposit_name());
            // bankId takes the record's bank_name value, the same field the bank dialog fills with
            // a bank code.
            bankId = failedBean.getBank_name();
            mobileEdit.setText(failedBean.getMobile());
            phone = failedBean.getMobile();
            authBankId = failedBean.getBank_a_id();
        }
        // This runs after every branch above, so the box ends checked and hidden on every entry
        // path; submit then sends Yes and takes the loadOpenHint route.
        defaultCardCheck.setChecked(true);
        defaultCardCheck.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh bottom-anchored dialog on each call over filteredBankNames, so the caller
     * must fill filteredBankNames and allBankNames first.
     */
    private void showBankListDialog() {
        dialogView = View.inflate(this, R.layout.dialog_view, null);
        EditText editText = dialogView.findViewById(R.id.search_edit);

        bankListDialog = new Dialog(this, R.style.HUDDialogStyle);
        bankListDialog.setContentView(dialogView);
        bankListDialog.setCancelable(true);
        bankListDialog.setCanceledOnTouchOutside(true);
        Window window = bankListDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        // Stretches the dialog to the full screen width in pixels.
        WindowManager.LayoutParams layoutParams = bankListDialog.getWindow().getAttributes();
        layoutParams.width = this.getResources().getDisplayMetrics().widthPixels;
        bankListDialog.getWindow().setAttributes(layoutParams);
        bankListDialog.show();
        ListView listView = dialogView.findViewById(R.id.bank_list);
        Searche_Select_Dialog_Adapter searcheSelectDialogAdapter = new Searche_Select_Dialog_Adapter(this, filteredBankNames);

        listView.setAdapter(searcheSelectDialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null or empty rows are ignored, so tapping a blank slot leaves the dialog open
                // and the selection unchanged.
                if (filteredBankNames.length >= 1) {
                    if (!TextUtils.isEmpty(filteredBankNames[position])) {
                        // The entry with this fixed label switches to free-text mode: the field is
                        // cleared, made focusable and editable, and loses its click listener, so
                        // later taps type a name instead of reopening the list.
                        if (filteredBankNames[position].equals("\u5176\u4ed6\u94f6\u884c")) {
                            otherBankSelected = true;
                            bankNameEdit.setText("");
                            bankNameEdit.setHint("\u8bf7\u8f93\u5165\u6240\u5c5e\u94f6\u884c\u540d\u79f0");
                            bankNameEdit.setEnabled(true);
                            bankNameEdit.setFocusable(true);
                            bankNameEdit.setFocusableInTouchMode(true);
                            bankNameEdit.requestFocus();
                            bankNameEdit.setOnClickListener(null);
                            selectedBankIndex = position;
                            // bankId comes from scanning banks for an equal name; if names repeat,
                            // the last match wins, and if none matches, bankId keeps its previous
                            // value.
                            for (int i = 0; i < banks.size(); i++) {
                                if (banks.get(i).getName().equals(filteredBankNames[selectedBankIndex])) {
                                    bankId = banks.get(i).getId();
                                }
                            }
                        } else {
                            // A normal pick restores the read-only, click-to-open field and writes
                            // the chosen name into it.
                            otherBankSelected = false;
                            bankNameEdit.setOnClickListener(BankRZSubmitActivity.this);
                            bankNameEdit.setFocusable(false);
                            bankNameEdit.setFocusableInTouchMode(false);
                            bankNameEdit.setHint("\u8bf7\u9009\u62e9\u6240\u5c5e\u94f6\u884c");
                            selectedBankIndex = position;
                            bankNameEdit.setText(filteredBankNames[position]);
                            // Places the cursor after the trimmed name.
                            bankNameEdit.setSelection(bankNameEdit.getText().toString().trim().length());
                            for (int i = 0; i < banks.size(); i++) {
                                if (banks.get(i).getName().equals(filteredBankNames[selectedBankIndex])) {
                                    bankId = banks.get(i).getId();
                                }
                            }
                        }

                        bankListDialog.dismiss();
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search restores the full list by reusing the allBankNames array.
                if (TextUtils.isEmpty(s.toString())) {
                    filteredBankNames = allBankNames;
                    searcheSelectDialogAdapter.setData(filteredBankNames);
                } else {
                    if (allBankNames != null) {
                        if (allBankNames.length >= 1) {
                            if (!TextUtils.isEmpty(allBankNames[0])) {
                                // This is a case-sensitive substring filter: each name containing
                                // the query is copied, in list order, into a 500-slot array, and
                                // slots after the last match stay null, which the click handler
                                // skips. For example, query X over A, XB, CX yields XB, CX
                                // followed by nulls.
                                String[] matches = new String[500];
                                int k = 0;
                                for (int i = 0; i < allBankNames.length; i++) {
                                    if (allBankNames[i].contains(s.toString())) {
                                        matches[k] = allBankNames[i];
                                        k++;
                                    }
                                }
                                filteredBankNames = null;
                                filteredBankNames = matches;
                                searcheSelectDialogAdapter.setData(filteredBankNames);
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bankListDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every clickable row routes here, and a case can serve both a layout and the field inside
        // it.
        switch (v.getId()) {
            case R.id.realname_type_layout:
            case R.id.real_name_edit:
                // Only non-personal real-name types get the pop, and only once realNameTypes holds
                // a list; the window is created on first use and then reused, so its checked state
                // reflects the name text at that first opening.
                if (!SharedManager.getInstance(this).getRealname_Typ().equals("personal")) {
                    if (realNameTypes == null) {
                        return;
                    }
                    DeviceUtil.closeKeyBoard(this);
                    if (null == realNamePopWindow) {
                        checkedStates = new HashMap<>();
                        for (int i = 0; i < realNameTypes.length; i++) {
                            try {
                                if (realNameTypes[i].equals(realNameEdit.getText().toString())) {
                                    checkedStates.put(i, true);
                                } else {
                                    checkedStates.put(i, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                checkedStates.put(i, false);
                            }

                        }
                        popAdapter = new PopAdapter(this);
                        popAdapter.setTextRed();
                        realNamePopWindow = new PublicPop1Windows();
                        realNamePopWindow.setbShow(false);
                        realNamePopWindow.initPopuWindow(v, this, realNameTypes, checkedStates, new RealNameTypeClickListener(), popAdapter, null);
                    }
                    realNamePopWindow.show();
                }
                break;
            case R.id.bank_name_edit:
            case R.id.bank_name_layout:
                // The list is fetched on every tap, not cached; a response with status false only
                // closes the progress dialog.
                showLoadingProgressDialog();
                repository.loadBankList(new Function1<BaseBean<? extends ArrayList<BankNewBean>>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<? extends ArrayList<BankNewBean>> taskBaseBean) {
                        dissprogressDialog();
                        if (taskBaseBean.getStatus()) {

                            // The previous list is cleared before rebuilding, so positions and ids
                            // come only from this response.
                            filteredBankNames = null;
                            allBankNames = null;
                            banks.clear();

                            ArrayList<BankNewBean> bankNewBeans = taskBaseBean.getData();
                            for (int i = 0; i < bankNewBeans.size(); i++) {
                                Bank bank = new Bank();
                                // Each bank's id is the response's self_code and its name is
                                // self_name; the name is what the dialog shows, and the code is
                                // what bankId later holds.
                                bank.setId(bankNewBeans.get(i).getSelf_code());
                                bank.setName(bankNewBeans.get(i).getSelf_name());
                                banks.add(bank);
                            }
                            filteredBankNames = new String[banks.size()];
                            for (int i = 0; i < banks.size(); i++) {
                                filteredBankNames[i] = banks.get(i).getName();
                            }
                            // Both fields now refer to the same instance; search assigns a new
                            // array to filteredBankNames instead of changing this one.
                            allBankNames = filteredBankNames;
                            showBankListDialog();
                        }
                        return null;
                    }
                }, new Function1<NetworkException, Unit>() {
                    @Override
                    public Unit invoke(NetworkException exception) {
                        dissprogressDialog();
                        // A network failure shows the error and opens no dialog.
                        WKToast.show(BankRZSubmitActivity.this, exception.getErrorMessage());
                        return null;
                    }
                });
                break;
            case R.id.deposit_area_layout:
            case R.id.deposit_area_edit:
                KeyBoardUtil.closeKeyBoard(this);
                // areaPicker is assigned only in handler, after loadThread has finished reading
                // the region tables.
                areaPicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.submit_btn:
                // Reads every field fresh from the views, then checks them in a fixed order; the
                // first missing value shows its toast and stops, so later fields are not reported
                // until earlier ones are filled.
                realName = realNameEdit.getText().toString().trim();
                bankNumber = bankAccountEdit.getText().toString().trim();
                depositName = depositNameEdit.getText().toString().trim();
                phone = mobileEdit.getText().toString().trim();
                // The default-card flag is sent as the string Yes or No.
                defaultCardFlag = defaultCardCheck.isChecked() ? "Yes" : "No";
                if (TextUtils.isEmpty(realName)) {
                    WKToast.show(BankRZSubmitActivity.this, "\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d");
                    return;
                }
                if (TextUtils.isEmpty(bankNumber)) {
                    WKToast.show(BankRZSubmitActivity.this, "\u8bf7\u8f93\u516512-25\u4f4d\u94f6\u884c\u5361\u53f7");
                    return;
                }
                // bankId must be set by the dialog or a failed record, and for the free-text entry
                // the typed name is also required and kept in otherBankName.
                if (TextUtils.isEmpty(bankId)) {
                    WKToast.show(BankRZSubmitActivity.this, "\u8bf7\u9009\u62e9\u6240\u5c5e\u94f6\u884c");
                    return;
                } else {
                    if(otherBankSelected){
                        otherBankName = bankNameEdit.getText().toString().trim();
                        if(TextUtils.isEmpty(otherBankName)){
                            WKToast.show(BankRZSubmitActivity.this, "\u8bf7\u8f93\u5165\u6240\u5c5e\u94f6\u884c\u540d\u79f0");
                            return;
                        }
                    }
                }
                // Only the province is required here; a city with no area list leaves areaId empty
                // and still passes.
                if (TextUtils.isEmpty(provinceId)) {
                    WKToast.show(BankRZSubmitActivity.this, "\u8bf7\u9009\u62e9\u6240\u5728\u5730\u533a");
                    return;
                }
                if (TextUtils.isEmpty(depositName)) {
                    WKToast.show(BankRZSubmitActivity.this, "\u8bf7\u8f93\u5165\u5f00\u6237\u884c\u540d\u79f0");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    WKToast.show(BankRZSubmitActivity.this, "\u8bf7\u8f93\u5165\u9884\u7559\u7684\u624b\u673a\u53f7\u7801");
                    return;
                }
                // A default card first asks loadOpenHint whether to show a notice: status true
                // with close equal to 1 shows ConfirmDialog with the returned tips and submits
                // only on confirm. Any other reply submits at once, and a network failure still
                // submits and then shows the error.
                if (defaultCardCheck.isChecked()) {
                    showLoadingProgressDialog();
                    repository.loadOpenHint(new Function1<BaseBean<OpenHintBean>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<OpenHintBean> openHintBeanBaseBean) {
                            dissprogressDialog();
                            if (openHintBeanBaseBean.getStatus() && openHintBeanBaseBean.getData().getClose().equals("1")) {
                                ConfirmDialog confirmDialog = new ConfirmDialog(BankRZSubmitActivity.this, openHintBeanBaseBean.getData().getTips(),
                                        1);
                                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(String phone) {
                                        confirmDialog.dismiss();
                                        submitBankInfo();
                                    }
                                });
                                confirmDialog.show();
                            } else {
                                submitBankInfo();
                            }

                            return null;
                        }
                    }, new Function1<NetworkException, Unit>() {
                        @Override
                        public Unit invoke(NetworkException exception) {
                            dissprogressDialog();
                            submitBankInfo();
                            ToastUtils.show(exception.getErrorMessage());
                            return null;
                        }
                    });
                    // Returns so the submit call below runs only for a non-default card.
                    return;
                }
                submitBankInfo();
                break;
        }
    }

    /**
     * Sends the fields captured by the submit case, so it must run after that case has read and
     * checked them. On success, new_zone and scene from the response choose the next step: zones 2
     * and 3 switch on scene, any other zone opens the next screen directly, and the activity
     * finishes unless a branch returns early. A reply with status false only closes the progress
     * dialog, keeping the form as it was.
     */
    public void submitBankInfo(){
        showLoadingProgressDialog();
        repository.addBankCard(realName, bankNumber, bankId, otherBankName, provinceId, cityId, areaId,
                depositName, phone, defaultCardFlag, authBankId, new Function1<BaseBean<BankAddBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<BankAddBean> bankAddBeanBaseBean) {
                        dissprogressDialog();
                        if (bankAddBeanBaseBean.getStatus()) {
                            // Keeps the returned auth id so a later submit from this still-open
                            // screen, such as after the jump route, sends the same record id.
                            authBankId = bankAddBeanBaseBean.getData().getAuthBankId();
                            int newZone = bankAddBeanBaseBean.getData().getSceneinfo().getNew_zone();
                            // Zones 2 and 3 follow the scene; every other value takes the plain
                            // route in the else branch below.
                            if(newZone==2||newZone==3){
                                String scene = bankAddBeanBaseBean.getData().getSceneinfo().getScene();
                                switch (scene){
                                    case "jump":
                                        //跳转至开户链接
                                        if (!XXPermissions.isGranted(BankRZSubmitActivity.this,
                                                Manifest.permission.CAMERA)) {
                                            showToast("\u5a92\u4f53\u3001\u76f8\u673a\u6743\u9650\u4f7f\u7528\u8bf4\u660e\n\u7528\u4e8e\u62cd\u7167,\u5f55\u5236\u89c6\u9891,\u5b58\u53d6\u56fe\u7247\u89c6\u9891\u573a\u666f");
                                        }
                                        // The jump scene asks for camera and media permissions,
                                        // after a toast explaining their use if the camera is not
                                        // yet granted, and opens the returned retUrl in an HTML
                                        // page only when all are granted.
                                        XXPermissions.with(BankRZSubmitActivity.this)
                                                .permission(Manifest.permission.CAMERA)
                                                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                                                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                                                .permission(Manifest.permission.READ_MEDIA_AUDIO)
                                                .request(new OnPermissionCallback() {
                                                    @Override
                                                    public void onDenied(List<String> deniedPermissions, boolean isPermanentlyDenied) {
                                                        // A permanent denial sends the user to the system
                                                        // settings page for the denied permissions; a plain
                                                        // denial only shows a toast.
                                                        if (isPermanentlyDenied) {
                                                            showToast("\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u62cd\u7167\u5b58\u50a8\u6743\u9650");
                                                            XXPermissions.startPermissionActivity(BankRZSubmitActivity.this, deniedPermissions);
                                                        } else {
                                                            showToast("\u83b7\u53d6\u62cd\u7167\u5b58\u50a8\u6743\u9650\u5931\u8d25");
                                                        }
                                                    }

                                                    @Override
                                                    public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
                                                        if (isAllGranted) {
                                                            PayLauncher.startHtmlUrlPage(BankRZSubmitActivity.this,
                                                                    bankAddBeanBaseBean.getData().getSceneinfo().getRetUrl(), "\u6ce8\u518c", 0);
                                                        } else {
                                                            showToast("\u83b7\u53d6\u6743\u9650\u6210\u529f\uff0c\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                                                        }
                                                    }
                                                });
                                        // Returning here skips finish(), so the form stays open
                                        // behind the web page.
                                        return null;
                                    case "add":
                                    case "reg":
                                        // add and reg open BankRZActivity with isScene true for a
                                        // default card, or BankInfoActivity otherwise; the bean
                                        // for BankInfoActivity carries 0 instead of 2 in its
                                        // second and sixteenth arguments.
                                        if (defaultCardCheck.isChecked()) {
                                            intent = new Intent(BankRZSubmitActivity.this, BankRZActivity.class);
                                            intent.putExtra("name", realName);
                                            intent.putExtra("bank_num", bankNumber);
                                            intent.putExtra("phone", phone);
                                            intent.putExtra("type", personalType);
                                            intent.putExtra("authBankId", "" + bankAddBeanBaseBean.getData().getAuthBankId());
                                            intent.putExtra("isScene", true);
                                            // Event 202 is sent before the next screen starts;
                                            // onMessageEvent here answers that code with finish().
                                            EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                            BankBean1 bankBean1 = new BankBean1(0, 2, 0,
                                                    "\u5f85\u5ba1\u6838", "\u5f85\u5ba1\u6838", bankAddBeanBaseBean.getData().getAuthBankId(), bankNumber,
                                                    bankId, bankNameEdit.getText().toString().trim(), depositAreaEdit.getText().toString(),
                                                    bankNameEdit.getText().toString(), phone, realName, 0, 0,
                                                    2, authBankId, 0, provinceId, cityId, areaId, "", 0, null, "", "");
                                            intent.putExtra("data", bankBean1);
                                            // The leading log number, 1 to 4, tells which of the
                                            // four routes built the bean, followed by its added
                                            // status, platform and auth status.
                                            LogUtil.d("ysjjobs","1:"+bankBean1.getXmgh_added_status()+":"+bankBean1.getAuth_plat()+":"+bankBean1.getAuth_status());
                                            startActivity(intent);
                                            // Skips the shared finish() call below.
                                            return null;
                                        } else {
                                            intent = new Intent(BankRZSubmitActivity.this, BankInfoActivity.class);
                                            intent.putExtra("isJSK",false);
                                            EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                            BankBean1 bankBean1 = new BankBean1(0, 0, 0,
                                                    "\u5f85\u5ba1\u6838", "\u5f85\u5ba1\u6838", bankAddBeanBaseBean.getData().getAuthBankId(), bankNumber,
                                                    bankId, bankNameEdit.getText().toString().trim(), depositAreaEdit.getText().toString(),
                                                    bankNameEdit.getText().toString(), phone, realName, 0, 0,
                                                    0, authBankId, 0, provinceId, cityId, areaId, "", 0, null, "", "");
                                            intent.putExtra("data", bankBean1);
                                            LogUtil.d("ysjjobs","4:"+bankBean1.getXmgh_added_status()+":"+bankBean1.getAuth_plat()+":"+bankBean1.getAuth_status());
                                            startActivity(intent);
                                        }
                                        break;
                                    // A failed or under-review result shows the server message and
                                    // keeps the form open; unknown scenes also return without
                                    // finishing.
                                    case "fail_or_exam"://认证失败
                                        showToast(bankAddBeanBaseBean.getMsg());
                                        return null;
                                    default:
                                        return null;
                                }
                            } else {
                                // Outside zones 2 and 3 the scene only sets isScene, false for reg
                                // and true for anything else, and both beans here use 2 in their
                                // second and sixteenth arguments.
                                String scene = bankAddBeanBaseBean.getData().getSceneinfo().getScene();
                                if (defaultCardCheck.isChecked()) {
                                    intent = new Intent(BankRZSubmitActivity.this, BankRZActivity.class);
                                    intent.putExtra("name", realName);
                                    intent.putExtra("bank_num", bankNumber);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("type", personalType);
                                    intent.putExtra("authBankId", "" + bankAddBeanBaseBean.getData().getAuthBankId());//存值
                                    intent.putExtra("isScene", !scene.equals("reg"));
                                    EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                    BankBean1 bankBean1 = new BankBean1(0, 2, 0,
                                            "\u5f85\u5ba1\u6838", "\u5f85\u5ba1\u6838", bankAddBeanBaseBean.getData().getAuthBankId(), bankNumber,
                                            bankId, bankNameEdit.getText().toString().trim(), depositAreaEdit.getText().toString(),
                                            bankNameEdit.getText().toString(), phone, realName, 0, 0,
                                            2, authBankId, 0, provinceId, cityId, areaId, "", 0, null, "", "");
                                    intent.putExtra("data", bankBean1);
                                    LogUtil.d("ysjjobs","2:"+bankBean1.getXmgh_added_status()+":"+bankBean1.getAuth_plat()+":"+bankBean1.getAuth_status());
                                    startActivity(intent);
                                    return null;
                                } else {
                                    intent = new Intent(BankRZSubmitActivity.this, BankInfoActivity.class);
                                    intent.putExtra("isJSK",false);
                                    EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                    BankBean1 bankBean1 = new BankBean1(0, 2, 0,
                                            "\u5f85\u5ba1\u6838", "\u5f85\u5ba1\u6838", bankAddBeanBaseBean.getData().getAuthBankId(), bankNumber,
                                            bankId, bankNameEdit.getText().toString().trim(), depositAreaEdit.getText().toString(),
                                            bankNameEdit.getText().toString(), phone, realName, 0, 0,
                                            2, authBankId, 0, provinceId, cityId, areaId, "", 0, null, "", "");
                                    intent.putExtra("data", bankBean1);
                                    LogUtil.d("ysjjobs","3:"+bankBean1.getXmgh_added_status()+":"+bankBean1.getAuth_plat()+":"+bankBean1.getAuth_status());
                                    startActivity(intent);
                                    EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                }
                            }
                            // Reached by the add and reg route for a non-default card and by the
                            // non-default route outside zones 2 and 3.
                            BankRZSubmitActivity.this.finish();
                        }
                        return null;
                    }
                }, new Function1<NetworkException, Unit>() {
                    @Override
                    public Unit invoke(NetworkException exception) {
                        // A failed add request is logged and shown to the user, and the form keeps
                        // its values for another attempt.
                        dissprogressDialog();
                        Log.i("mylog","\u6dfb\u52a0\u94f6\u884c\u5361\u5f02\u5e38"+exception);
                        WKToast.show(BankRZSubmitActivity.this, exception.getErrorMessage());
                        return null;
                    }
                });
    }

    /**
     * Code 202 is the event the submit routes send; receiving it closes this form.
     */
    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        super.onMessageEvent(eventBusEvent);
        if (eventBusEvent.getCode() == 202) {
            finish();
        }
    }

    /**
     * No-op; the requests this screen makes go through repository callbacks instead.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState,
                                 String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState httpResultLoadState, String errMessage) {

    }

    @Override
    protected void singleLogin() {

    }

    /**
     * The repository observer is removed before super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views; message 1 means the region lists are loaded.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dissprogressDialog();
                    // 弹出地区的pop
                    areaPicker = new OptionsPopupWindow(BankRZSubmitActivity.this);
                    areaPicker.setPicker(provinces, cities, allAreas, true);
                    // 监听确定选择按钮
                    areaPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // 返回的分别是三个级别的选中位置

                            provinceId = provinces.get(options1).getId() + "";
                            // The selected indexes chain through the parallel lists: with options1
                            // 0, option2 1 and options3 2, the city is cities[0][1] and the area
                            // is allAreas[0][1][2], and the ids become strings through
                            // concatenation with an empty string.
                            cityId = cities.get(options1).get(option2).getId() + "";
                            provinceName = provinces.get(options1).getName();
                            cityName = cities.get(options1).get(option2).getName();
                            try {
                                areaId = allAreas.get(options1).get(option2).get(options3).getId() + "";
                                areaName = allAreas.get(options1).get(option2).get(options3).getName();
                                depositAreaEdit.setText(provinceName + "-" + cityName + "-" + areaName);
                            } catch (Exception e) {
                                areaId = "";
                                areaName = "";
                                depositAreaEdit.setText(provinceName + "-" + cityName);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Loads the province, city and area data in the background.
     */
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Reads the region lists from cityDB off the main thread and assigns all three before
            // posting message 1, so handler sees them filled when it builds the picker.
            cityDB.getProvince(1);
            provinces = cityDB.getAllprovince();
            cities = cityDB.getAllcity();
            allAreas = cityDB.getAllarea();
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    });

    /**
     * Handles taps in the real-name type pop: it marks only the tapped row as checked, copies that
     * label into the name field and treats position 0 as personal.
     */
    class RealNameTypeClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popAdapter.cleanCheck();
            popAdapter.setChecke(position);
            realNameEdit.setText(realNameTypes[position]);
            personalType = position == 0;
            realNamePopWindow.dismiss();
        }

    }

}
