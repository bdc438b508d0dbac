/*
 * Holds one employee for the newer models. It carries a numeric id, a string employee code,
 * contact fields and the names of department, position and area. It is Serializable, so it can be
 * passed between pages in an Intent extra. Every field has a getter and a setter.
 */
package com.selnolin.biotime.bean_v2;

import java.io.Serializable;

public class EmployeeModel implements Serializable {

    /**
     * Numeric key, separate from the string emp_code; code that uses it must keep the two apart.
     */
    private int id;
    /**
     * The employee number as a string, so leading zeros or letters are kept.
     */
    private String emp_code;
    private String first_name;
    private String email;
    private String mobile;
    private String photo;
    /**
     * Department, position and area are plain name strings, not nested objects or ids.
     */
    private String department;
    private String position;
    private String area;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
