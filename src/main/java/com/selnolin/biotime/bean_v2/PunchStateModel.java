/*
 * Holds one punch state as a string code and a display alias. It is Serializable, so it can travel
 * in an Intent extra.
 */
package com.selnolin.biotime.bean_v2;

import java.io.Serializable;

public class PunchStateModel implements Serializable {

    private String code;
    private String alias;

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
