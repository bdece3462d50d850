/*
 * Holder for counts of quotations and unread messages plus an is_hide_knowledge flag, stored
 * through the xUtils database layer.
 */
package com.telravo.ziniu.model.home;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Binds the class to this table name; changing the string makes stored data be read from a
 * different table.
 */
@Table(name = "purple_cow_messageinfo_table")
public class MessageRefresh {

    private int id;
    private int quotation_count;
    private int unread_msg_count;
    /**
     * An int flag; it stays 0 until set.
     */
    private int is_hide_knowledge;
    public int getIs_hide_knowledge() {
        return is_hide_knowledge;
    }

    public void setIs_hide_knowledge(int is_hide_knowledge) {
        this.is_hide_knowledge = is_hide_knowledge;
    }

    public int getQuotation_count() {
        return quotation_count;
    }

    public void setQuotation_count(int quotation_count) {
        this.quotation_count = quotation_count;
    }

    public int getUnread_msg_count() {
        return unread_msg_count;
    }

    public void setUnread_msg_count(int unread_msg_count) {
        this.unread_msg_count = unread_msg_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
