package com.norreza.employer.android.model;

import java.util.List;

/**
 * Feedback on a task as Gson reads it: the feedback categories (cate_*, with their sub types and
 * whether feedback was already given, is_feedback 1), the task summary and tip shown above them,
 * and the feedback entries with the answer (deal_status 1 when handled). isSelected (1 selected)
 * is the category list's selection mark.
 */
public class WantFeedbackData {
    private String cate_id;
    private String cate_pid;
    private String cate_name;
    private int is_feedback;
    private int isSelected;
    private List<TypeBean> type;
    private int is_safe;
    private String task_id;
    private String task_title;
    private int model_id;
    private String task_cash;
    private String work_num;
    private String time_desc;
    private Tip tip;
    private String content;
    private String deal_content;
    private int deal_status;
    private String on_time;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_pid() {
        return cate_pid;
    }

    public void setCate_pid(String cate_pid) {
        this.cate_pid = cate_pid;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getIs_feedback() {
        return is_feedback;
    }

    public void setIs_feedback(int is_feedback) {
        this.is_feedback = is_feedback;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    public int getIs_safe() {
        return is_safe;
    }

    public void setIs_safe(int is_safe) {
        this.is_safe = is_safe;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getTask_cash() {
        return task_cash;
    }

    public void setTask_cash(String task_cash) {
        this.task_cash = task_cash;
    }

    public String getWork_num() {
        return work_num;
    }

    public void setWork_num(String work_num) {
        this.work_num = work_num;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeal_content() {
        return deal_content;
    }

    public void setDeal_content(String deal_content) {
        this.deal_content = deal_content;
    }

    public int getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(int deal_status) {
        this.deal_status = deal_status;
    }

    public String getOn_time() {
        return on_time;
    }

    public void setOn_time(String on_time) {
        this.on_time = on_time;
    }

    /**
     * One sub type of a feedback category.
     */
    public static class TypeBean {
        private String cate_id;
        private String cate_pid;
        private String cate_name;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_pid() {
            return cate_pid;
        }

        public void setCate_pid(String cate_pid) {
            this.cate_pid = cate_pid;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }
    }

    /**
     * The tip shown with a task: title and text.
     */
    public static class Tip {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
