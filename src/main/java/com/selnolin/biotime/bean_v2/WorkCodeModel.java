/*
 * Holds one work code as an id, a code and an alias. It is Serializable so it can be passed in an
 * Intent extra.
 */
package com.selnolin.biotime.bean_v2;

import java.io.Serializable;

public class WorkCodeModel implements Serializable {

    private int id;
    private String code;
    private String alias;

    /**
     * The id has a setter but no getter here.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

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
