/*
 * 宿主平台登录的替身：登录人员。
 */
package com.xdja.pams.common.bean;

public class Person {

    private String id;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }
}
