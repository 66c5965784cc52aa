package com.norreza.employer.android.model;

import java.util.List;

/**
 * The article types of the witkey pages as Gson reads them: {"data":[{"id":...,"name":...}]}.
 * checked is the list's selection mark and is not part of the JSON.
 */
public class WitkeyModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private transient boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
