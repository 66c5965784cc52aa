/*
 * Binds service search results to list rows, one SearchServiceItem per row. Callers fill the
 * backing list with setItems or addItems, and each of these triggers a refresh. getView then
 * reuses or inflates a row, gets its ServiceViewHolder from the view tag, and fills it from the
 * item, the read-history table and the shared IM setting. Row taps, favourite taps and chat taps
 * go to the ServiceItemListener along with the row position and item. After a favourite changes,
 * the caller writes the new state back through updateFavor so the label is redrawn.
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
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.model.SearchServiceItem;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.ServiceReadTable;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

public class SearchSerivceListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SearchServiceItem> items;
    private ServiceItemListener listener;
    /**
     * Only the value 1 makes getView show the manage layout on the rows; any other value,
     * including the default 0, keeps it hidden.
     */
    private int listType;
    /**
     * When true, each bind recolours the title according to whether the service id is in the read
     * table; when false, getView never touches the title colour.
     */
    private boolean highlightRead = false;
    private int clickedPosition;
    /**
     * Chooses getPriceTextSearch over getPriceText for whichever price view is shown.
     */
    private boolean searchMode = false;

    /**
     * Defaults to no read highlighting and the non-search price text.
     */
    public SearchSerivceListAdapter(Context context) {
        this(context, false, false);
    }

    public SearchSerivceListAdapter(Context context, boolean highlightRead, boolean search) {
        this.context = context;
        this.highlightRead = highlightRead;
        this.searchMode = search;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        TaskDetailTable taskDetailTable = new TaskDetailTable(context);
    }


    public interface ServiceItemListener {
        void onItemClick2(int position, SearchServiceItem item);

        void onFavorClick(int position, SearchServiceItem item);

        void onImClick(int position, SearchServiceItem item);
    }

    /**
     * The position must lie in 0..getCount()-1, otherwise the ArrayList lookup throws
     * IndexOutOfBoundsException.
     */
    public String getServiceId(int position) {
        return items.get(position).getService_id();
    }

    /**
     * Changes only the in-memory item and refreshes; the value "1" makes the next bind show the
     * favourited label, and anything else shows the plain favourite label.
     */
    public void updateFavor(int position, String value) {
        items.get(position).setIsFavor(value);
        notifyDataSetChanged();
    }

    public void setItemListener(ServiceItemListener listener) {
        this.listener = listener;
    }

    /**
     * Appends after the existing rows and keeps their positions, so it suits loading further
     * pages.
     */
    public void addItems(ArrayList<SearchServiceItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListType(int type) {
        this.listType = type;
    }


    /**
     * Clearing first and then delegating to addItems replaces the contents with a single refresh.
     */
    public void setItems(ArrayList<SearchServiceItem> items) {
        this.items.clear();
        addItems(items);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            // A freshly inflated row gets its holder here; the holder's constructor stores itself
            // as the row tag, and the else branch relies on that when the row is recycled.
            convertView = inflater.inflate(R.layout.item_list_service, null);
            holder = new ServiceViewHolder(convertView);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }

        final SearchServiceItem item = items.get(position);
        GlideImageLoad.loadRoundImage(context, item.getPicUrl(), holder.picView, 5);

        if (!TextUtil.isEmpty(item.getIndus())) {
            holder.industryText.setVisibility(View.VISIBLE);
            holder.industryText.setText(item.getIndus());
        } else {
            holder.industryText.setVisibility(View.GONE);
        }

        holder.titleText.setText(item.getTitle());

        // The number is wrapped in a font tag, substituted into the formatted string resource and
        // then parsed by Html.fromHtml, so only the number takes that colour.
        String numberHtml = "<font color=\"#323232\">" + item.getNumber() + "</font>";
        holder.numberText.setText(Html.fromHtml(context.getString(R.string.main_service_condition, numberHtml)));

        // A value of 1 shows the phone-price layout and hides the plain price, and 0 does the
        // reverse. Any other value leaves both views as the recycled row had them.
        if (item.getIs_phone_price() == 1) {
            holder.phonePriceLayout.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.GONE);
            if (searchMode) {
                holder.phonePriceText.setText(item.getPriceTextSearch(context));
            } else {
                holder.phonePriceText.setText(item.getPriceText(context));
            }
        }
        if (item.getIs_phone_price() == 0) {
            holder.phonePriceLayout.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.VISIBLE);
            if (searchMode) {
                holder.priceText.setText(item.getPriceTextSearch(context));
            } else {
                holder.priceText.setText(item.getPriceText(context));
            }
        }

        // Each badge shows only for the exact string "1"; null or any other value hides it.
        if ("1".equals(item.getOriginal())) {
            holder.originalIcon.setVisibility(View.VISIBLE);
        } else {
            holder.originalIcon.setVisibility(View.GONE);
        }
        if ("1".equals(item.getCarry_out())) {
            holder.carryOutIcon.setVisibility(View.VISIBLE);
        } else {
            holder.carryOutIcon.setVisibility(View.GONE);
        }
        if ("1".equals(item.getAftermarket())) {
            holder.aftermarketIcon.setVisibility(View.VISIBLE);
        } else {
            holder.aftermarketIcon.setVisibility(View.GONE);
        }

        // getService_city must not return null, because isEmpty is called on it directly; an empty
        // city hides both the icon and the text.
        if (item.getService_city().isEmpty()) {
            holder.cityIcon.setVisibility(View.GONE);
            holder.cityText.setVisibility(View.GONE);
        } else {
            holder.cityIcon.setVisibility(View.VISIBLE);
            holder.cityText.setVisibility(View.VISIBLE);
            holder.cityText.setText(item.getService_city());
        }

        // The layout is hidden before the check, so only listType 1 shows it.
        holder.manageLayout.setVisibility(View.GONE);
        if (listType == 1) {
            holder.manageLayout.setVisibility(View.VISIBLE);
        }

        String isFavor = item.getIsFavor();
        if ("1".equals(isFavor)) {
            holder.favorText.setText("已收藏");
        } else {
            holder.favorText.setText("收藏");
        }

        // A read-table lookup runs on each bind; a hit colours the title with cg_8, and a miss
        // restores the normal title colour.
        if (highlightRead) {
            if (ServiceReadTable.getInstance(context).selectService(item.getService_id())) {
                holder.titleText.setTextColor(context.getResources().getColorStateList(R.color.cg_8));
            } else {
                holder.titleText.setTextColor(context.getResources().getColorStateList(R.color.home_item_title_color));
            }
        }

        // The setting is read from SharedManager on every bind, so a change appears on the next
        // refresh without rebuilding the adapter.
        int imIsShow = SharedManager.getInstance(context).getImIsShow();
        if (imIsShow == 1) {
            holder.imButton.setVisibility(View.VISIBLE);
            holder.imDivider.setVisibility(View.VISIBLE);
        } else {
            holder.imButton.setVisibility(View.GONE);
            holder.imDivider.setVisibility(View.GONE);
        }
        // The listeners are replaced on every bind, so a recycled row reports its current position
        // and item rather than those it was first bound to. A null listener makes taps do nothing.
        holder.imButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImClick(position, item);
                }
            }
        });
        holder.favorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavorClick(position, item);
                }
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Recorded only when a listener is set.
                    clickedPosition = position;
                    listener.onItemClick2(position, item);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches child views of item_list_service, looked up once per inflated row, so rebinding
     * avoids findViewById.
     */
    class ServiceViewHolder {
        private TextView cityText;
        private TextView titleText;
        private TextView priceText, phonePriceText;
        private TextView numberText;
        private ImageView picView;
        private ImageView originalIcon, carryOutIcon, aftermarketIcon, cityIcon;
        private FrameLayout phonePriceLayout;
        private TextView industryText;
        private TextView imButton, itemLayout, favorText;
        private ImageView badgeIcon, levelIcon;
        private View manageLayout;
        private View imDivider;

        public ServiceViewHolder(View view) {
            cityText = (TextView) view.findViewById(R.id.service_city_text);
            titleText = (TextView) view.findViewById(R.id.service_title_text);
            priceText = (TextView) view.findViewById(R.id.service_price_text);
            phonePriceText = (TextView) view.findViewById(R.id.service_phone_price_text);
            numberText = (TextView) view.findViewById(R.id.order_condition_text);
            picView = (ImageView) view.findViewById(R.id.service_list_icon);
            originalIcon = (ImageView) view.findViewById(R.id.original_icon);
            carryOutIcon = (ImageView) view.findViewById(R.id.carry_out_icon);
            aftermarketIcon = (ImageView) view.findViewById(R.id.aftermarket_icon);
            cityIcon = (ImageView) view.findViewById(R.id.service_city_icon);
            phonePriceLayout = (FrameLayout) view.findViewById(R.id.phone_price_layout);
            industryText = (TextView) view.findViewById(R.id.service_indus_text);
            imButton = (TextView) view.findViewById(R.id.chat_text);
            itemLayout = (TextView) view.findViewById(R.id.item_layout);
            favorText = (TextView) view.findViewById(R.id.favor_text);
            badgeIcon = (ImageView) view.findViewById(R.id.badge_iv);
            levelIcon = (ImageView) view.findViewById(R.id.badge_level_iv);
            manageLayout = view.findViewById(R.id.manage_layout);
            imDivider = view.findViewById(R.id.im_divider);
            view.setTag(this);
        }
    }
}
