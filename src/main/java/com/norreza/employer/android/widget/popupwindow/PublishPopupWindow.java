/*
 * Bottom popup that inflates the publish layout, keeps its two publish-option layouts and closes
 * when the close icon is tapped.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.employer.android.R;

import razerdp.basepopup.BasePopupWindow;

public final class PublishPopupWindow extends BasePopupWindow {

    private LinearLayout publishLayout;
    private LinearLayout fastPublishLayout;

    public PublishPopupWindow(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView() {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_publish, null);
        ImageView ivPopupPublishClose = contentView.findViewById(R.id.ivPopupPublishClose);
        publishLayout = contentView.findViewById(R.id.llPopupPublish);
        fastPublishLayout = contentView.findViewById(R.id.llPopupFastPublish);
        // The close icon only dismisses; the two publish layouts get no listeners in this class.
        ivPopupPublishClose.setOnClickListener(v -> dismiss());
        // Gravity is set while the content view is being created, so every instance opens anchored
        // to the bottom.
        this.setPopupGravity(Gravity.BOTTOM);
        return contentView;
    }
}
