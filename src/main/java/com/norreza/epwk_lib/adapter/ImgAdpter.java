package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.SquareWidthImageView;

import java.util.ArrayList;

/**
 * Feeds a LinearGrid with square image cells. Entries of type 1 load a picture, from the thumbnail
 * or full URL depending on setShowThumb. Every other type shows a fixed voice icon. The last
 * non-picture cell bound is remembered, so setRedioImageResource can swap its icon later. setDatas
 * copies the list and asks the grid to redraw.
 */
public class ImgAdpter implements LinearGrid.GridAdapter {
    private Context context;
    private ArrayList<PhotoWallModel> imgUrls;

    /**
     * Read only in getView, so a change affects cells bound afterwards, for example after the next
     * setDatas.
     */
    private boolean bShowThumb;
    private SquareWidthImageView redioImage;
    private LinearGrid linG;
    private LayoutInflater inflater;

    public ImgAdpter(Context context, LinearGrid linG) {
        this.context = context;
        this.linG = linG;
        imgUrls = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        if (imgUrls == null) {
            return 0;
        }
        return imgUrls.size();
    }

    public PhotoWallModel getData(int index) {
        return imgUrls.get(index);
    }

    public ArrayList<PhotoWallModel> getDatas() {
        // Returns the internal list, not a copy; edits made through it show only after
        // notifyDataSetChanged.
        return imgUrls;
    }

    public View getView(int position, View convertView) {
        SquareWidthImageView imgView = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.taskdetail_img_item, null);
        }
        imgView = (SquareWidthImageView) convertView.findViewById(R.id.square_img);
        // Type 1 loads a picture; any other type shows the voice icon.
        if (imgUrls.get(position).getType() == 1) {
            if (bShowThumb) {
                GlideImageLoad.loadCenterCropImage(context, imgUrls.get(position).getPhotoThumbUrl(), imgView);
            } else {
                GlideImageLoad.loadCenterCropImage(context, imgUrls.get(position).getPhotoUrl(), imgView);
            }
        } else {
            imgView.setImageResource(R.mipmap.taskdetail_yuyin);
            // Each non-picture cell overwrites this field. With two voice entries, only the one
            // bound last can be changed by setRedioImageResource.
            redioImage = imgView;
        }

        return convertView;
    }

    public void setDatas(ArrayList<PhotoWallModel> datas) {
        imgUrls.clear();
        imgUrls.addAll(datas);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        linG.notifyDataSetChanged(0);
    }

    public void setShowThumb(boolean bShowThumb) {
        this.bShowThumb = bShowThumb;
    }

    public void setRedioImageResource(int resId) {
        // Stays null until a non-picture cell has been bound, and the call does nothing until
        // then.
        if (redioImage != null) {
            redioImage.setImageResource(resId);
        }
    }
}
