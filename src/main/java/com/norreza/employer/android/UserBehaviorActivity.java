/*
 * Activity base that builds one UserBehaviorModel in onCreate, stamped with the user id and entry
 * time. Subclasses set the case id and type. A record is added by finishBehavior, or by onStop
 * when the activity is finishing.
 */
package com.norreza.employer.android;

import android.os.Bundle;

import com.norreza.employer.android.model.UserBehaviorModel;
import com.norreza.employer.android.util.ServiceSendThrottle;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;

public abstract class UserBehaviorActivity extends BaseAsyncActivity {

    /**
     * Null until onCreate, so the record methods throw NullPointerException if called earlier.
     */
    UserBehaviorModel behaviorModel;

    protected void recordCaseId(String caseid) {
        behaviorModel.setCase_id(caseid);
    }

    protected void recordType(String type) {
        behaviorModel.setType(type);
    }

    protected void finishBehavior() {
        behaviorModel.setTime_out(ServiceSendThrottle.getNow());
        behaviorModel.addNewUserBehavior(behaviorModel);
    }

    /**
     * Resets the entry time, so a later record measures from this point.
     */
    protected void recordTimeIn() {
        behaviorModel.setTime_in(ServiceSendThrottle.getNow());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        behaviorModel = new UserBehaviorModel();
        behaviorModel.setUid(SharedManager.getInstance(this).getUser_Id());
        behaviorModel.setTime_in(ServiceSendThrottle.getNow());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that ends the activity records; going to the background does not.
        if (isFinishing()) {
            behaviorModel.setTime_out(ServiceSendThrottle.getNow());
            behaviorModel.addNewUserBehavior(behaviorModel);
        }
    }
}
