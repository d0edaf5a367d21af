/*
 * Totals for the deduction list header: a count of 3 and money "5" show as "3张可用" and "-￥5".
 */
package com.wancms.sdk.domain;

/**
 * Totals of the deduction coupons offered for a payment.
 */
public class DeductionCategroyBean {
    private int canUserCount;
    private String money;

    public int getCanUserCount() {
        return canUserCount;
    }

    public void setCanUserCount(int canUserCount) {
        this.canUserCount = canUserCount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
