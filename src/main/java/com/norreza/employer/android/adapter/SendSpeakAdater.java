/*
 * Lists recorded voice messages as chat bubbles and plays them back one at a time. Each
 * SendSpeakData row carries its own play flag and sent flag. togglePlay sets the play flags and
 * drives a shared MediaPlayUtil, whose completion callback runs stopPlayback to clear them, and
 * every flag change ends with a refresh so getView redraws the play icon. Send results come back
 * through markSent or markUnsent, and taps, long presses and retry taps on the fail icon go to
 * three listener interfaces by position.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.model.SendSpeakData;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendSpeakAdater extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SendSpeakData> items;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private RetryListener retryListener;
    /**
     * Half the window width in pixels; no bubble grows wider than this.
     */
    private int halfWidth;
    /**
     * 90 dp converted to pixels; this is the width of clips shorter than 8 and the base width for
     * longer ones.
     */
    private int minBubbleWidth;
    /**
     * Created on the first togglePlay that starts playback and null until then.
     */
    private MediaPlayUtil mediaPlayer;
    /**
     * The last position passed to togglePlay, and -1 before any toggle.
     */
    private int playingPosition = -1;

    public SendSpeakAdater(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // The context must be an Activity, because the window width is read through this cast.
        halfWidth = DeviceUtil.getWindowWidth((Activity) context) / 2;
        minBubbleWidth = DensityUtil.dp2px(context, 90);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position, View view);
    }

    public interface RetryListener {
        void onRetry(int position);
    }

    /**
     * Also serves as the player's completion callback, so it runs when a clip ends as well as when
     * a caller stops playback.
     */
    public void stopPlayback() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isPlay = false;
        }
        // Before the first togglePlay the player is null; the exception from calling it is caught,
        // so the flags are still cleared and the list redrawn.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.playStop();
            }
        }catch (Exception e){}

        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        this.items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Sets the sent flag, which hides the fail icon, and stores the file id and text returned for
     * the send; that text becomes the bubble's content line.
     */
    public void markSent(int position,String fileid,String content){
        items.get(position).isSendSuss = true;
        items.get(position).setFile_id(fileid);
        items.get(position).setMp3Data(content);
        notifyDataSetChanged();
    }
    /**
     * Passing false for isRefresh lets a caller mark several items before doing a single refresh.
     */
    public void markUnsent(int position,boolean isRefresh){
        items.get(position).isSendSuss = false;
        if(isRefresh) {
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void addItem(SendSpeakData data) {
        this.items.add(data);
        notifyDataSetChanged();
    }

    public void addItems(List<SendSpeakData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public String getFileId(int position) {
        return items.get(position).getFile_id();
    }

    /**
     * Keeps, in their original order, every sent item and each unsent item whose recording file
     * still exists on disk; unsent items whose file is gone are dropped. The field then points at
     * the new list.
     */
    public void removeUnsentItems() {
        List<SendSpeakData> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isSendSuss) {
                if(new File(items.get(i).getMp3Name()).exists()){
                    list.add(items.get(i));
                }
            } else {
                list.add(items.get(i));
            }
        }
        items.clear();
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Inserts before the current items and keeps their order, so older messages can load above;
     * the positions of existing items shift by the inserted count.
     */
    public void prependItems(List<SendSpeakData> items) {
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    public SendSpeakData getSpeakData(int position) {
        return items.get(position);
    }

    public void setItems(List<SendSpeakData> items) {
        this.items.clear();
        addItems(items);
    }

    /**
     * Tapping an idle item clears all other flags and starts it. Tapping the playing item stops
     * it. The player is created once; its completion callback clears every play flag when
     * playback ends.
     */
    public void togglePlay(int position) {
        // Recorded before the branch, because both branches use it as the toggled index.
        playingPosition = position;
        if (!items.get(position).isPlay) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isPlay = false;
            }
            items.get(playingPosition).isPlay = true;
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayUtil.getInstance(context);
                mediaPlayer.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                    @Override
                    public void playOver(MediaPlayer mp) {
                        stopPlayback();
                    }
                });
            }
            // When playMedia reports failure, the flag is cleared again and a toast is shown, so
            // the icon does not animate for a clip that never started.
            if (!mediaPlayer.playMedia(items.get(playingPosition).getMp3Name())) {
                items.get(playingPosition).isPlay = false;
                WKToast.show(context, context.getString(R.string.view_rcord_error));
            }

        } else {
            if(mediaPlayer!=null) {
                mediaPlayer.playStop();
            }
            items.get(playingPosition).isPlay = false;

        }
        notifyDataSetChanged();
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
        SpeakViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_chat_speak, null);
            holder = new SpeakViewHolder(convertView);
        } else {
            holder = (SpeakViewHolder) convertView.getTag();
        }

        SendSpeakData data = items.get(position);
        // getMp3Data must not return null; an empty value hides the content line.
        if (data.getMp3Data().equals("")) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(data.getMp3Data());
        }
        holder.timeText.setText(data.getMp3Time() + context.getString(R.string.service_detail_adate_ts));

        ViewGroup.LayoutParams layoutParams = holder.bubbleLayout.getLayoutParams();
        // The bubble grows above minBubbleWidth by halfWidth / 40 (integer division) per unit of
        // mp3Time and is capped at halfWidth. With halfWidth 540 and minBubbleWidth 270, time 5
        // gives 270 because it is under 8, time 10 gives 270 + 13 * 10 = 400, and time 30 gives
        // 660, which is capped to 540.
        int contentWidth = minBubbleWidth + (halfWidth / 40) * data.getMp3Time();
        if (data.getMp3Time() < 8) {
            contentWidth = minBubbleWidth;
            layoutParams.width = contentWidth;
        } else if (contentWidth >= halfWidth) {
            layoutParams.width = halfWidth;
        } else {
            layoutParams.width = contentWidth;
        }

        // The playing drawable is cast to Animatable and started, so ic_speak_playing must be an
        // animatable drawable.
        if (data.isPlay) {
            holder.playIcon.setImageResource(R.drawable.ic_speak_playing);
            Drawable drawable = holder.playIcon.getDrawable();
            ((Animatable) drawable).start();
        } else {
            holder.playIcon.setImageResource(R.mipmap.ic_speak_right);
        }
        if (data.isSendSuss) {
            holder.failIcon.setVisibility(View.GONE);
        } else {
            holder.failIcon.setVisibility(View.VISIBLE);
        }
        // The position is stored as the view tag and read back in the handlers, so a recycled
        // bubble reports the row it was last bound to. The click and long-click listeners must be
        // set before rows can be tapped, because they are called without a null check.
        holder.bubbleLayout.setTag(position);
        holder.bubbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout layout = (FrameLayout) v;
                itemClickListener.onItemClick((Integer) layout.getTag());
            }
        });

        holder.bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FrameLayout layout = (FrameLayout) v;
                itemLongClickListener.onItemLongClick((Integer) layout.getTag(),v);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        // Retry uses the same tag scheme; retryListener must be set before the icon of a failed
        // row is tapped.
        holder.failIcon.setTag(position);
        holder.failIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) v;
                int position = (int) imageView.getTag();
                retryListener.onRetry(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of item_list_chat_speak and is stored as the row tag for reuse.
     */
    class SpeakViewHolder {
        private TextView timeText;
        private TextView contentText;
        private FrameLayout bubbleLayout;
        private ImageView failIcon;
        private ImageView playIcon;


        public SpeakViewHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.chat_speak_time_text);
            contentText = (TextView) view.findViewById(R.id.chat_speak_content_text);
            bubbleLayout = (FrameLayout) view.findViewById(R.id.chat_speak_layout);
            failIcon = (ImageView) view.findViewById(R.id.right_fail_icon);
            playIcon = (ImageView) view.findViewById(R.id.right_play_icon);
            view.setTag(this);
        }
    }

}
