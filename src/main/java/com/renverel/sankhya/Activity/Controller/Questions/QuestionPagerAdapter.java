/*
 * Supplies one QuestionFragment per item of QuestionListFragment's static questionObservable, by
 * pager position, so the page count follows that list's current size.
 */
package com.renverel.sankhya.Activity.Controller.Questions;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class QuestionPagerAdapter
        extends FragmentStatePagerAdapter {
    public QuestionPagerAdapter (FragmentManager fm)  {
        super(fm);
    }
    @Override
    public Fragment getItem(int pos) {
        // The position is passed on as well, so each page gets its zero-based index.
        return QuestionFragment.newInstance( QuestionListFragment.questionObservable.get(pos),pos); }
    //get total pages
    @Override
    public int getCount() {
        return QuestionListFragment.questionObservable.size();
    }
}
