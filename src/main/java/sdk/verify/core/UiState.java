/*
 * Process-wide singleton that holds the current verification screen's views, view configs, button
 * listener, anchor view, monitor and reporter, so separate parts of the UI flow can share them.
 * Page and dialog views are always set together with their config. reset drops the UI references
 * but leaves page and ready unchanged.
 */
package sdk.verify.core;

import android.view.View;

import app.auth.TimeoutMonitor;
import app.auth.VerifyFlowTracker;
import sdk.verify.ActionHandlers.ButtonActions;
import sdk.verify.AuthViewConfig;
import sdk.verify.EventReporter;

import java.util.List;

public class UiState {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile UiState instance;
    private View anchorView;
    private AuthViewConfig dialogConfig;
    private List<View> dialogViews;
    private ButtonActions listener;
    private AuthViewConfig pageConfig;
    private List<View> pageViews;
    private boolean ready;
    private TimeoutMonitor page;
    private EventReporter overlay;
    private VerifyFlowTracker tokenState;

    private UiState() {
    }

    public static UiState getInstance() {
        if (instance == null) {
            synchronized (UiState.class) {
                if (instance == null) {
                    instance = new UiState();
                }
            }
        }
        return instance;
    }

    public List<View> getDialogViews() {
        return this.dialogViews;
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    public void setPage(TimeoutMonitor page) {
        this.page = page;
    }

    public void setListener(ButtonActions buttonActions) {
        this.listener = buttonActions;
    }

    public void setOverlay(EventReporter overlay) {
        this.overlay = overlay;
    }

    /**
     * Sets both values in one call. The getters still read them separately.
     */
    public void setDialogViewsAndConfig(List<View> list, AuthViewConfig config) {
        this.dialogViews = list;
        this.dialogConfig = config;
    }

    public TimeoutMonitor getPage() {
        return this.page;
    }

    /**
     * Works like the dialog setter, but for the full page views and config.
     */
    public void setPageViewsAndConfig(List<View> list, AuthViewConfig config) {
        this.pageViews = list;
        this.pageConfig = config;
    }

    public AuthViewConfig getPageConfig() {
        return this.pageConfig;
    }

    public EventReporter getOverlay() {
        return this.overlay;
    }

    public AuthViewConfig getDialogConfig() {
        return this.dialogConfig;
    }

    public View getAnchorView() {
        return this.anchorView;
    }

    public ButtonActions getListener() {
        return this.listener;
    }

    public boolean isReady() {
        return this.ready;
    }

    public VerifyFlowTracker getTokenState() {
        return this.tokenState;
    }

    /**
     * Clears views, configs, the listener, tokenState and overlay so this singleton no longer
     * holds a finished screen's objects. page and ready are not touched, so a monitor set through
     * setPage remains after reset.
     */
    public void reset() {
        this.pageViews = null;
        this.anchorView = null;
        this.dialogViews = null;
        this.dialogConfig = null;
        this.pageConfig = null;
        this.listener = null;
        this.tokenState = null;
        this.overlay = null;
    }

    public List<View> getPageViews() {
        return this.pageViews;
    }
}
