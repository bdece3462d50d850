package com.telravo.ziniu.model.center;

/**
 * The number of work sites of the user, kept in the DB.
 */
public class WorkSiteSize {

    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
