package com.telravo.ziniu.model.base;

/**
 * The outcome of the last favourite/unfavourite request, kept in the DB: flag "1" means done,
 * otherwise reason says why not.
 */
public class CollectResultInfo {

    private String flag;
    private String reason;

    public String getFlag() {
        return flag;
    }

    public String getReason() {
        return reason;
    }
}
