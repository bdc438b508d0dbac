/*
 * Carries one EventBus message. The name tells receivers which message it is. Each constructor
 * fills only the fields that message uses, and the rest keep their defaults of 0, null or false.
 * The fields are public and mutable.
 */
package com.selnolin.biotime.share.eventmessage;

/**
 * EventBus 消息：name 标识消息，其余字段按消息携带的数据填写
 */
public class MessageEvent {

    public String name;
    public int type;
    public long L_value1;
    public long L_value2;
    public double D_value1;
    public double D_value2;
    public String password01;
    public String password02;
    public boolean bool_value1;

    /**
     * For messages that carry only an int code.
     */
    public MessageEvent(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /** 时间段（秒） */
    public MessageEvent(String name, long L_value1, long L_value2) {
        this.name = name;
        this.L_value1 = L_value1;
        this.L_value2 = L_value2;
    }

    /**
     * For messages that carry one string.
     */
    public MessageEvent(String name, String password01) {
        this.name = name;
        this.password01 = password01;
    }

    /** 选中的人员：编号和名字 */
    public MessageEvent(String name, int type, String password02) {
        this.name = name;
        this.type = type;
        this.password02 = password02;
    }

    /** 定位结果：纬度、经度、地址、是否模拟位置 */
    public MessageEvent(String name, double D_value1, double D_value2, String password01, boolean bool_value1) {
        this.name = name;
        this.D_value1 = D_value1;
        this.D_value2 = D_value2;
        this.password01 = password01;
        this.bool_value1 = bool_value1;
    }
}
