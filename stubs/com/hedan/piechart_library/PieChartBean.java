// Stand-in for piechart_library's PieChartBean: one slice (colour, value, label text).
package com.hedan.piechart_library;

public class PieChartBean {
    public int color;
    public float value;
    public String text;

    public PieChartBean(int color, float value, String text) {
        this.color = color;
        this.value = value;
        this.text = text;
    }
}
