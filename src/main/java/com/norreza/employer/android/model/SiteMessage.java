package com.norreza.employer.android.model;

/**
 * The conversation partner handed to MessageSiteActivity as its "siteMsg" extra, which that
 * screen reads as a MessageInsideListData; only uid and user name are filled.
 */
public class SiteMessage extends MessageInsideListData {

    public void setUserName(String userName) {
        setUsername(userName);
    }
}
