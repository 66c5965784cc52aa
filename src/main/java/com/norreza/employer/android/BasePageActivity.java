package com.norreza.employer.android;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.util.StatisticsUtile;

/**
 * Base for screens that report their visits to statistics under a fixed page name, set by
 * setPageName (usually from initData). Without a page name only the base class's report is sent.
 */
public abstract class BasePageActivity extends BaseAsyncActivity {

    private String pageName;

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    protected String getPageName() {
        return pageName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageName != null) {
            StatisticsUtile.onResume(this, pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same name as in onResume, so the page start and end pair up.
        if (pageName != null) {
            StatisticsUtile.onPause(this, pageName);
        }
    }
}
