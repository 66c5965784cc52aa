/*
 * Shows a shop's introduction: credit figures, a description, a licence image and a grid of skill
 * tags. The host calls getData with a Shop_info, which fills the text views, renders the
 * description through WebTextFormat and requests the tag list. onRequestSuccess routes GETTAGDATA
 * responses to praseToTag, which drives the loading view and the grid. The grid shows
 * shop_tag_list, holding either the first TAG_NUM tags or all of tagDataList, and onClick switches
 * between the two. Tapping an image in the description or the licence opens PhotoWallPopWindow
 * with a freshly built photo list.
 */
package com.norreza.employer.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.ShopDetailActivity;
import com.norreza.employer.android.adapter.ShopsTagAdapter;
import com.norreza.employer.android.jsonencode.ParseShop;
import com.norreza.employer.android.model.Shop_info;
import com.norreza.employer.android.model.ShopsOpusData;
import com.norreza.employer.android.model.TagData;
import com.norreza.employer.android.netrequest.SendRequest;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.employer.android.widget.ContentUpUtil;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.MlinkMovementMethod;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopIntroductionFragment extends BaseAsyncFragment
        implements MlinkMovementMethod.ImageClickListenr, View.OnClickListener {
    /**
     * Request code sent with the tag request and matched in onRequestSuccess; responses with any
     * other code are not handled.
     */
    private static final int GETTAGDATA = 1;
    /**
     * Collapsed grid size: a tag list longer than this shows only its first six entries plus the
     * expand toggle.
     */
    private static final int TAG_NUM = 6;
    private static String TAG = "ShopIntroductionFragment";
    private static ShopIntroductionFragment instance;
    private Shop_info shop_info;
    private ShopDetailActivity activity;
    private TextView text_credit_score, text_haoping, text_moneytotal, text_refund_rate, text_dispute_rate, text_take_num;
    private ArrayList<ShopsOpusData> shopsOpusDatas;
    /**
     * shop_tag_list is created once and only cleared and refilled afterwards, so each new
     * ShopsTagAdapter is handed the same list object.
     */
    private ArrayList<TagData> tagDataList, shop_tag_list = new ArrayList<>();//所有技能标签，

    private ArrayList<PhotoWallModel> photoWallModels, webImage;
    private PhotoWallPopWindow pop;
    private LinearGrid shops_tag_lineargrid;
    private TextView tag_tv, shop_desc;
    private View nodata_tag;
    private View shop_introduction, licence_v;
    private TextView all_tv;
    private WkRelativeLayout loadview;
    private ImageView shop_licence_image;
    private View shop_licence_layout;

    public static ShopIntroductionFragment getInstance() {
        if (instance == null) {
            instance = new ShopIntroductionFragment();
        }
        return instance;
    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Registers the copy the framework inflates, so getInstance and the hashCode used in
        // getTagdata refer to it.
        instance = this;
        return inflater.inflate(R.layout.layout_introductionl_f, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // On first creation savedInstanceState is null and all four fields stay null until getData
        // and the tag response fill them.
        if (savedInstanceState != null) {
            shop_info = (Shop_info) savedInstanceState.getParcelable("shop_info");
            shopsOpusDatas = savedInstanceState.getParcelableArrayList("shopsOpusDatas");
            tagDataList = savedInstanceState.getParcelableArrayList("tagDataList");
            photoWallModels = savedInstanceState.getParcelableArrayList("photoWallModels");
        }
    }

    @Override
    protected void initView(View view) {
        text_credit_score = (TextView) view.findViewById(R.id.text_xyf);
        text_credit_score.setText("adasda");
        text_credit_score.setText(Html.fromHtml("" + "XXXX"));
        text_haoping = (TextView) view.findViewById(R.id.text_hpl);
        text_moneytotal = (TextView) view.findViewById(R.id.text_jye);
        text_refund_rate = (TextView) view.findViewById(R.id.text_tkl);
        text_dispute_rate = (TextView) view.findViewById(R.id.text_jfl);
        text_take_num = (TextView) view.findViewById(R.id.text_zbcs);
        shop_licence_layout = view.findViewById(R.id.licence);
        licence_v = view.findViewById(R.id.licence_v);
        shop_licence_image = (ImageView) view.findViewById(R.id.shop_licence_image);
        // One popup is reused for both description images and the licence; each time it opens,
        // setDatas gets a new list.
        pop = new PhotoWallPopWindow(getActivity(), 8, 0);
        shop_desc = (TextView) view.findViewById(R.id.shop_desc);
        loadview = (WkRelativeLayout) view.findViewById(R.id.loadview);
        // Retry puts the loading view back into its loading state and repeats the tag request for
        // the current shop_info.
        loadview.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadview.loadState();
                getTagdata();
            }
        });
        // Starts in the loading state; praseToTag or onRequestFail later switch it to success or
        // failure.
        loadview.loadState();
        tag_tv = (TextView) view.findViewById(R.id.tag_tv);
        all_tv = (TextView) view.findViewById(R.id.all_tv);
        all_tv.setOnClickListener(this);
        shops_tag_lineargrid = (LinearGrid) view.findViewById(R.id.shops_tag_lineargrid);
        shops_tag_lineargrid.setLine(3);
        shops_tag_lineargrid.setDividerWidth(0);
        shops_tag_lineargrid.setDividerHeight(7);
        shop_introduction = view.findViewById(R.id.shop_introduction);
        nodata_tag = view.findViewById(R.id.nodata_tag);
        activity = ShopDetailActivity.getInstance();
        ContentUpUtil contentUpUtil = new ContentUpUtil();
        contentUpUtil.setListener(activity, shop_introduction);


        // With a restored shop and a non-empty tag list, the grid is rebuilt at once, collapsed to
        // TAG_NUM when longer. A restored shop with no tags requests them again, and without a
        // restored shop nothing loads until getData. The header count and the expand label text
        // are not set on this path.
        if (shop_info != null) {
            if (tagDataList != null && tagDataList.size() > 0) {
                loadview.loadSuccess();
                if (tagDataList.size() > TAG_NUM) {
                    all_tv.setVisibility(View.VISIBLE);
                    shop_tag_list.clear();
                    shop_tag_list.addAll(tagDataList.subList(0, TAG_NUM));
                } else {
                    all_tv.setVisibility(View.GONE);
                    shop_tag_list.clear();
                    shop_tag_list.addAll(tagDataList);
                }
                shops_tag_lineargrid.setAdapter(new ShopsTagAdapter(getActivity(), shop_tag_list), 0);

            } else {
                getTagdata();
            }

        }


    }


    /**
     * md must be non-null and initView must already have run, because the fields are written
     * straight to the views it binds. The licence row is shown and clickable only when getId_pic()
     * is non-empty; an empty or null path hides both the row and its divider.
     */
    public void getData(Shop_info md) {

        shop_info = md;
        getTagdata();
        // Passes this as the image-click listener, so taps on images inside the description reach
        // onClick(View, String, int, ArrayList).
        WebTextFormat.getInstance().setWebText(getActivity(), md.getShop_desc(), shop_desc, this);
        text_credit_score.setText(md.getCredit_score());
        text_moneytotal.setText(md.getMoneytotal());
        text_haoping.setText(md.getHaoping());
        text_refund_rate.setText(md.getRefund_rate());
        text_dispute_rate.setText(md.getDispute_rate());
        text_take_num.setText(md.getTake_num());
        if (!TextUtils.isEmpty(md.getId_pic())) {
            shop_licence_layout.setVisibility(View.VISIBLE);
            licence_v.setVisibility(View.VISIBLE);
            shop_licence_layout.setOnClickListener(this);
            GlideImageLoad.loadCenterCropImage(getActivity(), md.getId_pic(), shop_licence_image);
            shop_licence_image.setOnClickListener(this);
        } else {
            shop_licence_layout.setVisibility(View.GONE);
            licence_v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData,
                                 String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        switch (requestCode) {
            case GETTAGDATA:
                praseToTag(unCoderData);
                break;

        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState load_status, String errMessage) {
        WKToast.show(getActivity(), errMessage);
        // Any failed request puts the loading view into its failure state, which makes the retry
        // listener reachable.
        loadview.loadFail();
    }

    private void getTagdata() {
        // Tags are looked up by the shop's uid; the response returns through onRequestSuccess with
        // requestCode GETTAGDATA.
        SendRequest.getShopTag(shop_info.getUid(), GETTAGDATA, instance.hashCode());
    }

    /**
     * Status 1 ends loading and shows the tag count in the header. For example, 9 tags give a
     * header count of 9, show the expand label, and fill the grid with tags 0 to 5. A null or
     * empty list shows the empty view instead. Any other status also ends loading but only shows
     * "msg" as a toast; malformed JSON sets the failure state.
     */
    private void praseToTag(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getInt("status") == 1) {
                loadview.loadSuccess();
                tagDataList = ParseShop.parseToTagData(json);
                if (tagDataList != null && tagDataList.size() > 0) {
                    tag_tv.setText("技能标签•" + tagDataList.size());
                    nodata_tag.setVisibility(View.GONE);
                    shops_tag_lineargrid.setVisibility(View.VISIBLE);

                    if (tagDataList.size() > TAG_NUM) {
                        all_tv.setVisibility(View.VISIBLE);
                        all_tv.setText("展开 >>");
                        shop_tag_list.clear();
                        shop_tag_list.addAll(tagDataList.subList(0, TAG_NUM));
                    } else {
                        all_tv.setVisibility(View.GONE);
                        shop_tag_list.clear();
                        shop_tag_list.addAll(tagDataList);
                    }
                    shops_tag_lineargrid.setAdapter(new ShopsTagAdapter(getActivity(), shop_tag_list), 0);


                } else {
                    tag_tv.setText("技能标签•0");
                    all_tv.setVisibility(View.GONE);
                    shops_tag_lineargrid.setVisibility(View.GONE);
                    nodata_tag.setVisibility(View.VISIBLE);
                }

            } else {
                loadview.loadSuccess();
                WKToast.show(getActivity(), json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadview.loadFail();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The lists are saved even when null, and initData then restores null.
        outState.putParcelableArrayList("shopsOpusDatas", shopsOpusDatas);
        outState.putParcelableArrayList("tagDataList", tagDataList);
        outState.putParcelableArrayList("photoWallModels", photoWallModels);
        outState.putParcelable("shop_info", shop_info);
    }


    @Override
    public void onClick(View v, String source, int position, ArrayList<String> imgUrls) {
        // rebuilt each time, since the licence click may have replaced the list
        webImage = new ArrayList<>();
        for (String img : imgUrls) {
            PhotoWallModel model = new PhotoWallModel();
            model.setPhotoUrl(img);
            webImage.add(model);
        }
        // position is the index of the tapped image in imgUrls, so the popup opens on that
        // picture.
        pop.setDatas(webImage, position);
    }

    /**
     * Lets the host refresh the grid after the tag data changes; does nothing before initView has
     * bound the grid.
     */
    public void notifyData() {
        if (shops_tag_lineargrid != null)
            shops_tag_lineargrid.notifyDataSetChanged(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.all_tv:
                // Ignores taps while the toggle is hidden or before any tags have loaded.
                if (!(all_tv.getVisibility() == View.VISIBLE && shop_tag_list != null && tagDataList != null && tagDataList.size() > 0))
                    break;
                // A size of at most TAG_NUM means collapsed, so the tap expands to the full list;
                // otherwise it shrinks back to the first six. Example: with 9 tags, the first tap
                // shows all 9 and the second returns to 6. The grid gets a new adapter each time
                // instead of a notify.
                if (shop_tag_list.size() <= TAG_NUM) {
                    all_tv.setText("收起 >>");
                    shop_tag_list.clear();
                    shop_tag_list.addAll(tagDataList);
                } else {
                    all_tv.setText("展开 >>");
                    shop_tag_list.clear();
                    shop_tag_list.addAll(tagDataList.subList(0, TAG_NUM));
                }
                shops_tag_lineargrid.setAdapter(new ShopsTagAdapter(getActivity(), shop_tag_list), 0);
                break;
            // The licence row and its image share one handler: the popup shows only the large
            // version from getId_pic_big(), starting at index 0.
            case R.id.licence:
            case R.id.shop_licence_image:
                webImage = new ArrayList<>();
                PhotoWallModel model = new PhotoWallModel();
                model.setPhotoUrl(shop_info.getId_pic_big());
                webImage.add(model);
                pop.setDatas(webImage, 0);
                break;

        }
    }

}
