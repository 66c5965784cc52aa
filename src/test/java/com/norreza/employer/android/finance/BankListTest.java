package com.norreza.employer.android.finance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.BankListActivity;
import com.norreza.employer.android.BankListActivity1;
import com.norreza.employer.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Both card lists show their two rows under the closable header, with the add-card footer. */
@RunWith(RobolectricTestRunner.class)
public class BankListTest {
    @Test
    public void bothCardListsShowTheirRowsAndTheAddFooter() {
        AppFlow.signIn(AppFlow.server().accounts.seed);
        for (Class<? extends Activity> type : java.util.List.of(BankListActivity.class, BankListActivity1.class)) {
            Activity screen = AppFlow.open(type, new Intent(RuntimeEnvironment.getApplication(), type));
            AppFlow.run(300);
            ListView list = screen.findViewById(R.id.smlv_layout);
            assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            assertEquals(View.VISIBLE, screen.findViewById(com.norreza.epwk_lib.R.id.ll_footer_content).getVisibility());
            list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
            assertEquals("position = 1", ShadowToast.getTextOfLatestToast());
        }
    }
}
