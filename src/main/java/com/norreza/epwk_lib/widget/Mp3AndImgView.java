/*
 * Shows a list of file addresses as a grid of thumbnails, five per row, with an optional caption
 * under each, and passes taps and long presses to one listener. setData stores the optional names
 * and calls notifyDataSetChanged, which clears the children and rebuilds the grid through setView.
 * setView builds each cell from getImageView and getTextView. Each thumbnail carries two view
 * tags, a kind code and its list index, which onClick and onLongClick read back for the listener.
 * When names are given, the list must hold at least as many entries as the address list.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.WKStringUtil;

import java.util.ArrayList;

/**
 * A vertical LinearLayout whose children are horizontal rows; it acts as the click and long-click
 * handler for its own thumbnails.
 */
public class Mp3AndImgView extends LinearLayout implements View.OnClickListener,View.OnLongClickListener{

    private Context context;
    private OnImageViewClick listener;
    /**
     * The row being filled; setView replaces it at every fifth item and appends the items in
     * between to it.
     */
    private LinearLayout lnLayout = null;
    public static final int ADD = 100;
    /**
     * Kind tag stored for addresses ending in mp3; every other kind of address gets 0.
     */
    public static final int MP3 = 101;
    /**
     * Captions matched to addresses by index; null means cells have no caption.
     */
    private ArrayList<String> filename;
    /**
     * add receives the kind tag (MP3 or 0) and position receives the index of the address in the
     * list given to setData.
     */
    public interface OnImageViewClick{
        void onImageViewClick(View view, int add, int position);
        void onImageViewLongClick(View view, int add, int position);
    }
    /**
     * Chooses an icon by extension in this order: mp3, documents, archives, pictures as judged by
     * WKStringUtil.isPic, then a generic icon. The document and picture branches return early, and
     * the picture branch never registers a long-click listener.
     */
    private ImageView  getImageView(final String  url, int position){
        ImageView sticker = new ImageView(context);
        sticker.setScaleType(ImageView.ScaleType.CENTER_CROP);
        sticker.setOnClickListener(this);
        // The checks are case-sensitive, so "a.MP3" or "b.PDF" fall through to later branches.
        if(url.endsWith("mp3")){
            sticker.setTag(R.id.tag_first,MP3);
            sticker.setTag(R.id.tag_second,position);
            sticker.setImageResource(R.mipmap.playing);
        }else {
            if(url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".xls")
               || url.endsWith(".ppt") || url.endsWith(".wps") || url.endsWith(".txt")
               || url.endsWith(".xlsx") || url.endsWith(".pptx") || url.endsWith(".pdf")
               ) {
                sticker.setOnLongClickListener(this);
                sticker.setTag(R.id.tag_first,0);
                sticker.setTag(R.id.tag_second,position);
                sticker.setBackgroundResource(R.mipmap.doc);
                return sticker;
            }else if(url.endsWith(".rar") || url.endsWith(".7z") || url.endsWith(".zip")){
                sticker.setTag(R.id.tag_first,0);
                sticker.setTag(R.id.tag_second,position);
                sticker.setBackgroundResource(R.mipmap.rar);
            }else if (WKStringUtil.isPic(url)) {
                sticker.setTag(R.id.tag_first,0);
                sticker.setTag(R.id.tag_second,position);
                // Pictures return here without reaching the long-click setup at the end, so they
                // respond only to taps.
                GlideImageLoad.loadRoundImage(context, url, sticker);
                return sticker;
            }else {
                sticker.setTag(R.id.tag_first,0);
                sticker.setTag(R.id.tag_second,position);
                sticker.setBackgroundResource(R.mipmap.other);
            }
        }

