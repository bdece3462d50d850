package com.telravo.ziniu.model.imgcase;

import java.io.Serializable;

/**
 * One service item of a case's design fee.
 */
public class DesignerFreeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String item_name;

    public String getItem_name() {
        return item_name;
    }
}
