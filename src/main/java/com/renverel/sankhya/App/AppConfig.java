/*
 * Holds the server's endpoint URLs as constants.
 */
package com.renverel.sankhya.App;

/**
 * The server's URLs, all under one base address: the server stand-in on this machine.
 */
public class AppConfig {
    /**
     * Every URL below is this base plus a path, so changing it moves all the requests together.
     */
    public static final String BASE_URL = "http://127.0.0.1:8089/";

    /**
     * Each path is joined to the base without a leading slash, because the base already ends in
     * one.
     */
    public static final String URL_LOGIN = BASE_URL + "login";
    public static final String URL_LOGOUT = BASE_URL + "logout";
    public static final String URL_UPDATE_PROFILE = BASE_URL + "updateprofile";
    public static final String URL_UPDATE_PASSWORD = BASE_URL + "updatepassword";
    public static final String LEARNINGCATEGORYLIST = BASE_URL + "learningcategories";
    public static final String LEARNINGDATALIST = BASE_URL + "learningdata";
    public static final String TESTLIST = BASE_URL + "tests";
    public static final String QuestionsOnId = BASE_URL + "questions";
}
