/*
 * Mutable holder of a name and background id, with no validation; any caller can change either
 * field.
 */
package model;

public class Entity {

    /**
     * Null until assigned.
     */
    public String name;

    public int backgroundId;
}
