// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel),
// not served by Maven Central. The conversation screen's state: whether messages are being picked (edit mode);
// this stand-in has no picking, so edit mode stays off.
package io.rong.imkit.conversation.messgelist.viewmodel;

import androidx.lifecycle.ViewModel;

public class MessageViewModel extends ViewModel {
    private boolean editMode;

    /**
     * True when the back press belongs to the message list (edit mode is on).
     */
    public boolean onBackPressed() {
        return editMode;
    }

    public void quitEditMode() {
        editMode = false;
    }
}