        // Reached only by the mp3, archive and generic kinds.
        sticker.setOnLongClickListener(this);
        return sticker;
    }
    /**
     * The caption stays on one line, ends in an ellipsis at the cell width, and has 9 raw pixels
     * of left padding.
     */
    private TextView getTextView(String filename, int textViewWidth){
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(filename);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxWidth(textViewWidth);
        textView.setPadding(9, 0, 0, 0);
        return textView;
    }

    public Mp3AndImgView(Context context) {
        super(context);
        init(context);
    }

    public Mp3AndImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Mp3AndImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        this.context = context;
        // Vertical so that the rows stack one under another.
        setOrientation(VERTICAL);
    }
    private void setView(ArrayList<String> outAddressList) {

        try {

            removeAllViews();
            LinearLayout.LayoutParams ll_mParams_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            LinearLayout ll_layout;
            int addressSize = outAddressList.size();
            int screenWidth = DeviceUtil.getScreenWidth(context);
            int imageView_width;
            int textViewWidth;
            // Five cells share the screen width minus 80dp. For example, a 1080px screen at
            // density 3 gives (1080 − 240) / 5 = 168px square thumbnails, each with a 5dp margin.
            imageView_width=(screenWidth- DensityUtil.dp2px(context, 80)) / 5;
            textViewWidth=(screenWidth- DensityUtil.dp2px(context, 80)) / 5;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageView_width, imageView_width);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = DensityUtil.dp2px(context, 5);
            params.rightMargin = DensityUtil.dp2px(context, 5);
            params.bottomMargin = DensityUtil.dp2px(context, 5);
            params.leftMargin = DensityUtil.dp2px(context, 5);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(textViewWidth, LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER_HORIZONTAL;
            textParams.topMargin = DensityUtil.dp2px(context, 5);
            textParams.rightMargin = DensityUtil.dp2px(context, 5);
            textParams.bottomMargin = DensityUtil.dp2px(context, 5);
            textParams.leftMargin = DensityUtil.dp2px(context, 5);

            for (int i = 0; i < addressSize; i++) {
                ll_layout = new LinearLayout(context);
                // start a new row every 5 items
                if ((i) % 5 == 0) {
                    lnLayout = new LinearLayout(context);
                    lnLayout.setOrientation(LinearLayout.HORIZONTAL);
                    ll_layout.setOrientation(LinearLayout.VERTICAL);
                    ImageView resourceView = getImageView(outAddressList.get(i), i);
                    ll_layout.addView(resourceView, params);
                    if(filename != null){
                        TextView textView = getTextView(filename.get(i), textViewWidth);
                        ll_layout.addView(textView, textParams);
                    }
                    lnLayout.addView(ll_layout, ll_mParams_p);
                    // A row is attached to this view only once, at its first item; later cells go
                    // into it after it is attached.
                    addView(lnLayout, ll_mParams_p);
                } else {
                    ll_layout.setOrientation(LinearLayout.VERTICAL);
                    ImageView resourceView = getImageView(outAddressList.get(i), i);
                    ll_layout.addView(resourceView, params);
                    if(filename != null){
                        TextView textView = getTextView(filename.get(i), textViewWidth);
                        ll_layout.addView(textView, textParams);
                    }
                    lnLayout.addView(ll_layout, ll_mParams_p);
                }
            }

        } catch (Exception e) {

            // An exception during the build, such as a missing caption index, is printed. The grid
            // keeps the cells added so far.
            e.printStackTrace();

        }

    }
    /**
     * Null data leaves the view empty.
     */
    public void notifyDataSetChanged(ArrayList<String> data) {
        removeAllViews();
        if (data != null) {
            ArrayList<String> addressData  = data;
            setView(addressData);
        }
    }
    @Override
    public void onClick(View v) {
        if(listener != null){
            // Every branch of getImageView sets both tags, so these casts find Integer values.
            listener.onImageViewClick(v, (Integer)v.getTag(R.id.tag_first), (Integer)v.getTag(R.id.tag_second));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(listener!= null){
            listener.onImageViewLongClick(v, (Integer)v.getTag(R.id.tag_first), (Integer)v.getTag(R.id.tag_second));
            // Returning true consumes the long press. With no listener, false lets normal handling
            // continue.
            return true;
        }
        return false;
    }


    /**
     * Names from an earlier two-argument call stay in place and are still used as captions.
     */
    public void setData(ArrayList<String> data) {
        notifyDataSetChanged(data);
    }

    public void setData(ArrayList<String> data, ArrayList<String> name) {
        // The names are stored before the rebuild because setView reads them.
        this.filename = name;
        notifyDataSetChanged(data);
    }
    public void setListener(OnImageViewClick listener) {
        this.listener = listener;
    }
}
