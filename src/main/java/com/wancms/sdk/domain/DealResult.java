/*
 * Only the nested DataBean carries values, one coupon each, as CouponAdapter reads them.
 */
package com.wancms.sdk.domain;

/**
 * Coupons of a deal; end_time is in Unix seconds as text.
 */
public class DealResult {

    public static class DataBean {
        private String end_time;
        /**
         * true gives the row a VIP tag, which is 60 dp wide and blank in PaymentListsTest.
         */
        private boolean is_vip;
        /**
         * A tier number. With is_vip false, tier 3 shows "黄金会员" at 70 dp and tier 0 hides the tag,
         * as PaymentListsTest checks.
         */
        private int is_tx;
        private String type;
        /**
         * A text flag, not a boolean: "0" shows the row's tv_djq note and "1" hides it.
         */
        private String is_djq;
        private String coupon_money;
        private String name;

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public boolean getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public int getIs_tx() {
            return is_tx;
        }

        public void setIs_tx(int is_tx) {
            this.is_tx = is_tx;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIs_djq() {
            return is_djq;
        }

        public void setIs_djq(String is_djq) {
            this.is_djq = is_djq;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public void setCoupon_money(String coupon_money) {
            this.coupon_money = coupon_money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
