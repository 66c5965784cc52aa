package com.norreza.employer.android.model;

import java.util.List;

/**
 * One industry group (g_id, g_name) with its second-level industries (Two), each holding its
 * third-level industries (Three). checkEd, check and isSelect (1 selected, 0 not) are the screens'
 * selection marks.
 */
public class IndusData {
    private String g_id;
    private String g_name;
    private List<Two> twoList;
    private boolean checkEd;
    private int isSelect;

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public List<Two> getTwoList() {
        return twoList;
    }

    public void setTwoList(List<Two> twoList) {
        this.twoList = twoList;
    }

    public boolean isCheckEd() {
        return checkEd;
    }

    public void setCheckEd(boolean checkEd) {
        this.checkEd = checkEd;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * A second-level industry; recommended_price is kept as the server's text here.
     */
    public static class Two {
        public boolean check;
        private String indus_id;
        private String indus_pid;
        private String g_id;
        private String indus_name;
        private String recommended_price;
        private List<Three> threeList;
        private int isSelect;

        public String getIndus_id() {
            return indus_id;
        }

        public void setIndus_id(String indus_id) {
            this.indus_id = indus_id;
        }

        public String getIndus_pid() {
            return indus_pid;
        }

        public void setIndus_pid(String indus_pid) {
            this.indus_pid = indus_pid;
        }

        public String getG_id() {
            return g_id;
        }

        public void setG_id(String g_id) {
            this.g_id = g_id;
        }

        public String getIndus_name() {
            return indus_name;
        }

        public void setIndus_name(String indus_name) {
            this.indus_name = indus_name;
        }

        public String getRecommended_price() {
            return recommended_price;
        }

        public void setRecommended_price(String recommended_price) {
            this.recommended_price = recommended_price;
        }

        public List<Three> getThreeList() {
            return threeList;
        }

        public void setThreeList(List<Three> threeList) {
            this.threeList = threeList;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        /**
         * A third-level industry with its recommended prices per task mode.
         */
        public static class Three {
            private String indus_id;
            private String indus_pid;
            private String g_id;
            private String indus_name;
            private Recommended recommended_price;
            private int isSelect;

            public String getIndus_id() {
                return indus_id;
            }

            public void setIndus_id(String indus_id) {
                this.indus_id = indus_id;
            }

            public String getIndus_pid() {
                return indus_pid;
            }

            public void setIndus_pid(String indus_pid) {
                this.indus_pid = indus_pid;
            }

            public String getG_id() {
                return g_id;
            }

            public void setG_id(String g_id) {
                this.g_id = g_id;
            }

            public String getIndus_name() {
                return indus_name;
            }

            public void setIndus_name(String indus_name) {
                this.indus_name = indus_name;
            }

            public Recommended getRecommended_price() {
                return recommended_price;
            }

            public void setRecommended_price(Recommended recommended_price) {
                this.recommended_price = recommended_price;
            }

            public int getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
