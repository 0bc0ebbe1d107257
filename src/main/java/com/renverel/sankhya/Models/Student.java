/*
 * Plain holder for the signed-in student's name, email, account type and due date, each set and
 * read through its own accessor with no checks, so dueDate stays null until it is set.
 */
package com.renverel.sankhya.Models;

import java.util.Date;

/**
 * The signed-in student; account type 0 is a trial account, any other value a premium one.
 */
public class Student {

    private String name;
    private String email;
    private int accType;
    private Date dueDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAccType() {
        return accType;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
}
