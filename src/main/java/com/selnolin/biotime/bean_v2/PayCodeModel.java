/*
 * Holds one pay code with a numeric id and an alias. Unlike several models in this package, it
 * does not implement Serializable.
 */
package com.selnolin.biotime.bean_v2;

public class PayCodeModel {

    private int id;
    private String code;
    private String alias;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * There is no getter for code in this class.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
