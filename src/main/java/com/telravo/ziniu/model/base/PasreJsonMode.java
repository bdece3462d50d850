package com.telravo.ziniu.model.base;

/**
 * A reply body together with the URL it came from, handed to the list parser.
 */
public class PasreJsonMode {

    private final String url;
    private final String jsonStr;

    public PasreJsonMode(String url, String jsonStr) {
        this.url = url;
        this.jsonStr = jsonStr;
    }

    public String getUrl() {
        return url;
    }

    public String getJsonStr() {
        return jsonStr;
    }
}
