package com.norreza.employer.android.model;

/**
 * The date the questionnaire was last shown to a user, kept as JSON in the settings (userId, date).
 */
public class QuestionnaireIsshowDate {
    private String userId;
    private String date;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
