/*
 * Keeps the signed-in student in the app's default shared preferences under four fixed keys.
 * saveStudent writes all four in one synchronous commit, and getStudent rebuilds a Student from
 * them. Only the email key decides whether a session exists, so getStudent returns null until a
 * student has been saved. clearAllPref wipes the whole preference file, so every other entry kept
 * there goes with the student.
 */
package com.renverel.sankhya.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renverel.sankhya.Models.Student;

import java.util.Date;

/**
 * The stored session: the signed-in student, kept in the app's preferences beside the session
 * cookie, so that both go together at sign-out.
 */
public class AppPreferences {
    private static final String KEY_NAME = "studentName";
    private static final String KEY_EMAIL = "studentEmail";
    private static final String KEY_ACC_TYPE = "studentAccType";
    private static final String KEY_DUE_DATE = "studentDueDate";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveStudent(Student student) {
        // The student's due date must be set, since its getTime() is called here; commit writes
        // synchronously, so a getStudent right after sees the new values.
        preferences.edit()
                .putString(KEY_NAME, student.getName())
                .putString(KEY_EMAIL, student.getEmail())
                .putInt(KEY_ACC_TYPE, student.getAccType())
                .putLong(KEY_DUE_DATE, student.getDueDate().getTime())
                .commit();
    }

    /**
     * The stored student, or null when nobody is signed in.
     */
    public Student getStudent() {
        if (!preferences.contains(KEY_EMAIL)) {
            return null;
        }
        Student student = new Student();
        student.setName(preferences.getString(KEY_NAME, ""));
        student.setEmail(preferences.getString(KEY_EMAIL, ""));
        student.setAccType(preferences.getInt(KEY_ACC_TYPE, 0));
        // The due date is kept as epoch milliseconds; if that key is missing the date comes back
        // as time 0.
        student.setDueDate(new Date(preferences.getLong(KEY_DUE_DATE, 0)));
        return student;
    }

    public void clearAllPref() {
        preferences.edit().clear().commit();
    }
}
