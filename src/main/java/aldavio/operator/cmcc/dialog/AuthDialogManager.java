/*
 * Keeps at most one AuthDialog at a time behind a singleton. showDialog creates and shows a dialog
 * when none is held and otherwise closes the held one. The dismiss listener given to each dialog
 * clears the held dialog, views and config and resets UiState, which lets the next showDialog
 * build a new dialog.
 */
package aldavio.operator.cmcc.dialog;

import android.content.Context;
import android.view.View;

import aldavio.AuthViewConfig;
import aldavio.common.callback.ResultCallback;
import sdk.verify.core.UiState;
import aldavio.model.LoginResult;

import java.util.List;

public class AuthDialogManager {
    
    private static volatile AuthDialogManager instance;
    
    private AuthDialog dialog;
    private List<View> views;
    private AuthViewConfig callback;
    
    /**
     * Shared by every dialog this manager creates. If dialog were not cleared here, showDialog
     * would keep calling closePage on a finished instance.
     */
    private DismissListener dismissListener = new DismissListener() {
        @Override
        public void onDismiss() {
            dialog = null;
            views = null;
            callback = null;
            UiState.getInstance().reset();
        }
    };
    
    private AuthDialogManager() {
    
    }
    
    public static AuthDialogManager getInstance() {
        if (instance == null) {
            synchronized (AuthDialogManager.class) {
                if (instance == null) {
                    instance = new AuthDialogManager();
                }
            }
        }
        return instance;
    }
    
    public void dismissDialog() {
        if (dialog != null) {
            dialog.closePage();
        }
    }
    
    public void showDialog(Context ctx,
                           int type, boolean withProtocol,
                           boolean hideProtocolDialog,
                           ResultCallback<LoginResult> result) {
        // The dialog is shown with a null second argument, and hideDialog and dismissDialog act
        // only while one is held.
        if (dialog == null) {
            dialog = new AuthDialog(type, withProtocol, hideProtocolDialog, result, dismissListener);
            dialog.show(ctx, null);
        } else {
            // A call made while a dialog is held closes it instead of opening another.
            dialog.closePage();
        }
    }
    
    public void hideDialog() {
        if (dialog != null) {
            dialog.hidePage();
        }
    }
    
    public interface DismissListener {
        void onDismiss();
    }
}
