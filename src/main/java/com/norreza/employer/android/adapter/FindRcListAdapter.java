/*
 * Renders a list of talent shops for a ListView, one row per TalentBean held in an internal list
 * that callers fill through setTalents or addTalents. getView reuses a recycled row through the
 * ViewHolder2 stored in its tag, then rebinds every widget from the bean: avatar, user type, city,
 * shop name, level badge, activity icons loaded asynchronously with Glide, credit and good-rate
 * figures, skill tags, and, only when mode is 1, a showcase of the first service and the case
 * pictures. Taps on the row, a service, a case picture or some activity icons start other
 * activities. Because rows are recycled, most branches set visibility both ways so state from a
 * previous item does not carry over.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norreza.employer.android.CaseDetailActivity;
import com.norreza.employer.android.IntegrityIntroduceActivity;
import com.norreza.epwk_lib.R;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.util.TextHelper;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.FileUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.ImageListHorizontalShow;
import com.milanix.networklib.bean.CaseInfoBean;
import com.milanix.networklib.bean.Service;
import com.milanix.networklib.bean.Child.ShopActivityIco;
import com.milanix.networklib.bean.TalentBean;

import java.util.ArrayList;
import java.util.List;

public class FindRcListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TalentBean> talents;
    /**
     * Display mode: 1 adds the service and case showcase to each row, and any other value,
     * including the default 0, hides it.
     */
    private int mode = 0;

    public FindRcListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        talents = new ArrayList<>();
    }

    /**
     * Changes the mode and redraws the visible rows so the showcase appears or disappears at once.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Appends the given beans after the current ones, as when a further page is loaded, and
     * refreshes the list; duplicates are not filtered out.
     */
    public void addTalents(List<TalentBean> list) {
        talents.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents by clearing first and then reusing addTalents, so the list is
     * refreshed through a single notify call.
     */
    public void setTalents(List<TalentBean> list) {
        talents.clear();
        addTalents(list);
    }

    @Override
    public int getCount() {
        return talents.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The position must be below getCount, the size of talents, or the list lookup throws.
        final TalentBean talent = talents.get(i);
        ViewHolder2 holder2;
        // A null view means there is no row to recycle, so one is inflated; the ViewHolder2
        // constructor stores itself as the view's tag, which the else branch reads back.
        if (view == null) {
            view = inflater.inflate(R.layout.item_find_rc_list, null);
            holder2 = new ViewHolder2(view);
        } else {
            holder2 = (ViewHolder2) view.getTag();
        }
        // The listener is replaced on every bind so that it captures this position's bean rather
        // than the one the recycled row showed before.
        holder2.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHomepageActivity.launch(context, talent.getShop_id());
            }
        });
        GlideImageLoad.loadCenterCropImage(context, talent.getAvatar(), holder2.avatarView);

        // Users of type "4", or whose formatted type is "E创客" or "e创客", get the certification icon
        // instead of the text label; everyone else gets the formatted type as text.
        if ("4".equals(talent.getUser_type()) || "E创客".equals(talent.getUser_type_format()) || "e创客".equals(talent.getUser_type_format())) {
            holder2.userTypeView.setVisibility(View.GONE);
            holder2.userTypeIcon.setVisibility(View.VISIBLE);
        } else {
            holder2.userTypeView.setVisibility(View.VISIBLE);
            holder2.userTypeView.setText(talent.getUser_type_format());
            holder2.userTypeIcon.setVisibility(View.GONE);
        }

        // An empty city or the value "未知" hides the label with INVISIBLE, which keeps its space;
        // the skill-tag step further down reads this visibility to choose how to hide its own
        // layout.
        if (TextUtils.isEmpty(talent.getCity()) || "未知".equals(talent.getCity())) {
            holder2.cityView.setVisibility(View.INVISIBLE);
        } else {
            holder2.cityView.setVisibility(View.VISIBLE);
            holder2.cityView.setText(talent.getCity());
        }

        holder2.shopNameView.setText(talent.getShop_name());

        // A level image URL from the server takes precedence; only when it is empty does the
        // numeric shop level pick a bundled icon.
        if (!TextUtils.isEmpty(talent.getShop_level_imageurl())) {
            holder2.levelView.setVisibility(View.VISIBLE);
            GlideImageLoad.loadFitCenterImage(context, talent.getShop_level_imageurl(), holder2.levelView);
        } else {
            // Made visible first so that only the cases below that hide it end up hidden: level 1
            // and any value other than 2 to 10 or 25 leave no badge, e.g. level 0 or 11 falls to
            // the default branch.
            holder2.levelView.setVisibility(View.VISIBLE);
            int level = talent.getShop_level();
            switch(level) {
                case 1:
                    holder2.levelView.setImageResource(R.mipmap.spico_1);
                    holder2.levelView.setVisibility(View.GONE);
                    break;
                case 2:
                    holder2.levelView.setImageResource(R.mipmap.spico_2);
                    break;
                case 3:
                    holder2.levelView.setImageResource(R.mipmap.spico_3);
                    break;
                case 4:
                    holder2.levelView.setImageResource(R.mipmap.spico_4);
                    break;
                case 5:
                    holder2.levelView.setImageResource(R.mipmap.spico_5);
                    break;
                case 6:
                    holder2.levelView.setImageResource(R.mipmap.spico_6);
                    break;
                case 7:
                    holder2.levelView.setImageResource(R.mipmap.spico_7);
                    break;
                case 8:
                    holder2.levelView.setImageResource(R.mipmap.spico_8);
                    break;
                case 9:
                    holder2.levelView.setImageResource(R.mipmap.spico_9);
                    break;
                case 10:
                    holder2.levelView.setImageResource(R.mipmap.spico_10);
                    break;
                case 25:
                    holder2.levelView.setImageResource(R.mipmap.spico_25);
                    break;
                default:
                    holder2.levelView.setVisibility(View.GONE);
                    break;
            }
        }

        // Any positive integrity value shows the badge; zero or a negative value hides it.
        if (talent.getIntegrity() > 0) {
            holder2.integrityView.setVisibility(View.VISIBLE);
        } else {
            holder2.integrityView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(talent.getW_level_format())) {
            holder2.wLevelView.setVisibility(View.VISIBLE);
            holder2.wLevelView.setText(talent.getW_level_format());
        } else {
            holder2.wLevelView.setVisibility(View.GONE);
        }

        // The horizontal icon strip shows only when the activity list is non-null and non-empty.
        if (talent.getShop_activity_ico() != null && talent.getShop_activity_ico().size() > 0) {
            holder2.activityScrollView.setVisibility(View.VISIBLE);
            // Removes the icons left from the item this recycled row showed before; without it
            // they would pile up on each rebind.
            holder2.activityLayout.removeAllViews();
            for (final ShopActivityIco activityIco : talent.getShop_activity_ico()) {
                // Entries without a mobi_ico URL are skipped, so the strip can be visible yet hold
                // no icons.
                if (!TextUtils.isEmpty(activityIco.getMobi_ico())) {
                    // The icon is added to the layout at once, before its image arrives; its size
                    // and image are set later in the Glide callback.
                    final ImageView activityIcon = new ImageView(context);
                    activityIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                    requestBuilder.load(activityIco.getMobi_ico());
                    requestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Icons are 21dp high; width keeps the bitmap's aspect ratio
                            int height = DensityUtil.dp2px(context, 21);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, height);
                            params.setMargins(0, 0, DensityUtil.dp2px(context, 3), 0);
                            params.gravity = Gravity.CENTER_VERTICAL;
                            // For example, a 60 by 30 px bitmap with a height of 63 px gives a
                            // width of 60 * 63 / 30 = 126 px; integer division drops any fraction.
                            int width = resource.getWidth() * height / resource.getHeight();
                            params.width = width;
                            params.height = height;
                            activityIcon.setLayoutParams(params);
                            // For a GIF URL the image is loaded again through GlideImageLoad into
                            // the view, so the decoded bitmap serves only to size it; any other
                            // format shows the bitmap directly.
                            if (FileUtil.INSTANCE.isGif(activityIco.getMobi_ico())) {
                                GlideImageLoad.loadFitCenterImage(context, activityIco.getMobi_ico(), activityIcon);
                            } else {
                                activityIcon.setImageBitmap(resource);
                            }
                        }
                    });
                    // Icons titled "佳" and "首" open IntegrityIntroduceActivity with tab_index 2
                    // and 1 respectively; other icons get no click handler.
                    if ("佳".equals(activityIco.getTitle())) {
                        activityIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, IntegrityIntroduceActivity.class);
                                intent.putExtra("tab_index", 2);
                                context.startActivity(intent);
                            }
                        });
                    } else if ("首".equals(activityIco.getTitle())) {
                        activityIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, IntegrityIntroduceActivity.class);
                                intent.putExtra("tab_index", 1);
                                context.startActivity(intent);
                            }
                        });
                    }
                    holder2.activityLayout.addView(activityIcon);
                }
            }
        } else {
            holder2.activityScrollView.setVisibility(View.GONE);
        }

        // Credit score and, below, bid count are shown as the bean's strings without formatting.
        holder2.creditScoreView.setText(talent.getShow_credit_score());

        // The server value may or may not carry a percent sign, so it is normalized: "98%" and
        // "暂无" are shown unchanged, "0%" becomes "暂无", "98" gains the sign and reads "98%", and an
        // empty value or "0" becomes "暂无".
        if (!TextUtils.isEmpty(talent.getW_good_rate()) && (talent.getW_good_rate().contains("%") || "暂无".equals(talent.getW_good_rate()))) {
            if ("0%".equals(talent.getW_good_rate())) {
                holder2.goodRateView.setText("暂无");
            } else {
                holder2.goodRateView.setText(talent.getW_good_rate());
            }
        } else {
            if (TextUtils.isEmpty(talent.getW_good_rate()) || "0".equals(talent.getW_good_rate())) {
                holder2.goodRateView.setText("暂无");
            } else {
                holder2.goodRateView.setText(talent.getW_good_rate() + "%");
            }
        }

        holder2.bidNumView.setText(talent.getTask_bid_num());

        // At most two skill names are shown: from a list of three or more only the first two
        // appear, and a single skill hides the second tag.
        if (talent.getSkill() != null && talent.getSkill().size() > 0) {
            holder2.skillLayout.setVisibility(View.VISIBLE);
            if (talent.getSkill().size() >= 2) {
                holder2.skillView1.setText(talent.getSkill().get(0).getIndus_name());
                holder2.skillView2.setVisibility(View.VISIBLE);
                holder2.skillView2.setText(talent.getSkill().get(1).getIndus_name());
            } else {
                holder2.skillView1.setText(talent.getSkill().get(0).getIndus_name());
                holder2.skillView2.setVisibility(View.GONE);
            }
        } else {
            // With no skills, the tag layout collapses with GONE when the city label is also
            // hidden and otherwise keeps its space with INVISIBLE; this relies on the city
            // visibility set earlier in this method.
            if (holder2.cityView.getVisibility() == View.INVISIBLE) {
                holder2.skillLayout.setVisibility(View.GONE);
            } else {
                holder2.skillLayout.setVisibility(View.INVISIBLE);
            }
        }

        // The showcase appears only in mode 1 and only when the bean has at least one service or
        // one case; each of its two parts is then shown or hidden on its own.
        if (mode == 1
                && (talent.getService() != null && talent.getService().size() > 0
                || talent.getCase() != null && talent.getCase().size() > 0)) {
            holder2.showcaseLayout.setVisibility(View.VISIBLE);

            if (talent.getService() != null && talent.getService().size() > 0) {
                holder2.serviceLayout.setVisibility(View.VISIBLE);
                // Only the first service is shown, and a tap opens its detail page by shop id and
                // service id.
                final Service service = talent.getService().get(0);
                holder2.serviceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceDetailActivity.newInstance(context, service.getShop_id(), service.getService_id());
                    }
                });
                holder2.serviceTitleView.setText(service.getTitle());
                // With a unit, the price goes through thousands grouping and then money formatting
                // and is followed by "/" and the unit; without one, the raw price_format is shown
                // and the unit label hidden.
                if (!TextUtils.isEmpty(service.getUnit())) {
                    holder2.priceView.setText(Util.formatMoney(TextHelper.formatThousands(service.getPrice_format())));
                    holder2.unitView.setVisibility(View.VISIBLE);
                    holder2.unitView.setText("/" + service.getUnit());
                } else {
                    holder2.priceView.setText(service.getPrice_format());
                    holder2.unitView.setVisibility(View.GONE);
                }
            } else {
                holder2.serviceLayout.setVisibility(View.GONE);
            }

            if (talent.getCase() != null && talent.getCase().size() > 0) {
                holder2.caseLayout.setVisibility(View.VISIBLE);
                holder2.caseImageList.setDividerWidth(7);
                holder2.caseImageList.setLeftRightDivider(12 * 7);
                // One PhotoWallModel is built per case in list order, so a picture's position in
                // the strip equals its case's index in talent.getCase(), which the click handler
                // below depends on.
                ArrayList<PhotoWallModel> photoWallModels = new ArrayList<>();
                for (CaseInfoBean caseInfoBean : talent.getCase()) {
                    PhotoWallModel photoWallModel = new PhotoWallModel();
                    photoWallModel.setPhotoUrl(caseInfoBean.getCase_pic());
                    photoWallModels.add(photoWallModel);
                }
                holder2.caseImageList.setOnImageListListener(new ImageListHorizontalShow.OnImageListListener() {
                    @Override
                    public void onImageClick(ImageView imageView, int position) {
                        CaseDetailActivity.newInstance(context, talent.getCase().get(position).getShop_id(), talent.getCase().get(position).getCase_id());
                    }
                });
                holder2.caseImageList.setDatas(photoWallModels, 3);
            } else {
                holder2.caseLayout.setVisibility(View.GONE);
            }
        } else {
            holder2.showcaseLayout.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Caches the row's child views so a recycled row skips repeated findViewById lookups.
     */
    static class ViewHolder2 {
        private LinearLayout contentLayout;
        private ImageView avatarView;
        private TextView userTypeView;
        private TextView cityView;
        private TextView shopNameView;
        private ImageView levelView;
        private ImageView userTypeIcon;
        private ImageView integrityView;
        private TextView wLevelView;
        private HorizontalScrollView activityScrollView;
        private LinearLayout activityLayout;
        private TextView creditScoreView;
        private TextView goodRateView;
        private TextView bidNumView;
        private LinearLayout skillLayout;
        private TextView skillView1;
        private TextView skillView2;
        private LinearLayout showcaseLayout;
        private LinearLayout serviceLayout;
        private TextView serviceTitleView;
        private TextView priceView;
        private TextView unitView;
        private LinearLayout caseLayout;
        private ImageListHorizontalShow caseImageList;

        /**
         * Looks up the children of the item_find_rc_list row and stores this holder as the view's
         * tag; getView depends on that tag to reuse the holder.
         */
        public ViewHolder2(View view) {
            contentLayout = (LinearLayout) view.findViewById(io.rong.imkit.R.id.ll_content);
            avatarView = (ImageView) view.findViewById(R.id.civ_userImg);
            userTypeView = (TextView) view.findViewById(R.id.tv_typeTv);
            cityView = (TextView) view.findViewById(R.id.tv_userCity);
            shopNameView = (TextView) view.findViewById(R.id.tv_shopName);
            levelView = (ImageView) view.findViewById(R.id.iv_userLevel);
            userTypeIcon = (ImageView) view.findViewById(R.id.iv_is_certification);
            integrityView = (ImageView) view.findViewById(R.id.iv_is_integrity);
            wLevelView = (TextView) view.findViewById(R.id.tv_wwLevel);
            activityScrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_shop_activity);
            activityLayout = (LinearLayout) view.findViewById(R.id.ll_shop_activity);
            creditScoreView = (TextView) view.findViewById(R.id.tv_eScore);
            goodRateView = (TextView) view.findViewById(R.id.tv_goodRate);
            bidNumView = (TextView) view.findViewById(R.id.tv_works);
            skillLayout = (LinearLayout) view.findViewById(R.id.ll_userTags);
            skillView1 = (TextView) view.findViewById(R.id.tv_tag1);
            skillView2 = (TextView) view.findViewById(R.id.tv_tag2);
            showcaseLayout = (LinearLayout) view.findViewById(R.id.ll_reply);
            serviceLayout = (LinearLayout) view.findViewById(R.id.ll_service);
            serviceTitleView = (TextView) view.findViewById(R.id.tv_serverName);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            unitView = (TextView) view.findViewById(R.id.tv_unit);

            caseLayout = (LinearLayout) view.findViewById(R.id.ll_rc_case);
            caseImageList = (ImageListHorizontalShow) view.findViewById(R.id.rc_my_case);
            view.setTag(this);
        }
    }

}
