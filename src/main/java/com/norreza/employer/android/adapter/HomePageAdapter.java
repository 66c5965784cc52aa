/*
 * Binds a list of home-page items to rows of a single layout that holds two alternative blocks,
 * one for services and one for shops. The caller picks the block for every row through
 * setViewType, and getView shows that block and hides the other. The list is filled through
 * appendItems or replaceItems. With markRead on, titles or shop names are coloured by whether the
 * read tables hold their id. Menu clicks are passed to the host fragment, which must be a
 * HomePageFragment because the click handlers cast it.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norreza.employer.android.R;
import com.norreza.employer.android.fragment.HomePageFragment;
import com.norreza.employer.android.listener.OnPositionChangeListener;
import com.norreza.employer.android.model.HomePageItem;
import com.norreza.employer.android.model.TagData;
import com.norreza.epwk_lib.database.ServiceReadTable;
import com.norreza.epwk_lib.database.ShopReadTable;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.PinRankLinear;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends BaseAdapter {
	private Context context;
	private Fragment fragment;
	private LayoutInflater inflater;
	/**
	 * Backing list, owned by the adapter; callers add to it only through appendItems and
	 * replaceItems, so every change is followed by notifyDataSetChanged.
	 */
	private ArrayList<HomePageItem> items;
	/**
	 * When true, getView queries ServiceReadTable or ShopReadTable for each bound row to pick the
	 * title colour; when false the colour is never set here.
	 */
	private boolean markRead = false;
	/**
	 * Chooses between the item's search price text and its normal price text in the service block.
	 */
	private boolean searchMode = false;

	public HomePageAdapter(Context context, Fragment fragment,
			boolean markRead, boolean searchMode) {
		this.context = context;
		this.fragment = fragment;
		this.markRead = markRead;
		this.searchMode = searchMode;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<HomePageItem>();

		new TaskDetailTable(context);
	}

	public HomePageItem getItemAt(int pos) {
		return items.get(pos);
	}

	public void setItemListener(OnPositionChangeListener listener) {
	}

	/**
	 * Adds to the end of the current list and redraws; an empty list still triggers a redraw.
	 */
	public void appendItems(ArrayList<HomePageItem> data) {
		items.addAll(data);
		notifyDataSetChanged();
	}

	public String getServiceId(int position) {
		HomePageItem item = items.get(position);
		return item.getService_id();
	}

	/**
	 * Clears first and then reuses appendItems, so a replace causes a single notifyDataSetChanged.
	 */
	public void replaceItems(ArrayList<HomePageItem> data) {
		items.clear();
		appendItems(data);
	}

	public String getShopId(int position) {
		return items.get(position).getShop_id();
	}

	/**
	 * Selects the block getView fills: 0 binds the service block and 1 binds the shop block. For
	 * any other value no views are bound or hidden, and a recycled row keeps its previous content.
	 * The value applies to every row, not per item.
	 */
	private int viewType;

	public void setViewType(int type) {
		viewType = type;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across replaceItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row builds its holder, which stores itself as the view's tag. A recycled row reads
		// the holder back from that tag.
		HomePageHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_page_service,
					null);
			holder = new HomePageHolder(convertView);
		} else {
			holder = (HomePageHolder) convertView.getTag();
		}
		// Declared final because the click listeners below capture the item of this exact
		// position.
		final HomePageItem item = items.get(position);
		// Both blocks live in one inflated layout, so each branch sets visibility on both
		// containers before it binds anything.
		if (viewType == 0) {
			holder.serviceLayout.setVisibility(View.GONE);
			holder.container.setVisibility(View.VISIBLE);
			/**
			 * service
			 */
			GlideImageLoad.loadRoundImage(context,item.getPicUrl(),holder.picView,5);
			// Industry text is shown only when non-empty. Otherwise it is hidden, so a recycled
			// row loses its old text.
			if (!TextUtil.isEmpty(item.getIndus())) {
				holder.industryView.setVisibility(View.VISIBLE);
				holder.industryView.setText(item.getIndus());
			} else {
				holder.industryView.setVisibility(View.GONE);
			}
			holder.titleView.setText(item.getTitle());
			// The sale count is wrapped in a font tag and formatted into the salecount string,
			// then parsed with Html.fromHtml so only the number is coloured.
			holder.numberView.setText(Html.fromHtml(context.getString(
					R.string.salecount, "<font color=\"#323232\">"
							+ item.getNumber() + "</font>")));
			/**
			 * 电话开通后显示
			 */
			if (item.getIs_phone_price() == 1) {
				holder.phonePriceLayout.setVisibility(View.VISIBLE);
				holder.priceView.setVisibility(View.GONE);
				if (searchMode){
					holder.phonePriceView.setText(item.getPriceTextSearch(context));
				}else {
					holder.phonePriceView.setText(item.getPriceText(context));
				}
			}
			/**
			 * 电话没开通前显示
			 * */
			if (item.getIs_phone_price() == 0) {
				holder.phonePriceLayout.setVisibility(View.GONE);
				holder.priceView.setVisibility(View.VISIBLE);
				if (searchMode){
					holder.priceView.setText(item.getPriceTextSearch(context));
				}else {
					holder.priceView.setText(item.getPriceText(context));
				}
			}
			// Each of these three badges is shown only when its field is exactly the string "1".
			// Null or any other value hides it.
			holder.originalIcon.setVisibility("1".equals(item.getOriginal()) ? View.VISIBLE
					: View.GONE);
			holder.carryOutIcon
					.setVisibility("1".equals(item.getCarry_out()) ? View.VISIBLE
							: View.GONE);
			holder.aftermarketIcon
					.setVisibility("1".equals(item.getAftermarket()) ? View.VISIBLE
							: View.GONE);

			if (TextUtil.isEmpty(item.getService_city())) {
				holder.cityIcon.setVisibility(View.GONE);
				holder.cityView.setVisibility(View.GONE);
			} else {
				holder.cityIcon.setVisibility(View.VISIBLE);
				holder.cityView.setVisibility(View.VISIBLE);
				holder.cityView.setText(item.getService_city());
			}
			holder.moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((HomePageFragment) fragment).showServiceMenu(item, v);
				}
			});
			// Ids found in ServiceReadTable get the listview_text_color state list and all other
			// ids get the unread list. Both cases set a colour, so recycled rows are reset while
			// markRead is on.
			if (markRead) {
				if (ServiceReadTable.getInstance(context).selectService(
						item.getService_id())) {
					holder.titleView.setTextColor(context.getResources()
							.getColorStateList(R.color.listview_text_color));
				} else {
					holder.titleView
							.setTextColor(context
									.getResources()
									.getColorStateList(
											R.color.home_page_title_service_list));
				}
			}
		} else if (viewType == 1) {
			holder.container.setVisibility(View.GONE);
			holder.serviceLayout.setVisibility(View.VISIBLE);
			/**
			 * shijia
			 * */
			GlideImageLoad.loadCircleImage(context,item.getUser_pic(),holder.avatarView);
			holder.shopNameView.setText(item.getShop_name());
			// Any value other than the string "0", including null, shows the integrity icon.
			if ("0".equals(item.getIntegrity())) {
				holder.integrityIcon.setVisibility(View.GONE);
			} else {
				holder.integrityIcon.setVisibility(View.VISIBLE);
				holder.integrityIcon.setImageResource(R.mipmap.integrity_h5);
			}

			/**
			 * 判断服务商是否为首席设计师
			 */
			if ("1".equals(item.getChief_designer())) {
				holder.chiefDesignerIcon.setVisibility(View.VISIBLE);
				holder.chiefDesignerIcon.setImageResource(R.mipmap.order_chief_designer);
			} else {
				holder.chiefDesignerIcon.setVisibility(View.GONE);
			}

			/**
			 * 判断等级
			 * */
			holder.shopLevelView.setText(item.getShop_level_txt());
			if (holder.shopLevelView.getText().length() > 0) {
				holder.shopLevelView.setVisibility(View.VISIBLE);
			} else {
				holder.shopLevelView.setVisibility(View.GONE);
			}
			holder.praiseView.setText(context.getString(R.string.praiserate)
					+ item.getHaoping());
			holder.creditView.setText(context.getString(R.string.credit)
					+ item.getCredit_score());
			holder.saleView.setText(context.getString(R.string.sale)
					+ item.getTotalsale());
			/**
			 * 技能
			 * */
			List<TagData> skillsList = item.getSkills();
			StringBuffer skillsSb = new StringBuffer();
			if (skillsList != null && skillsList.size() > 0) {
				for (TagData skill : skillsList) {
					skillsSb.append(skill.getIndus_name() + "   ");
				}
			}
			if (TextUtil.isEmpty(skillsSb.toString())) {
				holder.skillsLayout.setVisibility(View.GONE);
			} else {
				holder.skillsLayout.setVisibility(View.VISIBLE);
				holder.skillsView.setText(skillsSb.toString());
			}

			holder.shijiaIcon
					.setVisibility("1".equals(item.getShijia()) ? View.VISIBLE
							: View.GONE);

			holder.pinRankView.setData(item.getPin_ico(),
					item.getW_level_txt());

			holder.chatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((HomePageFragment) fragment).showTalentMenu(item, v);
				}
			});
			// Shop rows are coloured only when the shop id is non-empty. Otherwise the colour from
			// a recycled row is left unchanged.
			if (markRead && !TextUtil.isEmpty(item.getShop_id())) {
				if (ShopReadTable.getInstance(context).selectShop(
						item.getShop_id())) {
					holder.shopNameView.setTextColor(ContextCompat.getColor(
							context, R.color.listview_text_color));
				} else {
					holder.shopNameView.setTextColor(ContextCompat.getColor(
							context, R.color.home_page_title_service_list));
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches every view of both blocks once per inflated row. The constructor registers the holder
	 * as the row's tag, which getView relies on when recycling.
	 */
	class HomePageHolder {
		private LinearLayout container;
		private TextView cityView;
		private TextView titleView;
		private TextView priceView;
		private TextView phonePriceView;
		private TextView numberView;
		private ImageView picView;
		private ImageView originalIcon;
		private ImageView carryOutIcon;
		private ImageView aftermarketIcon;
		private ImageView cityIcon;
		private FrameLayout phonePriceLayout;
		private TextView industryView;
		private ImageView badgeIcon;
		private ImageView extraIcon;
		private ImageView moreButton;

		private LinearLayout serviceLayout;
		private LinearLayout skillsLayout;
		private ImageView avatarView;
		private ImageView integrityIcon;
		private ImageView shijiaIcon;
		private ImageView chiefDesignerIcon;
		private PinRankLinear pinRankView;
		private TextView shopNameView;
		private TextView shopLevelView;
		private TextView skillsView;
		private TextView creditView;
		private TextView saleView;
		private TextView praiseView;
		private ImageView chatButton;

		public HomePageHolder(View convertView) {
			container = convertView.findViewById(R.id.container);
			cityView = convertView.findViewById(R.id.doller_city);
			titleView = convertView.findViewById(R.id.title);
			priceView = convertView.findViewById(R.id.price);
			phonePriceView = convertView.findViewById(R.id.price_phone);
			numberView = convertView.findViewById(R.id.weikecount);
			picView = convertView.findViewById(R.id.img);
			originalIcon = convertView.findViewById(R.id.weike_yuanchuang);
			carryOutIcon = convertView.findViewById(R.id.weike_paotui);
			aftermarketIcon = convertView.findViewById(R.id.weike_houqi);
			cityIcon = convertView.findViewById(R.id.doller_city_icon);
			phonePriceLayout = convertView
					.findViewById(R.id.phone_price_layout);
			industryView = convertView.findViewById(R.id.industry);
			badgeIcon = convertView.findViewById(R.id.weike_extra_background);
			extraIcon = convertView.findViewById(R.id.weike_extra_icon);
			moreButton = convertView.findViewById(R.id.more_buttn);
			serviceLayout = convertView
					.findViewById(R.id.shijia_layout);
			skillsLayout = convertView.findViewById(R.id.skill_layout);
			avatarView = convertView.findViewById(R.id.avatar_icon);
			integrityIcon = convertView.findViewById(R.id.integrity_icon);
			chiefDesignerIcon = convertView.findViewById(R.id.order_chief_designer_icon);
			shijiaIcon = convertView.findViewById(R.id.shijia_badge_image);
			pinRankView = convertView
					.findViewById(R.id.person_rank);
			shopNameView = convertView.findViewById(R.id.shop_name);
			shopLevelView = convertView.findViewById(R.id.shop_level_txt);
			skillsView = convertView.findViewById(R.id.shijia_skill_text);
			creditView = convertView.findViewById(R.id.credit_score);
			saleView = convertView.findViewById(R.id.total_sale);
			praiseView = convertView
					.findViewById(R.id.praise_rate);
			chatButton = convertView
					.findViewById(R.id.chat_btn);
			convertView.setTag(this);
			
		}
	}
}
