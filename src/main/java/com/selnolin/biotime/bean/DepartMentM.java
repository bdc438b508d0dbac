/*
 * Holds one node of a department tree. Each node keeps its own code, its parent's id and a list of
 * child nodes of the same type, so a whole tree hangs from its top nodes. A mutable selection flag
 * lets a picker mark nodes.
 */
package com.selnolin.biotime.bean;

import java.util.List;

/** A department of the tree that BioTimeAppDepartment pull_department sends. */
public class DepartMentM {

    private String code;
    private String parent_id;
    private String name;
    /**
     * Child departments of this node; nothing here creates the list, so it stays null unless set.
     */
    private List<DepartMentM> subs;
    /**
     * Selection state, false by default; its getter is named isselect to match the field.
     */
    private boolean isselect;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DepartMentM> getSubs() {
        return subs;
    }

    public void setSubs(List<DepartMentM> subs) {
        this.subs = subs;
    }

    public boolean isselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
