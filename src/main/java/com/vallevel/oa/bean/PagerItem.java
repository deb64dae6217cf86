/*
 * Holds a single url string with a getter and setter.
 */
package com.vallevel.oa.bean;

public class PagerItem {

    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
