/*
 * Backs a list of favorited service listings. The screen fills it with setFavorites or
 * addFavorites, and getView binds each FavoriteFwData into a recycled row. Button taps reach a
 * single FavoriteActionListener as a position plus an action code. The adapter keeps its own
 * ArrayList and copies in the entries it is given, so later changes to a caller's list do not
 * affect it. Each mutator calls notifyDataSetChanged, so local favorite changes made with
 * toggleFavorite or setFavoriteState show on the next redraw.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.FavoriteFwData;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter {
    /**
     * Used to resolve string resources, as the image loader's context and to reach the shared
     * settings.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Never null: it is created empty in the constructor and is afterwards only cleared or
     * appended to, so getCount works before any data arrives.
     */
    private ArrayList<FavoriteFwData> favorites;
    /**
     * May stay null; each click handler checks it before calling, so taps are ignored until a
     * listener is set.
     */
    private FavoriteActionListener listener;


    public FavoriteAdapter(Activity act) {
        this.activity = act;
        this.inflater = LayoutInflater.from(act);
        this.favorites = new ArrayList<>();
    }


    /**
     * A negative position such as -1 yields null, but a position at or past getCount still throws
     * IndexOutOfBoundsException.
     */
    public FavoriteFwData getFavorite(int position) {
        if (position < 0) {
            return null;
        }
        return favorites.get(position);
    }


    /**
     * Only the exact string "1" marks the item as favorited; any other value clears the flag, and
     * a null state also clears it because "1".equals handles null.
     */
    public void setFavoriteState(int position, String state) {
        favorites.get(position).setIs_fav("1".equals(state));
        notifyDataSetChanged();
    }

    public void setListener(FavoriteActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given entries onto the end of the adapter's list; an empty list still triggers a
     * redraw.
     */
    public void addFavorites(ArrayList<FavoriteFwData> favorites) {
        this.favorites.addAll(favorites);
        notifyDataSetChanged();
    }

    /**
     * Flips the flag in place; an out-of-range pos throws before the redraw is requested.
     */
    public void toggleFavorite(int pos) {
        favorites.get(pos).setIs_fav(!favorites.get(pos).is_fav());
        notifyDataSetChanged();
    }

    /**
     * Clears first and then reuses addFavorites, so the copy and redraw happen in one place.
     */
    public void setFavorites(ArrayList<FavoriteFwData> favorites) {
        this.favorites.clear();
        addFavorites(favorites);
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every row, so callers reach the data through getFavorite.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;
        if (convertView == null) {
            // The holder's constructor stores itself as the view's tag, which the recycle branch
            // below depends on.
            convertView = inflater.inflate(R.layout.item_favorite, null);
            holder = new FavoriteViewHolder(convertView);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }

        FavoriteFwData favoriteFwData = favorites.get(position);

        holder.title.setText(favoriteFwData.getTitle());
        // The sale count is wrapped in a font tag, inserted into a formatted string resource and
        // parsed by Html.fromHtml, so only the number is coloured.
        holder.saleNum.setText(Html.fromHtml(activity.getString(R.string.search_result_number, "<font color=\"#323232\">" +
                favoriteFwData.getSale_num_new() + "</font>")));

        // Exactly one price view shows. The value 1 shows the mobile price block and hides the
        // plain price; any other value does the reverse. Both visibilities are set in each branch
        // because recycled rows may carry the other state.
        if (favoriteFwData.getIs_phone_price() == 1) {
            holder.phonePriceLayout.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.GONE);
            holder.mobilePriceText.setText(favoriteFwData.getMobile_price() + " / " + favoriteFwData.getMobile_price_unit());
        } else {
            holder.phonePriceLayout.setVisibility(View.GONE);
            holder.price.setVisibility(View.VISIBLE);

            holder.price.setText(favoriteFwData.getPrice() + " / " + favoriteFwData.getUnite_price());
        }

        // If any of the four price fields equals one particular string resource, both price texts
        // are replaced by that same text, whichever one is visible. Each getter must return
        // non-null, because equals is called on it.
        if (favoriteFwData.getUnite_price().equals(activity.getString(R.string.favorite_adapter_string_9974))
                || favoriteFwData.getMobile_price_unit().equals(activity.getString(R.string.favorite_adapter_string_9974))
                || favoriteFwData.getPrice().equals(activity.getString(R.string.favorite_adapter_string_9974))
                || favoriteFwData.getMobile_price().equals(activity.getString(R.string.favorite_adapter_string_9974))) {
            holder.price.setText(activity.getString(R.string.favorite_adapter_string_9974));
            holder.mobilePriceText.setText(activity.getString(R.string.favorite_adapter_string_9974));
        }

        // The label follows the local favorite flag, so the flag setters above change it on the
        // next redraw.
        holder.favoriteButton.setText(favoriteFwData.is_fav() ? activity.getString(R.string.favorite_adapter_string_9744) : activity.getString(R.string.favorite_adapter_string_9740));
        // Loads the picture with rounded corners, passing 5 as the corner value.
        GlideImageLoad.loadRoundImage(activity, favoriteFwData.getPicUrl(), holder.picture, 5);
        // Each badge shows only when its field is exactly "1"; these getters must not return null.
        holder.originalIcon.setVisibility(favoriteFwData.getOriginal().equals("1") ? View.VISIBLE : View.GONE);
        holder.carryOutIcon.setVisibility(favoriteFwData.getCarry_out().equals("1") ? View.VISIBLE : View.GONE);
        holder.afterSalesIcon.setVisibility(favoriteFwData.getAftermarket().equals("1") ? View.VISIBLE : View.GONE);
        holder.serviceCity.setText(favoriteFwData.getService_city());
        // Listeners are rebuilt on every bind so that the captured position matches the row this
        // recycled view now shows. The codes are 1 contact, 2 chat, 3 call and 4 favorite.
        holder.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteAction(position, 1);
                }
            }
        });
        // Read from the shared settings on each bind. The value 1 shows the chat button and its
        // indicator, and anything else hides both.
        if (SharedManager.getInstance(activity).getImIsShow() == 1) {
            holder.chatButton.setVisibility(View.VISIBLE);
            holder.imIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.chatButton.setVisibility(View.GONE);
            holder.imIndicator.setVisibility(View.GONE);
        }
        holder.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteAction(position, 2);
                }
            }
        });
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteAction(position, 3);
                }
            }
        });

        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteAction(position, 4);
                }
            }
        });

        return convertView;
    }

    /**
     * Looks up the row's child views once per inflated row and registers itself as the view's tag
     * for reuse.
     */
    private class FavoriteViewHolder {
        private TextView title, price, saleNum, favoriteButton, serviceCity, contactButton, callButton,
                chatButton, mobilePriceText;
        private ImageView picture, originalIcon, carryOutIcon, afterSalesIcon;
        private View imIndicator, phonePriceLayout;

        private FavoriteViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.fav_title);
            price = (TextView) view.findViewById(R.id.fav_price);
            saleNum = (TextView) view.findViewById(R.id.fav_salenum);
            picture = (ImageView) view.findViewById(R.id.fav_picture);
            originalIcon = (ImageView) view.findViewById(R.id.fav_oc);
            carryOutIcon = (ImageView) view.findViewById(R.id.fav_sp);
            afterSalesIcon = (ImageView) view.findViewById(R.id.fav_as);
            serviceCity = (TextView) view.findViewById(R.id.fav_servicecity);
            contactButton = (TextView) view.findViewById(R.id.fav_contact);
            chatButton = (TextView) view.findViewById(R.id.lx_btn);
            callButton = (TextView) view.findViewById(R.id.favorite_call_button);
            favoriteButton = (TextView) view.findViewById(R.id.favorite_favorite_button);
            phonePriceLayout = view.findViewById(R.id.fl_service);
            mobilePriceText = (TextView) view.findViewById(R.id.favorite_mobile_price_text);
            imIndicator = view.findViewById(R.id.favorite_im_indicator);
            view.setTag(this);

        }
    }

    /**
     * Receives the row position and one of the action codes set in getView: 1 contact, 2 chat, 3
     * call or 4 the favorite button.
     */
    public interface FavoriteActionListener {
        void onFavoriteAction(int pos, int action);
    }

}
