package com.telravo.ziniu.model.center;

/**
 * A message to the user. addtime is a timestamp.
 */
public class MessageInfo {

    private String title;
    private String content;
    private String addtime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }
}
