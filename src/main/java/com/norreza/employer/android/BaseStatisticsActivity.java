package com.norreza.employer.android;

import android.os.Bundle;

import com.norreza.employer.android.model.UserBehaviorModel;
import com.norreza.employer.android.util.ServiceSendThrottle;
import com.norreza.epwk_lib.cache.SharedManager;

/**
 * Base for screens that add user behavior statistics to the page statistics: one behavior entry
 * per visit (uid and entry time on create, exit time when finishing) and one per recorded
 * operation.
 */
public abstract class BaseStatisticsActivity extends BasePageActivity {

    UserBehaviorModel behaviorModel;

    /**
     * Submits at once with the shop id and type already recorded, so record those first.
     */
    protected void recordOperation(String operation) {
        behaviorModel.setOperation(operation);
        behaviorModel.addNewUserBehavior(behaviorModel);
    }

    protected void recordShopId(String shopId) {
        behaviorModel.setShop_id(shopId);
    }

    protected void recordType(String type) {
        behaviorModel.setType(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so it exists when initData records the ids.
        behaviorModel = new UserBehaviorModel();
        behaviorModel.setUid(SharedManager.getInstance(this).getUser_Id());
        behaviorModel.setTime_in(ServiceSendThrottle.getNow());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a finishing screen submits its visit.
        if (isFinishing()) {
            behaviorModel.setTime_out(ServiceSendThrottle.getNow());
            behaviorModel.addNewUserBehavior(behaviorModel);
        }
    }
}
