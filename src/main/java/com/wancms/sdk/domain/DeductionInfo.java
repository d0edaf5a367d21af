/*
 * Bean for one deduction coupon row in DeductionAdapter.
 */
package com.wancms.sdk.domain;

/**
 * A deduction coupon; av "1" means it can be used for this payment.
 */
public class DeductionInfo {
    /**
     * With "0" the row's name turns grey and the unselected icon shows even when select is true.
     */
    private String av;
    /**
     * Only with av "1" does true show the selected icon.
     */
    private boolean select;
    /**
     * A trailing "(限时)" is drawn red when av is "1"; otherwise the text stays plain.
     */
    private String type;
    private String coupon_name;
    private String coupon_money;
    /**
     * Shown in the condition line, so "30" gives "满30元可用".
     */
    private String pay_money;
    /**
     * Unix seconds as text; when it is not a number, av_time is shown instead of the countdown.
     */
    private String end_time;
    private String av_time;

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAv_time() {
        return av_time;
    }

    public void setAv_time(String av_time) {
        this.av_time = av_time;
    }
}
