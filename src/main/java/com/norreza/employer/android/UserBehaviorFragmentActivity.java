/*
 * Fragment-activity base that creates a UserBehaviorModel in onCreate with the entry time and user
 * id. Subclasses stage the service id, shop id and type. A record is added on each
 * recordOperation, and once more in onStop when the activity is finishing.
 */
package com.norreza.employer.android;

import android.os.Bundle;

import com.norreza.employer.android.model.UserBehaviorModel;
import com.norreza.employer.android.util.ServiceSendThrottle;
import com.norreza.epwk_lib.BaseFragmentActivity;
import com.norreza.epwk_lib.cache.SharedManager;

/**
 * <p>
 * 记录用户行为的
 */

public abstract class UserBehaviorFragmentActivity extends BaseFragmentActivity {

    UserBehaviorModel behaviorModel;

    /**
     * Adds a record at once. The same model is reused and its fields are never cleared, so staged
     * ids and the last operation carry into later records.
     */
    protected void recordOperation(String operation) {
        behaviorModel.setOperation(operation);
        behaviorModel.addNewUserBehavior(behaviorModel);
    }

    protected void recordServiceId(String serviceId) {
        behaviorModel.setService_id(serviceId);
    }

    protected void recordShopId(String shopId) {
        behaviorModel.setShop_id(shopId);
    }

    protected void recordType(String type) {
        behaviorModel.setType(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        behaviorModel = new UserBehaviorModel();
        behaviorModel.setTime_in(ServiceSendThrottle.getNow());
        behaviorModel.setUid(SharedManager.getInstance(this).getUser_Id());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that ends the activity stamps the exit time and adds a record.
        if (isFinishing()) {
            behaviorModel.setTime_out(ServiceSendThrottle.getNow());
            behaviorModel.addNewUserBehavior(behaviorModel);
        }
    }
}
