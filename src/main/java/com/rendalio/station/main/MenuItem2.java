package com.rendalio.station.main;

/**
 * 菜单项：id、图标资源、文字
 */
public class MenuItem2 {
    private int id;
    private int imageView;
    private String text;

    public MenuItem2(int id, int imageView, String text) {
        this.id = id;
        this.imageView = imageView;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getImageView() {
        return imageView;
    }

    public String getText() {
        return text;
    }
}
