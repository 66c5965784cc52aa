/*
 * Shows a shop's verification and guarantee status on a detail screen. The host passes a Shop_info
 * to getData, which stores it and requests credential data by shop id. onRequestSuccess hands the
 * response to parseJson, which builds a Shop_Cred and calls setData to paint the views. setData
 * needs both shop_info and shop_cred set and the views bound by initView; after recreation both
 * models come back from the saved Bundle in initData, and initView repaints at once. A static
 * instance field backs getInstance and is cleared in onDestroy only if it still points at this
 * object.
 */
package com.norreza.employer.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.ShopDetailActivity;
import com.norreza.employer.android.jsonencode.ParseShop;
import com.norreza.employer.android.model.Guarantee;
import com.norreza.employer.android.model.Shop_Cred;
import com.norreza.employer.android.model.Shop_info;
import com.norreza.employer.android.netrequest.SendRequest;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.employer.android.widget.ContentUpUtil;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopHonestyFragment extends BaseAsyncFragment {
    /**
     * Level codes compared against Integer.valueOf(Guarantee.getLevel()) in setData(Guarantee[]);
     * each picks one of three badge images per guarantee row, and any other level leaves those
     * images as they were.
     */
    private static final int JIN = 40;
    private static final int YIN = 30;
    private static final int TONG = 20;
    private static String TAG = "ShopHonestyFragment";
    private ShopDetailActivity activity;
    private Shop_info shop_info;
    private Shop_Cred shop_cred;
    private TextView tx_weishi, tx_realname, tx_bank, tx_email, tx_phone;
    private ImageView img_weishi, img_realname, img_bank, img_email, img_phone;
    private View l_weishi, l_realname, l_bank, l_email, l_phone;
    private TextView tx_wanshan;
    private TextView tx_wan, tx_yuan, tx_shou, tx_shop_join_years;
    private TextView title;
    private ImageView img_shou, img_yuan, img_wan;
    private ImageView yuanchuang, anshi, shouhou;
    private View l_shou, l_wan, l_yuan;
    private View weikaitong_l;//未开通
    private View kaitong_l; //开通后
    /**
     * Shared through getInstance; createView overwrites it with whichever copy the framework
     * actually inflates, so a restored fragment replaces the one getInstance built.
     */
    private static ShopHonestyFragment instance;
    private ScrollView shop_scroll;

    /**
     * Lazily creates one fragment on the first call; later calls return that same object until
     * onDestroy clears it.
     */
    public static ShopHonestyFragment getInstance() {
        if (instance == null) {
            instance = new ShopHonestyFragment();
        }
        return instance;
    }

    @Override
    protected void singleLogin() {
        // Clears the push alias by setting it to an empty string.
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        // Only resets the static reference when it still points here, so destroying an older copy
        // does not drop a newer one registered by createView.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        instance = this;
        return inflater.inflate(R.layout.layout_honesty, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // savedInstanceState is null on first creation, leaving both models null until getData and
        // the credential response fill them.
        if (savedInstanceState != null) {
            shop_info = savedInstanceState.getParcelable("shop_info");
            shop_cred = savedInstanceState.getParcelable("shop_cred");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both models are saved even when still null; initData then restores null and initView
        // skips painting.
        outState.putParcelable("shop_info", shop_info);
        outState.putParcelable("shop_cred", shop_cred);

    }

    @Override
    protected void initView(View view) {
        shop_scroll = (ScrollView) view.findViewById(R.id.shop_scroll);
        // The host activity comes from its static accessor rather than getActivity();
        // ContentUpUtil binds its listener to that activity and the scroll view.
        activity = ShopDetailActivity.getInstance();
        ContentUpUtil contentUpUtil = new ContentUpUtil();
        contentUpUtil.setListener(activity, shop_scroll);

        l_weishi = view.findViewById(R.id.shop_cxws_l);
        l_realname = view.findViewById(R.id.shop_realname_l);
        l_bank = view.findViewById(R.id.shop_bank_l);
        l_email = view.findViewById(R.id.shop_email_l);
        l_phone = view.findViewById(R.id.shop_phone_l);
        tx_weishi = (TextView) view.findViewById(R.id.shop_cxws_tx);
        tx_realname = (TextView) view.findViewById(R.id.shop_realname_tx);
        tx_bank = (TextView) view.findViewById(R.id.shop_bank_tx);
        tx_email = (TextView) view.findViewById(R.id.shop_email_tx);
        tx_phone = (TextView) view.findViewById(R.id.shop_phone_tx);
        img_weishi = (ImageView) view.findViewById(R.id.shop_cxws_img);
        img_realname = (ImageView) view.findViewById(R.id.shop_realname_img);
        img_bank = (ImageView) view.findViewById(R.id.shop_bank_img);
        img_email = (ImageView) view.findViewById(R.id.shop_email_img);
        img_phone = (ImageView) view.findViewById(R.id.shop_phone_img);

        tx_wanshan = (TextView) view.findViewById(R.id.wanshan);
        title = (TextView) view.findViewById(R.id.title);
        l_shou = view.findViewById(R.id.shou_l);
        l_wan = view.findViewById(R.id.wan_l);
        l_yuan = view.findViewById(R.id.yuan_l);
        tx_wan = (TextView) view.findViewById(R.id.wan_text);
        tx_yuan = (TextView) view.findViewById(R.id.yuan_text);
        tx_shou = (TextView) view.findViewById(R.id.shou_text);
        img_shou = (ImageView) view.findViewById(R.id.shou_logo);
        img_yuan = (ImageView) view.findViewById(R.id.yuan_logo);
        img_wan = (ImageView) view.findViewById(R.id.wan_logo);

        tx_shop_join_years = (TextView) view.findViewById(R.id.shop_join_years);
        kaitong_l = view.findViewById(R.id.is_cx_l);
        weikaitong_l = view.findViewById(R.id.weikaitong);
        yuanchuang = (ImageView) view.findViewById(R.id.yuanchuang);
        anshi = (ImageView) view.findViewById(R.id.anshi);
        shouhou = (ImageView) view.findViewById(R.id.shouhou);
        // Repaints only when both models survived a restore; on a first load setData runs later,
        // from parseJson.
        if (shop_info != null && shop_cred != null) {
            setData();
        }

    }


    /**
     * Entry point from the host: keeps the shop for setData and starts the credential request. md
     * must be non-null because its shop id is read at once.
     */
    public void getData(Shop_info md) {
        shop_info = md;
        getCred(md.getShop_id());
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData,
                                 String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        parseJson(unCoderData);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState load_status, String errMessage) {
        WKToast.show(getActivity(), errMessage);
    }

    private void getCred(String shop_id) {
        // Sends request code 1 and this fragment's hashCode; onRequestSuccess ignores the request
        // code and parses every response as credentials.
        SendRequest.getShopCred(shop_id, 1, this.hashCode());
    }

    /**
     * The response must be a JSON object with an integer "status". Status 1 with parseable "data"
     * paints the views; any other status, or a null parse result, shows "msg" as a toast. A JSON
     * error is only printed, so the views stay as they were.
     */
    private void parseJson(String adata) {
        try {
            JSONObject json = new JSONObject(adata);
            if (json.getInt("status") == 1) {
                shop_cred = ParseShop.parseShop_Cred(json.getJSONObject("data"));
                if (shop_cred != null) {
                    setData();
                } else {
                    WKToast.show(getActivity(), json.getString("msg"));
                }
            } else {
                WKToast.show(getActivity(), json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the five checks turns its row green with a tick when the Shop_info field is any
     * string other than "0", and gray with a cross when it is exactly "0". For example,
     * getAuth_bank() of "1" or "2" both give green.
     */
    private void setData() {
        if (!shop_info.getIntegrity().equals("0")) {
            l_weishi.setBackgroundResource(R.drawable.btn_green_solid);
            tx_weishi.setTextColor(getResources().getColor(R.color.green));
            img_weishi.setImageResource(R.mipmap.shop_tick);
        } else {
            l_weishi.setBackgroundResource(R.drawable.btn_gray_solid);
            tx_weishi.setTextColor(getResources().getColor(R.color.list_line_color));
            img_weishi.setImageResource(R.mipmap.shop_x);
        }
        if (!shop_info.getAuth_realname().equals("0")) {
            l_realname.setBackgroundResource(R.drawable.btn_green_solid);
            tx_realname.setTextColor(getResources().getColor(R.color.green));
            img_realname.setImageResource(R.mipmap.shop_tick);
        } else {
            l_realname.setBackgroundResource(R.drawable.btn_gray_solid);
            tx_realname.setTextColor(getResources().getColor(R.color.list_line_color));
            img_realname.setImageResource(R.mipmap.shop_x);
        }
        if (!shop_info.getAuth_bank().equals("0")) {
            l_bank.setBackgroundResource(R.drawable.btn_green_solid);
            tx_bank.setTextColor(getResources().getColor(R.color.green));
            img_bank.setImageResource(R.mipmap.shop_tick);
        } else {
            l_bank.setBackgroundResource(R.drawable.btn_gray_solid);
            tx_bank.setTextColor(getResources().getColor(R.color.list_line_color));
            img_bank.setImageResource(R.mipmap.shop_x);
        }

        if (!shop_info.getAuth_email().equals("0")) {
            l_email.setBackgroundResource(R.drawable.btn_green_solid);
            tx_email.setTextColor(getResources().getColor(R.color.green));
            img_email.setImageResource(R.mipmap.shop_tick);
        } else {
            l_email.setBackgroundResource(R.drawable.btn_gray_solid);
            tx_email.setTextColor(getResources().getColor(R.color.list_line_color));
            img_email.setImageResource(R.mipmap.shop_x);
        }
        if (!shop_info.getAuth_mobile().equals("0")) {
            l_phone.setBackgroundResource(R.drawable.btn_green_solid);
            tx_phone.setTextColor(getResources().getColor(R.color.green));
            img_phone.setImageResource(R.mipmap.shop_tick);
        } else {
            l_phone.setBackgroundResource(R.drawable.btn_gray_solid);
            tx_phone.setTextColor(getResources().getColor(R.color.list_line_color));
            img_phone.setImageResource(R.mipmap.shop_x);
        }
        // For example, a perfect degree of "80" appends "80%" to the R.string.wanshan prefix.
        tx_wanshan.setText(getString(R.string.wanshan) + shop_info.getPerfect_degree() + "%");
        title.setText(shop_cred.getTishi());
        // The integrity flag that colors the first row also picks which of the two layouts
        // remains. A non-"0" value hides weikaitong_l and fills the years and guarantees; "0"
        // hides kaitong_l. Neither branch sets the other view back to visible.
        if (!shop_info.getIntegrity().equals("0")) {
            weikaitong_l.setVisibility(View.GONE);
            // The year from Shop_cred is passed as the format argument of R.string.years.
            tx_shop_join_years.setText(getString(R.string.years, shop_cred.getYear()));
            Guarantee[] list = shop_cred.getGuarantee();
            setData(list);
        } else {
            kaitong_l.setVisibility(View.GONE);
        }


    }

    /**
     * Matches each guarantee by name against three localized strings, and skips names that match
     * none. For a match, the level picks the badge drawn on both the row logo and the summary
     * icon, the HTML content fills the row text, and the row is made visible. Example: level "30"
     * on the after-sales name sets shou_yin on img_shou and on shouhou. Rows with no matching
     * guarantee keep their layout visibility.
     */
    private void setData(Guarantee[] list) {
        for (Guarantee aList : list) {
            String name = aList.getName();
            if (name.equals(getString(R.string.weishi_shouhou))) {
                switch (Integer.valueOf(aList.getLevel())) {
                    case JIN:
                        img_shou.setBackgroundResource(R.mipmap.shou_jin);
                        shouhou.setBackgroundResource(R.mipmap.shou_jin);
                        break;
                    case YIN:
                        img_shou.setBackgroundResource(R.mipmap.shou_yin);
                        shouhou.setBackgroundResource(R.mipmap.shou_yin);
                        break;
                    case TONG:
                        img_shou.setBackgroundResource(R.mipmap.shou_tong);
                        shouhou.setBackgroundResource(R.mipmap.shou_tong);
                        break;

                }
                // The content is rendered as HTML, so markup in the server text shows as formatted
                // text.
                tx_shou.setText(Html.fromHtml(aList.getContent()));
                l_shou.setVisibility(View.VISIBLE);
            } else if (name.equals(getString(R.string.weishi_wancheng))) {
                switch (Integer.valueOf(aList.getLevel())) {
                    case JIN:
                        img_wan.setBackgroundResource(R.mipmap.wan_jin);
                        anshi.setBackgroundResource(R.mipmap.wan_jin);
                        break;
                    case YIN:
                        img_wan.setBackgroundResource(R.mipmap.wan_yin);
                        anshi.setBackgroundResource(R.mipmap.wan_yin);
                        break;
                    case TONG:
                        img_wan.setBackgroundResource(R.mipmap.wan_tong);
                        anshi.setBackgroundResource(R.mipmap.wan_tong);
                        break;

                }
                tx_wan.setText(Html.fromHtml(aList.getContent()));
                l_wan.setVisibility(View.VISIBLE);
            } else if (name.equals(getString(R.string.weishi_yuanchuang))) {
                // Logs the raw level at error priority before it is parsed.
                Log.e(TAG, "setData " + aList.getLevel());
                switch (Integer.valueOf(aList.getLevel())) {
                    case JIN:
                        img_yuan.setBackgroundResource(R.mipmap.yuan_jin);
                        yuanchuang.setBackgroundResource(R.mipmap.yuan_jin);
                        break;
                    case YIN:
                        img_yuan.setBackgroundResource(R.mipmap.yuan_yin);
                        yuanchuang.setBackgroundResource(R.mipmap.yuan_yin);
                        break;
                    case TONG:
                        img_yuan.setBackgroundResource(R.mipmap.yuan_tong);
                        yuanchuang.setBackgroundResource(R.mipmap.yuan_tong);
                        break;
                }
                tx_yuan.setText(Html.fromHtml(aList.getContent()));
                l_yuan.setVisibility(View.VISIBLE);
            }
        }
    }

}
