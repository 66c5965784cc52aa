/*
 * Search-screen base that creates a UserBehaviorModel in onCreate with the user id and entry time.
 * recordSearchContent and recordType stage values, recordSearchTime adds a record at once, and
 * onStop adds a last record with the exit time when the activity is finishing.
 */
package com.norreza.employer.android;

import android.os.Bundle;

import com.norreza.employer.android.model.UserBehaviorModel;
import com.norreza.employer.android.util.ServiceSendThrottle;
import com.norreza.epwk_lib.BaseSearchActivity;
import com.norreza.epwk_lib.cache.SharedManager;

/**
 * <p>
 * 记录用户搜索行为
 */

public abstract class UserBehaviorSearchActivity extends BaseSearchActivity {

    UserBehaviorModel behaviorModel;

    /**
     * Stage the content and type before this call, because it adds the record right away with
     * whatever fields are set.
     */
    protected void recordSearchTime(long time) {
        behaviorModel.setSearch_time(time);
        behaviorModel.addNewUserBehavior(behaviorModel);
    }

    protected void recordSearchContent(String type) {
        behaviorModel.setSearch_content(type);
    }

    protected void recordType(String type) {
        behaviorModel.setType(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the model exists for any record call made during the
        // base class's setup.
        behaviorModel = new UserBehaviorModel();
        behaviorModel.setUid(SharedManager.getInstance(this).getUser_Id());
        behaviorModel.setTime_in(ServiceSendThrottle.getNow());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            behaviorModel.setTime_out(ServiceSendThrottle.getNow());
            behaviorModel.addNewUserBehavior(behaviorModel);
        }
    }
}
