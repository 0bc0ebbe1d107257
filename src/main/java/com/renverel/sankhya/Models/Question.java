/*
 * Holds one quiz question with its four option texts, marks, type code, correct-answer number,
 * explanation and owning test, kept both as an id and as a reference. Each text setter converts
 * Java-style backslash escapes into the characters they stand for, so the getters return the
 * converted text, while the numbers and the test link are stored as given.
 */
package com.renverel.sankhya.Models;

import org.apache.commons.text.StringEscapeUtils;

public class Question {

    private int id, marks, queType, correctAns, testId;
    private String explanation, opt1, question, opt2, opt3, opt4;
    private Test testRef;

    public Question(){}

    /**
     * Goes through the setters so constructed text gets the same escape conversion; a question
     * given as Q1\nWhat is 2+2 (a backslash then n) is stored with a real line break. testId and
     * testRef are set separately and nothing checks that they agree.
     */
    public Question(int id,String question, int marks,
                    String opt1, String opt2, String opt3, String opt4,
                    int queType, int correctAns, String explanation, int testId, Test testRef){
        this.setId(id);
        this.setQuestion(question);
        this.setMarks(marks);
        this.setOpt1(opt1);
        this.setOpt2(opt2);
        this.setOpt3(opt3);
        this.setOpt4(opt4);
        this.setQueType(queType);
        this.setCorrectAns(correctAns);
        this.setExplanation(explanation);
        this.setTestId(testId);
        this.setTestRef(testRef);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        // A null input stays null. Text read back from a getter and passed in again is converted a
        // second time, so any backslash sequences left in it would change.
        this.question = StringEscapeUtils.unescapeJava(question);
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public String getOpt1() {
        return opt1;
    }

    public void setOpt1(String opt1) {
        this.opt1 = StringEscapeUtils.unescapeJava(opt1);
    }

    public String getOpt2() {
        return opt2;
    }

    public void setOpt2(String opt2) {
        this.opt2 = StringEscapeUtils.unescapeJava(opt2);
    }

    public String getOpt3() {
        return opt3;
    }

    public void setOpt3(String opt3) {
        this.opt3 = StringEscapeUtils.unescapeJava(opt3);
    }

    public String getOpt4() {
        return opt4;
    }

    public void setOpt4(String opt4) {
        this.opt4 = StringEscapeUtils.unescapeJava(opt4);
    }

    public int getQueType() {
        return queType;
    }

    public void setQueType(int queType) {
        this.queType = queType;
    }

    public int getCorrectAns() {
        return correctAns;
    }

    public void setCorrectAns(int correctAns) {
        this.correctAns = correctAns;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = StringEscapeUtils.unescapeJava(explanation);
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public Test getTestRef() {
        return testRef;
    }

    public void setTestRef(Test testRef) {
        this.testRef = testRef;
    }

    @Override
    public String toString() {
        // Shows only the question text and test id; the options, answer and explanation are left
        // out.
        return "question {" +
                "question='" + question + '\'' +
                ", testid='" + testId + '\'' +
                '}';
    }
}
