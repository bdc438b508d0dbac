/*
 * Holds one report column: its key, its display name and a hide flag that the user can toggle.
 */
package com.selnolin.biotime.bean_v2;

public class ReportField {

    private String field;
    private String field_name;
    /**
     * False by default, so a new field is shown.
     */
    private boolean hide;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * Inverse of hide, for callers that ask whether to show the field.
     */
    public boolean isDisplay() {
        return !hide;
    }
}
