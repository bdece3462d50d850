package com.telravo.ziniu.model.base;

/**
 * The infoMap of a paged reply. nextPage is above 0 while more pages follow.
 */
public class InfoMap {

    public int nextPage;
}
