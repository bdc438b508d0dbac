/*
 * Groups the punches of one day. The category labels the group and items holds its punches. The
 * outer class has setters so groups can be built in code, while each nested punch is read-only.
 */
package com.selnolin.biotime.bean;

import java.util.List;

/** The punches of one day (ClockIn pull_all_transaction). */
public class RecentPunches_M {

    private String category;
    /**
     * Null until set; setItems stores the given list itself, without copying it.
     */
    private List<ItemsBean> items;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested class; it exposes getters only.
     */
    public static class ItemsBean {

        /**
         * The punch source as an int; this class gives no meaning to its values.
         */
        private int source;
        private String describe;
        private String punch_type;
        /**
         * A string here, not the long used for times in the other models, so callers format or
         * parse it themselves.
         */
        private String punch_time;
        private String temperature;
        /**
         * False unless the source marks the punch abnormal.
         */
        private boolean abnormal;

        public int getSource() {
            return source;
        }

        public String getDescribe() {
            return describe;
        }

        public String getPunch_type() {
            return punch_type;
        }

        public String getPunch_time() {
            return punch_time;
        }

        public String getTemperature() {
            return temperature;
        }

        public boolean isAbnormal() {
            return abnormal;
        }
    }
}
