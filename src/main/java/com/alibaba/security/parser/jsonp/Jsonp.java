package com.alibaba.security.parser.jsonp;

/**
 * A parsed JSONP text: the callback name and the JSON body.
 */
public class Jsonp {

    private String callback;
    private String json;

    /**
     * Neither value is checked; either may be null.
     */
    public Jsonp(String callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * The JSONP text: {@code callback(json)}.
     */
    @Override
    public String toString() {
        // Values are joined as stored, with no escaping. A null part prints as "null".
        return callback + "(" + json + ")";
    }
}
