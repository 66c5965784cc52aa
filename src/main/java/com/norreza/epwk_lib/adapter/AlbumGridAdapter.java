/*
 * Backs a photo-picker grid over an array of Picture items. Each cell shows a thumbnail, plus a
 * half-transparent mask and a check icon when the picture is selected. Tapping a thumbnail toggles
 * selection and keeps a running count against the limit from setSize. It also writes the flag back
 * into the Picture and reports the path, position, new state and count to the AlbumCheckListener.
 * getView stores the holder, position and path as view tags, and the click handler reads them
 * back. The limit starts at zero, so setSize must run before any tap can select.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.listener.AlbumCheckListener;
import com.norreza.epwk_lib.model.Picture;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;

public class AlbumGridAdapter extends BaseAdapter {

    private final String TAG = "AlbumGridAdapter";
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private Picture[] mImgArray;
    private AlbumCheckListener mAlbumCheckListener;
    /**
     * Maximum number of selected pictures; mNowSize is the current count.
     */
    private int mSize;
    private int mNowSize;
    private long MB = 1024*1024;
    private int imgMaxSize =0;
    public AlbumGridAdapter(Context context, AlbumCheckListener albumCheckListener) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mAlbumCheckListener = albumCheckListener;
    }

    @Override
    public int getCount() {
        if(mImgArray == null) {
            return 0;
        }
        return mImgArray.length;
    }

    @Override
    public Object getItem(int i) {

        // A position past the end returns null instead of throwing.
        if(mImgArray!=null && i<mImgArray.length) {
            return mImgArray[i];
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItemHolder mHolder;
        // Reuses a recycled cell through its holder tag, so findViewById runs only when a new cell
        // is inflated.
        if(convertView == null) {
            mHolder = new AlbumItemHolder();
            convertView = mLayoutInflater.inflate(R.layout.layout_album_all_item,parent,false);
            mHolder.thumbView = (ImageView) convertView.findViewById(R.id.img);
            mHolder.maskView = (ImageView) convertView.findViewById(R.id.zhezhao);
            mHolder.selectedView = (ImageView) convertView.findViewById(R.id.selected_img);
            convertView.setTag(mHolder);
        } else {
            mHolder = (AlbumItemHolder) convertView.getTag();
        }

        if(mImgArray!=null && position<mImgArray.length && mImgArray[position]!=null) {
            if(mImgArray[position].isSelect()) {
                mHolder.maskView.setVisibility(View.VISIBLE);
                mHolder.maskView.setAlpha(0.5f);
                mHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                mHolder.selectedView.setVisibility(View.GONE);
                mHolder.maskView.setVisibility(View.GONE);
            }
            // The thumbnail carries the holder, so a click can reach the sibling mask and check
            // views. The check view carries the position under tag_second and the path under
            // tag_first.
            mHolder.thumbView.setTag(R.id.tag_first, mHolder);
            mHolder.thumbView.setOnClickListener(mOnClickListener);
            mHolder.selectedView.setTag(R.id.tag_second, position);
            mHolder.selectedView.setTag(R.id.tag_first, mImgArray[position].getPath());
            GlideImageLoad.loadCenterCropImage(mContext, mImgArray[position].getPath(), mHolder.thumbView);
        }
        return convertView;
    }


    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only thumbnails get this listener, so the tag is always the holder stored in
            // getView.
            AlbumItemHolder albumItemHolder = (AlbumItemHolder) view.getTag(R.id.tag_first);
            String path = albumItemHolder.selectedView.getTag(R.id.tag_first).toString();
            File file = new File(path);
            // The check icon's visibility, not the Picture flag, decides whether this tap
            // deselects or selects.
            if(albumItemHolder.selectedView.getVisibility() == View.VISIBLE) {
                albumItemHolder.selectedView.setVisibility(View.GONE);
                // The count changes before the listener check, so with no listener only the icon
                // and count change; the mask and Picture flag stay as they were.
                mNowSize--;
                if(mAlbumCheckListener == null) {return;}
                // The position tag is an Integer; toString then parseInt turns a tag of 3 back
                // into index 3.
                mImgArray[Integer.parseInt(albumItemHolder.selectedView.getTag(R.id.tag_second).toString())].setSelect(false);
                albumItemHolder.maskView.setVisibility(View.GONE);

            } else {
                // Example: after setSize(9, 9), a tap on an unselected picture only shows the
                // limit toast and changes nothing.
                if(mNowSize >= mSize) {
                    WKToast.show(mContext,mContext.getString(R.string.fujian_xianzhi));
                    return;
                }
                mNowSize++;

                albumItemHolder.selectedView.setVisibility(View.VISIBLE);
                if(mAlbumCheckListener == null) {return;}
                albumItemHolder.maskView.setVisibility(View.VISIBLE);
                albumItemHolder.maskView.setAlpha(0.5f);
                mImgArray[Integer.parseInt(albumItemHolder.selectedView.getTag(R.id.tag_second).toString())].setSelect(true);
            }


            // The selected state is reported from the mask's visibility. Selecting the third
            // picture at position 5 sends the path, 5, true and 3.
            mAlbumCheckListener.onPhotoSelected(albumItemHolder.selectedView.getTag(R.id.tag_first).toString(),
                    (Integer) albumItemHolder.selectedView.getTag(R.id.tag_second),
                    albumItemHolder.maskView.getVisibility() == View.VISIBLE,
                    mNowSize);
        }
    };


    /**
     * Keeps the caller's array itself, so selection flags set by taps change the caller's Picture
     * objects in place.
     */
    public void setData(Picture[] paths) {
        this.mImgArray = paths;
        notifyDataSetChanged();
    }

    /**
     * nowSize lets the count start from pictures that were already selected, so the limit covers
     * them too.
     */
    public void setSize(int size,int nowSize) {
        mSize = size;
        mNowSize = nowSize;
    }


    public void setImgMaxSize(int imgMaxSize) {
        this.imgMaxSize = imgMaxSize;
    }

    class AlbumItemHolder {
        ImageView thumbView;
        ImageView maskView;
        ImageView selectedView;
    }
}
