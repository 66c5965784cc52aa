package com.norreza.employer.android.dialog;

import android.content.Context;

/**
 * Explains why a permission is needed before it is asked for, with "cancel" and "去授权". Cancel
 * closes the dialog; confirm only calls the listener with the dialog's text (the listener asks for
 * the permission and closes the dialog).
 */
public class PermissionDialog extends CommonDialog2 {

    public PermissionDialog(Context context, String content) {
        super(context, content, "去授权");
    }
}
