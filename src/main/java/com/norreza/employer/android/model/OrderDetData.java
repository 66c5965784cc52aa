/*
 * Models an order payment detail response in three nested levels. The top object holds a sum, a
 * user name and two int flags, plus a list of orders. Under each order sits a list of body entries
 * with id, title, money and type. No parsing logic is present: the lists are filled and read
 * through plain setters and getters, and they stay null until set.
 */
package com.norreza.employer.android.model;

import java.util.List;

/**
 * interface：订单支付详情 接口的解析
 */
public class OrderDetData {

    private int is_unionpay_official;
    private int type;
    private String sum;
    private String username;

    /**
     * Each OrderInfoBean groups one order_id with its own body list, so a single response can span
     * several orders.
     */
    private List<OrderInfoBean> order_info;

    public int getIs_unionpay_official() {
        return is_unionpay_official;
    }

    public void setIs_unionpay_official(int is_unionpay_official) {
        this.is_unionpay_official = is_unionpay_official;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<OrderInfoBean> getOrder_info() {
        return order_info;
    }

    public void setOrder_info(List<OrderInfoBean> order_info) {
        this.order_info = order_info;
    }

    public static class OrderInfoBean {
        private String order_id;

        private List<BodyBean> body;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public List<BodyBean> getBody() {
            return body;
        }

        public void setBody(List<BodyBean> body) {
            this.body = body;
        }

        /**
         * obj_id is an int, but money and type are Strings. Totalling entries against the
         * top-level sum, itself a String, needs parsing by the caller.
         */
        public static class BodyBean {
            private int obj_id;
            private String title;
            private String money;
            private String type;

            public int getObj_id() {
                return obj_id;
            }

            public void setObj_id(int obj_id) {
                this.obj_id = obj_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
