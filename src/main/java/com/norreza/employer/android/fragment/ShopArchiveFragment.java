/*
 * Shows a shop's archive page: an intro that can be expanded, skills, business license,
 * certificates, area, four verification icons and an integrity deposit block. The host must call
 * setRepository and setShopInfo first. initView then finds the views, sets isPrepared and calls
 * lazyLoad, which runs loadShopFile once while the fragment is visible. A successful response is
 * stored in shopFile and bindShopFile fills the sections from it, hiding any section with no data.
 * Tapping the license or a certificate fills the shared photoList and passes it to one reused
 * PhotoWallPopWindow, while the loading layout's retry button calls loadShopFile again.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.RestrictionActivity;
import com.norreza.employer.android.adapter.ShopSkillAdapter;
import com.norreza.employer.android.repository.ShopRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.ShopFileBean;
import com.milanix.networklib.bean.ShopFileCert;
import com.milanix.networklib.bean.ShopFileIntegrityListInfo;
import com.milanix.networklib.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * 商铺档案
 */

public class ShopArchiveFragment extends BaseNotifyFragment implements View.OnClickListener {

    /**
     * Must be set through setRepository before a load runs, because loadShopFile calls it without
     * a null check.
     */
    private ShopRepository repository;

    /**
     * Supplies the shop id for the request; when it or its base info is null, loadShopFile returns
     * at once and the loading view stays in its loading state.
     */
    private ShopInfoBean shopInfo;
    /**
     * Holds the last successful response. The click handlers and the certificate adapter read it,
     * so they only work once a load has succeeded.
     */
    private ShopFileBean shopFile;

    private WkRelativeLayout loadLayout;
    private TextView introText, expandText;
    /**
     * True while the intro shows every line; only onClick changes it, and it starts collapsed.
     */
    private boolean expanded = false;
    private LinearLayout skillsLayout;
    private LinearGrid skillsGrid;
    private LinearLayout licenseLayout;
    private ImageView licenseImage;
    private LinearLayout certLayout;
    private RecyclerView certList;
    private LinearLayout areaLayout;
    private TextView areaText;
    private ImageView bankStatusIcon, nameStatusIcon, emailStatusIcon, mobileStatusIcon;
    private TextView integrityLink;
    private LinearLayout integrityLayout;
    private TextView integrityMoney;
    private LinearLayout originalLayout;
    private ImageView originalIcon;
    private TextView originalMoney;
    private LinearLayout aftermarketLayout;
    private ImageView aftermarketIcon;
    private TextView aftermarketMoney;
    private LinearLayout carryOutLayout;
    private ImageView carryOutIcon;
    private TextView carryOutMoney;

    private LinearLayout noIntegrityLayout;


    /**
     * Built on first use in showPhotoWall and then reused for every later photo tap.
     */
    private PhotoWallPopWindow photoPopWindow;
    /**
     * Shared by the license tap and the certificate taps; each tap clears and refills it, so the
     * popup only gets the images of the group tapped last.
     */
    private ArrayList<PhotoWallModel> photoList;

    public void setRepository(ShopRepository repository) {
        this.repository = repository;
    }

