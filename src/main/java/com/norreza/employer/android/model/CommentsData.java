package com.norreza.employer.android.model;

import java.util.ArrayList;

/**
 * One comment on a work with its author, the user it answers (puid, pusername), whether the author is the employer, and its replies.
 */
public class CommentsData {
    private String commentsId;
    private String userID;
    private String userName;
    private String content;
    private String iconUrl;
    private String time;
    private String puid;
    private String pusername;
    private String employer;
    private ArrayList<CommentsData> commentsList;

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getPusername() {
        return pusername;
    }

    public void setPusername(String pusername) {
        this.pusername = pusername;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public ArrayList<CommentsData> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(ArrayList<CommentsData> commentsList) {
        this.commentsList = commentsList;
    }
}
