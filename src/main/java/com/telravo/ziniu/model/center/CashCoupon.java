package com.telravo.ziniu.model.center;

/**
 * A cash coupon of the user. end_time is a timestamp; status "1" means used.
 */
public class CashCoupon {

    private String discount_value;
    private String discount_name;
    private String end_time;
    private String status;

    public String getDiscount_value() {
        return discount_value;
    }

    public String getDiscount_name() {
        return discount_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }
}
