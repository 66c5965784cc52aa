package com.norreza.employer.android.widget;

import android.content.Context;

/**
 * Centred confirmation dialog: a title, a message that may carry styled (HTML) text, and two
 * buttons. A button with empty text is not shown. Each button calls its listener and then closes
 * the dialog.
 */
public class Custom3Dialog extends Custom2Dialog {

    public Custom3Dialog(Context context) {
        super(context);
    }

    /** Custom2Dialog's builder, used without an icon. */
    public static class Builder extends Custom2Dialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
