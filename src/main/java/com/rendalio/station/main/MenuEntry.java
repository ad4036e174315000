/*
 * Immutable menu item: id, icon resource and text are fixed in the constructor and only read back.
 */
package com.rendalio.station.main;

/**
 * 菜单项：id、图标资源、文字
 */
public class MenuEntry {
    private int id;
    private int iconRes;
    private String text;

    public MenuEntry(int id, int iconRes, String text) {
        this.id = id;
        this.iconRes = iconRes;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }
}
