/*
 * Menu item holding an icon value and a title, both set only in the constructor.
 */
package com.selnolin.biotime.widget.ArcMenu;

/**
 * 扇形菜单的一项：图标和文字
 */
public class DataBean {

    private int icon;
    private String title;

    public DataBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
