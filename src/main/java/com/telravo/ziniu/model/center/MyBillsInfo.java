package com.telravo.ziniu.model.center;

/**
 * One payment stage of an order. pay_status "1" means paid; the amounts are numeric text and may
 * be null.
 */
public class MyBillsInfo {

    private String stage_name;
    private String pay_money;
    private String pay_status;
    private String discount_value;

    public String getStage_name() {
        return stage_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getDiscount_value() {
        return discount_value;
    }
}