    /**
     * Only stores the value; the data is fetched later, when lazyLoad or a retry calls
     * loadShopFile.
     */
    public void setShopInfo(ShopInfoBean info) {
        this.shopInfo = info;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_archive, container, false);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {
        // The loading layout carries the empty-state text and image; its retry callback runs
        // loadShopFile directly, so a retry skips the lazyLoad guard.
        loadLayout = (WkRelativeLayout) view.findViewById(com.norreza.epwk_lib.R.id.loadview);
        loadLayout.setbCenterAlign(false);
        loadLayout.setDefault_loadNoData("本商铺暂无档案");
        loadLayout.setNO_DATA(R.drawable.no_shop);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadShopFile();
            }
        });
        // The loading state is shown at once, so the page reads as loading until a request ends or
        // is skipped.
        loadLayout.loadState();
        introText = (TextView) view.findViewById(R.id.shop_file_intro);
        expandText = (TextView) view.findViewById(R.id.shop_file_expand_intro);
        expandText.setOnClickListener(this);
        skillsLayout = (LinearLayout) view.findViewById(R.id.shop_file_skills_layout);
        skillsGrid = (LinearGrid) view.findViewById(R.id.shop_file_skills);
        skillsGrid.setLine(4);
        skillsGrid.setDividerWidth(0);
        skillsGrid.setDividerHeight(7);
        licenseLayout = (LinearLayout) view.findViewById(R.id.shop_file_business_license_layout);
        licenseImage = (ImageView) view.findViewById(R.id.shop_file_business_license);
        licenseImage.setOnClickListener(this);
        certLayout = (LinearLayout) view.findViewById(R.id.shop_file_cert_layout);
        certList = (RecyclerView) view.findViewById(R.id.shop_file_cert_list);
        areaLayout = (LinearLayout) view.findViewById(R.id.shop_file_area_layout);
        areaText = (TextView) view.findViewById(R.id.shop_file_area);
        bankStatusIcon = (ImageView) view.findViewById(R.id.shop_file_bank_status);
        nameStatusIcon = (ImageView) view.findViewById(R.id.shop_file_name_status);
        emailStatusIcon = (ImageView) view.findViewById(R.id.shop_file_email_status);
        mobileStatusIcon = (ImageView) view.findViewById(R.id.shop_file_mobile_status);
        integrityLink = (TextView) view.findViewById(R.id.shop_file_integrity_link);
        integrityLink.setOnClickListener(this);
        integrityLayout = (LinearLayout) view.findViewById(R.id.shop_file_integrity_layout);
        integrityMoney = (TextView) view.findViewById(R.id.shop_file_integrity_money);
        originalLayout = (LinearLayout) view.findViewById(R.id.shop_file_integrity_original_layout);
        originalIcon = (ImageView) view.findViewById(R.id.shop_file_integrity_original_icon);
        originalMoney = (TextView) view.findViewById(R.id.shop_file_integrity_original_money);
        aftermarketLayout = (LinearLayout) view.findViewById(R.id.shop_file_integrity_aftermarket_layout);
        aftermarketIcon = (ImageView) view.findViewById(R.id.shop_file_integrity_aftermarket_icon);
        aftermarketMoney = (TextView) view.findViewById(R.id.shop_file_integrity_aftermarket_money);
        carryOutLayout = (LinearLayout) view.findViewById(R.id.shop_file_integrity_carry_out_layout);
        carryOutIcon = (ImageView) view.findViewById(R.id.shop_file_integrity_carry_out_icon);
        carryOutMoney = (TextView) view.findViewById(R.id.shop_file_integrity_carry_out_money);

        noIntegrityLayout = (LinearLayout) view.findViewById(R.id.shop_file_no_integrity);

        // isPrepared is set only after every view is found, so lazyLoad can never bind into null
        // views. Calling lazyLoad here covers a fragment that is already visible when its view is
        // built.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // All three checks must pass. mHasLoadedOnce is set before the request starts, so later
        // visibility changes do not fetch again, even if that request fails.
        if (!isPrepared || !isVisible || mHasLoadedOnce)
            return;
        mHasLoadedOnce = true;
        loadShopFile();
    }

    @Override
    public void notifyData() {

    }

    /**
     * A success needs both a true status and non-null data; anything else shows the no-data state.
     * A network error shows the failure state and a toast with the error message. Both callbacks
     * return null because their type requires a return value.
     */
    private void loadShopFile() {
        if (shopInfo == null || shopInfo.getBaseInfo() == null)
            return;
        loadLayout.loadState();
        repository.getShopFiles(shopInfo.getBaseInfo().getShop_id(), r -> {
            if (r.getStatus() && r.getData() != null) {
                loadLayout.loadSuccess();
                shopFile = r.getData();
                bindShopFile();
            } else {
                loadLayout.loadNoData();
            }
            return null;
        }, i -> {
            loadLayout.loadFail();
            showToast(i.getErrorMessage());
            return null;
        });
    }

    /**
     * Fills every section from shopFile. Each optional section is shown or hidden on every call,
     * so a second bind after a retry does not keep stale visibility.
     */
    private void bindShopFile() {
        //店铺介绍
        WebTextFormat.getInstance().setWebText(getActivity(), shopFile.getShop_intro(), introText, null);
        // Line counts are only known after layout, so the check is posted to run after the text is
        // laid out. For example, a 7-line intro is capped at 5 lines and shows the expand link; a
        // 5-line intro hides it.
        introText.post(new Runnable() {
            @Override
            public void run() {
                if (introText.getLineCount() > 5) {
                    introText.setMaxLines(5);
                    expandText.setVisibility(View.VISIBLE);
                } else {
                    expandText.setVisibility(View.GONE);
                }
            }
        });
        if (shopFile.getSkills() != null && shopFile.getSkills().size() > 0) {
            skillsLayout.setVisibility(View.VISIBLE);
            skillsGrid.setAdapter(new ShopSkillAdapter(getActivity(), shopFile.getSkills()), 0);
        } else {
            skillsLayout.setVisibility(View.GONE);
        }
        // The license appears only when its URL is non-empty and identity equals 3; the real-name
        // icon below uses the same identity check.
        if (!TextUtils.isEmpty(shopFile.getBusiness_license()) && shopFile.getIdentity() == 3) {
            licenseLayout.setVisibility(View.VISIBLE);
            GlideImageLoad.loadCenterCropImage(getActivity(), shopFile.getBusiness_license(), licenseImage);
        } else {
            licenseLayout.setVisibility(View.GONE);
        }
        if (shopFile.getCert_list() != null && shopFile.getCert_list().size() > 0) {
            certLayout.setVisibility(View.VISIBLE);
            setupCertList();
        } else {
            certLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(shopFile.getArea())) {
            areaLayout.setVisibility(View.VISIBLE);
            areaText.setText(shopFile.getArea());
        } else {
            areaLayout.setVisibility(View.GONE);
        }

        //绑定银行卡
        if (shopFile.getBank_status() == 1) {
            // A status of exactly 1 gets the passpark icon; any other value gets the passperk
            // icon. The same rule holds for the name, email and mobile icons.
            bankStatusIcon.setImageResource(R.drawable.ico_account_passpark);
        } else {
            bankStatusIcon.setImageResource(R.drawable.ico_account_passperk);
        }
        //实名认证
        if (shopFile.getName_status() == 1 && shopFile.getIdentity() == 3) {
            // The passpark icon needs both name_status 1 and identity 3, so a verified name with
            // another identity still gets the passperk icon.
            nameStatusIcon.setImageResource(R.drawable.ico_account_passpark);
        } else {
            nameStatusIcon.setImageResource(R.drawable.ico_account_passperk);
        }
        //邮箱认证
        if (shopFile.getEmail_status() == 1) {
            emailStatusIcon.setImageResource(R.drawable.ico_account_passpark);
        } else {
            emailStatusIcon.setImageResource(R.drawable.ico_account_passperk);
        }
        //手机认证
        if (shopFile.getMobile_status() == 1) {
            mobileStatusIcon.setImageResource(R.drawable.ico_account_passpark);
        } else {
            mobileStatusIcon.setImageResource(R.drawable.ico_account_passperk);
        }
        //店铺诚信
        if (shopFile.is_deposit() == 1 && shopFile.getIntegrity_info() != null && shopFile.getIntegrity_info().getList() != null && shopFile.getIntegrity_info().getList().size() > 0) {
            // The integrity block needs is_deposit equal to 1 and a non-null, non-empty list;
            // otherwise only the no-integrity layout is shown.
            integrityLayout.setVisibility(View.VISIBLE);
            noIntegrityLayout.setVisibility(View.GONE);
            // The total uses Util.formatMoney plus a currency suffix, and so do the three per-item
            // amounts below.
            integrityMoney.setText(Util.formatMoney(shopFile.getIntegrity_info().getMoney()) + "元");
            // All three rows are hidden first, so only rows that match a list item reappear.
            originalLayout.setVisibility(View.GONE);
            aftermarketLayout.setVisibility(View.GONE);
            carryOutLayout.setVisibility(View.GONE);
            for (ShopFileIntegrityListInfo item : shopFile.getIntegrity_info().getList()) {
                // An item matches by its type code, or by its name when the code differs. Because
                // of the else-if chain, an item goes to the first row that matches. If two items
                // match the same row, the later one overwrites its amount and icon.
                String type = item.getType();
                if ("original".equals(type) || "保证原创".equals(item.getName())) {
                    originalLayout.setVisibility(View.VISIBLE);
                    originalMoney.setText(Util.formatMoney(item.getCash()) + "元");
                    String ico = item.getIco();
                    // A null icon code becomes an empty string because a switch on a null String
                    // throws NullPointerException. Codes not listed, including the empty string,
                    // leave the icon as it was.
                    switch (ico != null ? ico : "") {
                        case "ico_bzt":
                            originalIcon.setImageResource(R.drawable.ico_security_diamond);
                            break;
                        case "ico_bzy":
                            originalIcon.setImageResource(R.drawable.ico_security_gold);
                            break;
                        case "ico_bzj":
                            originalIcon.setImageResource(R.drawable.ico_security_silver);
                            break;
                    }
                } else if ("aftermarket".equals(type) || "保证售后".equals(item.getName())) {
                    aftermarketLayout.setVisibility(View.VISIBLE);
                    aftermarketMoney.setText(Util.formatMoney(item.getCash()) + "元");
                    String ico = item.getIco();
                    switch (ico != null ? ico : "") {
                        case "ico_bzt":
                            aftermarketIcon.setImageResource(R.drawable.ico_sale_diamond);
                            break;
                        case "ico_bzy":
                            aftermarketIcon.setImageResource(R.drawable.ico_sale_gold);
                            break;
                        case "ico_bzj":
                            aftermarketIcon.setImageResource(R.drawable.ico_sale_silver);
                            break;
                    }
                } else if ("carry_out".equals(type) || "保证完成".equals(item.getName())) {
                    carryOutLayout.setVisibility(View.VISIBLE);
                    carryOutMoney.setText(Util.formatMoney(item.getCash()) + "元");
                    String ico = item.getIco();
                    switch (ico != null ? ico : "") {
                        case "ico_bzt":
                            carryOutIcon.setImageResource(R.drawable.ico_complete_diamond);
                            break;
                        case "ico_bzy":
                            carryOutIcon.setImageResource(R.drawable.ico_complete_gold);
                            break;
                        case "ico_bzj":
                            carryOutIcon.setImageResource(R.drawable.ico_complete_silver);
                            break;
                    }
                }
            }
        } else {
            integrityLayout.setVisibility(View.GONE);
            noIntegrityLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three views that registered this fragment in initView; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.shop_file_expand_intro:
                if (expanded) {
                    expanded = false;
                    // Collapsing returns to 5 lines, the same limit bindShopFile uses to decide
                    // whether the expand link appears.
                    introText.setMaxLines(5);
                    expandText.setText("点击展开");
                    Drawable downArrow = getResources().getDrawable(R.drawable.ico_advance_find_down_nor);
                    // setCompoundDrawables draws using the bounds already on the drawable, so
                    // bounds are set to its minimum size first; without them the arrow would not
                    // show.
                    downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
                    expandText.setCompoundDrawables(null, null, downArrow, null);
                } else {
                    expanded = true;
                    // Integer.MAX_VALUE removes the line limit, so the full intro shows.
                    introText.setMaxLines(Integer.MAX_VALUE);
                    expandText.setText("点击收起");
                    Drawable upArrow = getResources().getDrawable(R.drawable.ico_franchise_up_nor);
                    upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
                    expandText.setCompoundDrawables(null, null, upArrow, null);
                }
                break;
            case R.id.shop_file_business_license:
                // The license opens as a one-photo list starting at index 0. It reads shopFile,
                // which is only set once a load has succeeded.
                if (photoList == null) {
                    photoList = new ArrayList<PhotoWallModel>();
                } else {
                    photoList.clear();
                }
                PhotoWallModel model = new PhotoWallModel();
                model.setPhotoUrl(shopFile.getBusiness_license());
                photoList.add(model);
                showPhotoWall(0);
                break;
            case R.id.shop_file_integrity_link:
                // Opens RestrictionActivity with the integrity link URL, a title and the isHtml
                // flag as string extras.
                Intent intent = new Intent(mContext, RestrictionActivity.class);
                intent.putExtra("url", UIHelperUtil.CHENG_XIN_LINK);
                intent.putExtra("title", "诚信卫士");
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void setupCertList() {
        // Certificates scroll sideways in a horizontal list backed directly by shopFile's cert
        // list.
        certList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        CommonAdapter<ShopFileCert> certAdapter = new CommonAdapter<ShopFileCert>(mContext, R.layout.layout_cert_item, shopFile.getCert_list()) {
            @Override
            protected void convert(ViewHolder holder, ShopFileCert cert, int position) {
                // Only the first certificate shows the cert_input view.
                holder.setVisible(R.id.cert_input, position == 0);
                // Each tap rebuilds photoList from the whole cert list, so the popup can page
                // through every certificate and opens at the tapped one. For example, tapping the
                // third certificate passes all of them with start index 2.
                holder.setOnClickListener(R.id.cert_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (photoList == null) {
                            photoList = new ArrayList<PhotoWallModel>();
                        } else {
                            photoList.clear();
                        }
                        for (ShopFileCert item : shopFile.getCert_list()) {
                            PhotoWallModel model = new PhotoWallModel();
                            model.setPhotoUrl(item.getPic_format());
                            photoList.add(model);
                        }
                        showPhotoWall(position);
                    }
                });
                // Loaded with fit-center scaling, while the license uses center-crop.
                GlideImageLoad.loadFitCenterImage(mContext, cert.getPic_format(), (ImageView) holder.getView(R.id.cert_image));
                holder.setText(R.id.cert_text, cert.getName());
            }
        };
        certList.setAdapter(certAdapter);
    }

    private void showPhotoWall(int position) {
        // The popup is built once with this fragment's activity and kept in photoPopWindow for
        // later calls.
        if (photoPopWindow == null) {
            photoPopWindow = new PhotoWallPopWindow(getActivity(), 8, 0);
        }
        // Hands the popup the current photoList and the index to start from; the caller must fill
        // photoList first.
        photoPopWindow.setDatas(photoList, position);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    /**
     * Left empty, because this fragment gets its data through the repository callbacks in
     * loadShopFile, not these request hooks.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String msg) {

    }
}
