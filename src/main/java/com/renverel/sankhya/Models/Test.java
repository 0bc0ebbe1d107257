/*
 * Plain holder for one test's listing: its identity, category link, marks and instructions. Each
 * field is set and read through its own setter and getter, with no checks and no derived values.
 */
package com.renverel.sankhya.Models;

/**
 * A test as the server lists it; status 1 is an active test, any other value an upcoming one.
 */
public class Test {

    private int id;
    private String name;
    private String description;
    /**
     * Only the category's number is kept here, not a reference to a TestCategory object.
     */
    private int testCategoryId;
    /**
     * No relation among the marks is enforced: nothing here keeps passingMarks within totalMarks
     * or negativeMarks non-negative.
     */
    private int totalMarks;
    private int negativeMarks;
    private int passingMarks;
    private String testInstructions;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTestCategoryId() {
        return testCategoryId;
    }

    public void setTestCategoryId(int testCategoryId) {
        this.testCategoryId = testCategoryId;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public int getNegativeMarks() {
        return negativeMarks;
    }

    public void setNegativeMarks(int negativeMarks) {
        this.negativeMarks = negativeMarks;
    }

    public int getPassingMarks() {
        return passingMarks;
    }

    public void setPassingMarks(int passingMarks) {
        this.passingMarks = passingMarks;
    }

    public String getTestInstructions() {
        return testInstructions;
    }

    public void setTestInstructions(String testInstructions) {
        this.testInstructions = testInstructions;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
