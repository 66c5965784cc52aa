package com.norreza.employer.android.model;

import com.norreza.epwk_lib.model.Pin_Rank;

/**
 * A service (demand) in detail: its shop and owner, title, shop rank and rank text, status, place, dates, budget, counts, summary and HTML content, whether it is a favourite ("1") and the shop's authentication and badge states ("0" when absent).
 */
public class ServiceDetail {
    private String shopId;
    private String uid;
    private String userName;
    private String title;
    private Pin_Rank rank;
    private String rankLevel;
    private String status;
    private String location;
    private String endDate;
    private String budget;
    private String pubDate;
    private String count;
    private String time;
    private String summary;
    private String content;
    private String favoriteState;
    private String authState;
    private String badgeState;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Pin_Rank getRank() {
        return rank;
    }

    public void setRank(Pin_Rank rank) {
        this.rank = rank;
    }

    public String getRankLevel() {
        return rankLevel;
    }

    public void setRankLevel(String rankLevel) {
        this.rankLevel = rankLevel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFavoriteState() {
        return favoriteState;
    }

    public void setFavoriteState(String favoriteState) {
        this.favoriteState = favoriteState;
    }

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public String getBadgeState() {
        return badgeState;
    }

    public void setBadgeState(String badgeState) {
        this.badgeState = badgeState;
    }
}
