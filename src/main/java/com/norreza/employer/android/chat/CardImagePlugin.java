/*
 * Chat-panel image plugin that keeps all of the library ImagePlugin's behaviour and only swaps in
 * the app's own icon drawable.
 */
package com.norreza.employer.android.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.norreza.employer.android.R;

import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;

public class CardImagePlugin extends ImagePlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.card_img_select);
    }
}
