/*
 * Creates one shared MessageInsideListData on the first getInstance call and returns that same
 * object to every later caller, so all callers share its fields.
 */
package com.norreza.employer.android.model;

public class MessageInsideListDataPush extends MessageInsideListData {

    private static MessageInsideListDataPush mInstance;

    private MessageInsideListDataPush() {

    }

    public static MessageInsideListDataPush getInstance() {

        if (mInstance == null) {
            mInstance = new MessageInsideListDataPush();
        }
        return mInstance;
    }
}
