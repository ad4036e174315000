package com.rendalio.station.sys.manual;

/**
 * manual/get 返回的说明
 */
public class ManualResponse {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
