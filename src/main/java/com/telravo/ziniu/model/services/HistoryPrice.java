package com.telravo.ziniu.model.services;

/**
 * A saved quotation, kept in the DB for the quote history: a title, the time and date it was made,
 * and the raw quotation reply that reopens its details.
 */
public class HistoryPrice {

    private String title;
    private String pricetime;
    private String datestr;
    private String quotedinfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPricetime() {
        return pricetime;
    }

    public void setPricetime(String pricetime) {
        this.pricetime = pricetime;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public String getQuotedinfo() {
        return quotedinfo;
    }

    public void setQuotedinfo(String quotedinfo) {
        this.quotedinfo = quotedinfo;
    }
}
