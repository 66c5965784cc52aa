/*
 * Shows a dialog that the user cannot cancel. It fetches rule HTML by type from a
 * CommonRepository, renders it in a WebView, and reports the no and yes buttons to a
 * RuleDialogListener. setRepository and setType must be called before the dialog is shown, because
 * setUiBeforShow starts getData while no content is loaded. getData puts the WkRelativeLayout into
 * its loading state, then into its success, no-data or network-error state when the callback
 * arrives; the layout's retry action runs getData again. onCreateView configures the WebView
 * before any content arrives, and both buttons call the listener, if set, and then dismiss.
 */
package com.norreza.employer.android.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norreza.employer.android.repository.CommonRepository;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

public class RuleDialog extends BaseDialog<RuleDialog> implements View.OnClickListener {
    private TextView titleView;
    private TextView noView;
    private TextView yesView;
    private WkRelativeLayout loadLayout;
    private WebView webView;
    private String title;
    /**
     * Holds the last loaded HTML with the header prepended; once it is non-empty, later shows skip
     * the fetch.
     */
    private String content;
    /**
     * The rule type key passed to loadRules.
     */
    private String type;
    private String noText;
    private String yesText;
    private Context context;
    private CommonRepository repository;
    private RuleDialogListener listener;

    public RuleDialog(Context context) {
        super(context);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    private void getData() {
        // The loading state is set before each request, so a retry also clears the earlier error
        // view.
        loadLayout.loadState();
        repository.loadRules(type, bean -> {
            // A response with a false status is shown as a network error; a true status with null
            // data or empty content shows the no-data state.
            if (bean.getStatus()) {
                if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getContent())) {
                    content = bean.getData().getContent();
                    // Prepends a viewport meta tag that fixes the page to the device width with
                    // scaling locked, and a style that stretches images to full width and sets
                    // paragraph text to 15px.
                    String css = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>"
                            + "<meta name='apple-mobile-web-app-capable' content='yes'>"
                            + "<meta name='apple-mobile-web-app-status-bar-style' content='black'>"
                            + "<meta name='format-detection' content='telephone=no'>"
                            + "<style type='text/css'>img{width:100%} p{font-size:15px}</style>";
                    content = css + content;
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The charset is given as the encoding so non-ASCII rule text is decoded as
                    // UTF-8.
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    loadLayout.loadSuccess();
                } else {
                    loadLayout.loadNoData();
                }
            } else {
                loadLayout.loadNetError();
            }
            return null;
        }, error -> {
            // A request failure shows the error state and also toasts the error message.
            loadLayout.loadNetError();
            WKToast.show(context, error.getErrorMessage());
            return null;
        });
    }

    public RuleDialog setListener(RuleDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public RuleDialog setRepository(CommonRepository repository) {
        this.repository = repository;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                if (listener != null) {
                    listener.onNoClick();
                }
                break;
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onYesClick();
                }
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_rule, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        // This layout's id comes from the library's R class, not from the one this module uses for
        // its other views.
        loadLayout = (WkRelativeLayout) view.findViewById(com.norreza.epwk_lib.R.id.wkRelativeLayout);
        loadLayout.setAllviewColor();
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        webView = (WebView) view.findViewById(R.id.web_view);
        // Keeps the WebView out of view state saving, so its content comes only from getData.
        webView.setSaveEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        // LOAD_NO_CACHE makes resources referenced by the rule HTML load from the network every
        // time.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许 https 页面中加载 http 资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // X9077 机型不设置单列布局
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        noView = (TextView) view.findViewById(R.id.tv_no);
        noView.setOnClickListener(this);
        yesView = (TextView) view.findViewById(R.id.tv_yes);
        yesView.setOnClickListener(this);
        return view;
    }

    public RuleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RuleDialog setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public void setUiBeforShow() {
        // Empty values keep the texts from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(noText)) {
            noView.setText(noText);
        }

        if (!TextUtils.isEmpty(yesText)) {
            yesView.setText(yesText);
        }

        // The rules are fetched only while no content is stored; a failed or empty load leaves
        // content unset, so the next show tries again.
        if (TextUtils.isEmpty(content)) {
            getData();
        }
    }

    public interface RuleDialogListener {
        void onNoClick();

        void onYesClick();
    }
}
