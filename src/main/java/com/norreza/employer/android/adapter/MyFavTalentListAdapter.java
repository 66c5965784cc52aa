/*
 * Backs a list of favourite talents, where each row shows avatar, shop name, badges, rank, skill
 * tag, praise rate, sale count, money total and three action buttons. The adapter owns an
 * ArrayList of Talent that appendTalents and replaceTalents fill and toggleFavAt changes in place.
 * Button presses go to an optional OnTalentActionListener as onTalentAction(position, action):
 * action 1 is the chat button, 2 the message button and 3 the fav button, and the caller decides
 * what each does. Whether the message button and its divider show is read from SharedManager on
 * each bind.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.Talent;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.PinRankLinear;

import java.util.ArrayList;

public class MyFavTalentListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Talent> talents;
	public MyFavTalentListAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		talents = new ArrayList<Talent>();
	}
	
	public Talent getTalentAt(int position){
		return talents.get(position);
	}
	
	public interface OnTalentActionListener{
		/**
		 * Action is 1 for chat, 2 for the message button and 3 for the fav button.
		 */
		void onTalentAction(int position, int action);
	}
	
	public void setOnTalentActionListener(OnTalentActionListener listener){
		this.actionListener = listener;
	}
	
	private OnTalentActionListener actionListener;
	
	public void appendTalents(ArrayList<Talent> talents){
		this.talents.addAll(talents);
		notifyDataSetChanged();
	}
	
	/**
	 * Flips is_fav and redraws, which switches favButton between the already_fav and do_fav
	 * strings.
	 */
	public void toggleFavAt(int position){
		talents.get(position).setIs_fav(!talents.get(position).is_fav());
		notifyDataSetChanged();
	}
	
	public void replaceTalents(ArrayList<Talent> talents){
		this.talents.clear();
		appendTalents(talents);
	}
	
	@Override
	public int getCount() {
		return talents.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position as an Integer, not the Talent; getTalentAt returns the Talent.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position,  View view, ViewGroup viewGroup) {
		TalentViewHolder holder;
		if(view == null){
			view = inflater.inflate(R.layout.act_talent_detail_collect_item, null);
			holder = new TalentViewHolder(view);
		}else{
			holder = (TalentViewHolder) view.getTag();
		}
		final Talent talent = talents.get(position);
		GlideImageLoad.loadRoundImage(context, talent.getUser_pic(), holder.avatar,5);
		holder.shopName.setText(talent.getShop_name());
		// Any integrity value other than "0" shows the integrity icon, while chief shows its icon
		// only for "1"; a null in either throws on equals.
		if(!talent.getIntegrity().equals("0")){
			holder.integrityIcon.setVisibility(View.VISIBLE);
			holder.integrityIcon.setImageResource(R.mipmap.ep_lib_integrity_icon);
		}else{
			holder.integrityIcon.setVisibility(View.GONE);
		}
		if(talent.getChief().equals("1")){
			holder.chiefIcon.setVisibility(View.VISIBLE);
			holder.chiefIcon.setImageResource(R.mipmap.ep_lib_chief_icon);
		}else{
			holder.chiefIcon.setVisibility(View.GONE);
		}
		// Written as "1".equals, so a null shijia hides the icon without throwing.
		if("1".equals(talent.getShijia())){
			holder.shijiaIcon.setVisibility(View.VISIBLE);
		}else {
			holder.shijiaIcon.setVisibility(View.GONE);
		}
		holder.pinRank.setData(talent.getPin_ico(),talent.getW_level_txt());
		// An empty skill tag hides the whole skill container, not just the text.
		if(talent.getSkill_tag().equals("")){
			holder.skillContainer.setVisibility(View.GONE);
		}else{
			holder.skillContainer.setVisibility(View.VISIBLE);
			holder.skillTag.setText(talent.getSkill_tag());
		}
		// The two leading spaces pad the formatted praise text.
		holder.praiseText.setText("  "+context.getString(R.string.haoping_percent, talent.getHaoping()));
		// The sale count is wrapped in a font tag before formatting, and the result is parsed by
		// Html.fromHtml so only the number is coloured.
		holder.totalSaleText.setText(Html.fromHtml(context.getString(R.string.shop_total_success, "<font color='#f74d4d'>"+talent
				.getTotalsale()+"</font>")));
		holder.moneyTotal.setText(talent.getMoneytotal());

		// Each click listener is replaced on every bind so it reports the row's current position;
		// with no listener set, a press does nothing.
		holder.chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(actionListener != null){
					actionListener.onTalentAction(position, 1);
				}
			}
		});

		holder.favButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(actionListener != null){
					actionListener.onTalentAction(position, 3);
				}
			}
		});

		// Only an ImIsShow value of 1 shows the message button and its divider; any other value
		// hides both.
		if(SharedManager.getInstance(context).getImIsShow()==1){
			holder.imButton.setVisibility(View.VISIBLE);
			holder.imDivider.setVisibility(View.VISIBLE);
		}else {
			holder.imButton.setVisibility(View.GONE);
			holder.imDivider.setVisibility(View.GONE);
		}

		holder.imButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(actionListener != null){
					actionListener.onTalentAction(position, 2);
				}
			}
		});
		holder.favButton.setText(talent.is_fav() ? context.getString(R.string.already_fav) : context.getString(R.string.do_fav));
		return view;
	}
	
	class TalentViewHolder{
		private ImageView avatar;
		private ImageView integrityIcon;
		private ImageView chiefIcon;
		private ImageView shijiaIcon;
		private PinRankLinear pinRank;
		private TextView shopName;
		private TextView skillTag;
		private TextView praiseText;
		private TextView totalSaleText;
		private TextView moneyTotal;
		private LinearLayout skillContainer;
		private TextView favButton;
		private TextView imButton;
		private TextView chatButton;
		private View imDivider;
		public TalentViewHolder(View view){
			avatar = (ImageView) view.findViewById(R.id.act_talent_detail_collect_avatar);
			integrityIcon = (ImageView) view.findViewById(R.id.act_talent_detail_collect_integrity);
			chiefIcon = (ImageView) view.findViewById(R.id.sly_chief_icon);
			shijiaIcon = (ImageView) view.findViewById(R.id.iv_shijia);
			pinRank = (PinRankLinear) view.findViewById(R.id.sly_common_listitem_pinRank);
			shopName = (TextView) view.findViewById(R.id.act_talent_detail_collect_shopname);
			skillTag = (TextView) view.findViewById(R.id.act_talent_detail_collect_skill_tag);
			praiseText = (TextView) view.findViewById(R.id.act_talent_detail_collect_percent);
			totalSaleText = (TextView) view.findViewById(R.id.act_talent_detail_collect_totalsuccess);
			moneyTotal = (TextView) view.findViewById(R.id.act_talent_detail_collect_totalmoney);
			skillContainer = (LinearLayout) view.findViewById(R.id.item_talent_skill_tag_container);
			favButton = (TextView) view.findViewById(R.id.item_talent_fav_tag);
			imButton = (TextView) view.findViewById(R.id.item_talent_message_tag);
			chatButton = (TextView) view.findViewById(R.id.act_talent_detail_collect_chat);
			imDivider = view.findViewById(R.id.act_talent_detail_collect_divider);
			// Keeps the holder on the row so recycled views skip the findViewById lookups.
			view.setTag(this);
		}
	}
}
