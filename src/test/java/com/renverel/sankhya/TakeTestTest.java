package com.renverel.sankhya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renverel.sankhya.Activity.Controller.Questions.QuestionFragment;
import com.renverel.sankhya.Activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class TakeTestTest extends AppTestBase {

    private static RecyclerView testList(MainActivity main) {
        return (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.content_main).getView();
    }

    /** Opens the test list and the detail of the test at this row. */
    private static void openTest(MainActivity main, int row) {
        select(main, R.id.test_mi);
        waitFor(() -> testList(main).getAdapter() != null);
        testList(main).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Starts the active test and waits for its questions in the pager. */
    private static ViewPager start(MainActivity main) {
        openTest(main, 0);
        main.findViewById(R.id.startTestBtn).performClick();
        waitFor(() -> {
            ViewPager pager = (ViewPager) main.findViewById(R.id.qPager);
            return pager != null && pager.getAdapter() != null && pager.getChildCount() > 0;
        });
        return (ViewPager) main.findViewById(R.id.qPager);
    }

    private static View page(ViewPager pager) {
        return ((QuestionFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static void pick(ViewPager pager, int option) {
        page(pager).findViewById(option).performClick();
    }

    private static List<String> finish(MainActivity main) {
        main.findViewById(R.id.finishTestBtn).performClick();
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String result(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static int colour(View option) {
        return option.getBackground() instanceof ColorDrawable ? ((ColorDrawable) option.getBackground()).getColor() : 0;
    }

    @Test
    public void listMarksActiveAndUpcomingTests() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.test_mi);
        waitFor(() -> testList(main).getAdapter() != null);
        assertEquals(2, testList(main).getAdapter().getItemCount());
        assertEquals("A", texts(testList(main).findViewHolderForAdapterPosition(0).itemView).get(0));
        assertEquals("Numbers test", texts(testList(main).findViewHolderForAdapterPosition(0).itemView).get(1));
        assertEquals("U", texts(testList(main).findViewHolderForAdapterPosition(1).itemView).get(0));
    }

    /** Starts the server with one active test (1 mark off a wrong answer) of these question rows. */
    private void serve(String totalMarks, String questions) throws Exception {
        serve("tests: #id|name|description|#testCategoryId|#totalMarks|#negativeMarks|#passingMarks|testInstructions|#status\n"
                + "1|Long test|Many questions|1|" + totalMarks + "|1|1|None|1\n"
                + "questions: #id|#testId|questiond|#marks|option1|option2|option3|option4|#queType|#correctAns|explanation\n"
                + questions);
    }

    /** 27 questions of 2 marks: the 26th shows its own number; the score weighs marks and wrong answers. */
    @Test
    public void longTestNumbersAndMarks() throws Exception {
        StringBuilder questions = new StringBuilder();
        for (int i = 1; i <= 27; i++) {
            questions.append(i).append("|1|Question ").append(i).append("|2|a|b|c|d|0|1|e\n");
        }
        serve("54", questions.toString());
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        ViewPager pager = start(main);
        pick(pager, R.id.answerA);
        pager.setCurrentItem(1, false);
        pick(pager, R.id.answerB);
        pager.setCurrentItem(2, false);
        pick(pager, R.id.answerA);
        pager.setCurrentItem(25, false);
        assertEquals("26", ((EditText) main.findViewById(R.id.dialog_question_number)).getText().toString());
        finish(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("3", result(R.id.marksObtainedTv));
        assertEquals("54", result(R.id.totalMarksTv));
    }

    /** A test without questions: Finish shows empty results, and the solution button closes them. */
    @Test
    public void testWithoutQuestions() throws Exception {
        serve("0", "");
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        openTest(main, 0);
        main.findViewById(R.id.startTestBtn).performClick();
        waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        finish(main);
        assertEquals("0", result(R.id.totalQuestionTv));
        ShadowDialog.getLatestDialog().findViewById(R.id.showSolutionBtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailEnablesStartForActiveTestsOnly() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        openTest(main, 1);
        assertEquals("Shapes test", ((TextView) main.findViewById(R.id.testNameTv)).getText().toString());
        assertEquals("Upcomming", ((TextView) main.findViewById(R.id.statusTv)).getText().toString());
        assertFalse(main.findViewById(R.id.startTestBtn).isEnabled());
        openTest(main, 0);
        assertEquals("3", ((TextView) main.findViewById(R.id.totalMarksTv)).getText().toString());
        assertTrue(main.findViewById(R.id.startTestBtn).isEnabled());
    }

    /** Answers, a jump, Finish with one unanswered, the results and the solution. */
    @Test
    public void takeTestSeeResultsAndSolution() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        ViewPager pager = start(main);
        assertEquals(3, pager.getAdapter().getCount());
        pick(pager, R.id.answerB);
        ((Spinner) main.findViewById(R.id.questionSp)).setSelection(2);
        waitFor(() -> pager.getCurrentItem() == 2);
        assertEquals(View.GONE, page(pager).findViewById(R.id.answerC).getVisibility());
        pick(pager, R.id.answerB);

        assertTrue(finish(main).contains(main.getString(R.string.unfinished_text) + "\n 2."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("3", result(R.id.totalQuestionTv));
        assertEquals("1", result(R.id.correctAnsTv));
        assertEquals("1", result(R.id.wrongAnsTv));
        assertEquals("1", result(R.id.notAttemptedTv));
        assertEquals("1", result(R.id.marksObtainedTv));

        View question = page(pager);
        assertTrue(question.findViewById(R.id.answerA).isEnabled());
        assertEquals(0, colour(question.findViewById(R.id.answerA)));
        ShadowDialog.getLatestDialog().findViewById(R.id.showSolutionBtn).performClick();
        assertEquals(main.getResources().getColor(R.color.lightGreen), colour(question.findViewById(R.id.answerA)));
        assertEquals(main.getResources().getColor(R.color.lightred), colour(question.findViewById(R.id.answerB)));
        assertFalse(question.findViewById(R.id.answerA).isEnabled());
        assertFalse(question.findViewById(R.id.answerB).isEnabled());
    }

    /** Cancel or Back in the unanswered dialog clears the counts, so the next Finish counts afresh. */
    @Test
    public void cancelledFinishCountsAfresh() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        ViewPager pager = start(main);
        pick(pager, R.id.answerA);
        finish(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        finish(main);
        ShadowDialog.getLatestDialog().onBackPressed();
        for (int i = 1; i < 3; i++) {
            pager.setCurrentItem(i, false);
            pick(pager, R.id.answerA);
        }
        assertTrue(finish(main).contains("Total Questions"));
        assertEquals("1", result(R.id.correctAnsTv));
        assertEquals("2", result(R.id.wrongAnsTv));
        assertEquals("0", result(R.id.notAttemptedTv));
    }

    /** The number field: empty, past the end, 0 and a negative number. */
    @Test
    public void numberFieldJumps() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        ViewPager pager = start(main);
        EditText number = (EditText) main.findViewById(R.id.dialog_question_number);
        String[][] cases = {{"", "0", "1"}, {"9", "2", "3"}, {"-4", "0", "1"}, {"0", "2", "3"}};
        for (String[] each : cases) {
            number.setText(each[0]);
            number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            waitFor(() -> true);
            assertEquals(each[0], Integer.parseInt(each[1]), pager.getCurrentItem());
            assertEquals(each[0], each[2], number.getText().toString());
        }
    }

    /** Leaving a test and taking one again in the same session. */
    @Test
    public void secondTestInTheSameSession() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        ViewPager first = start(main);
        pick(first, R.id.answerB);
        finish(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.showSolutionBtn).performClick();

        PagerAdapter firstAdapter = first.getAdapter();
        long threads = volleyThreads();
        ViewPager pager = start(main);
        assertSame(firstAdapter, first.getAdapter());
        assertEquals(threads, volleyThreads());
        assertEquals(3, pager.getAdapter().getCount());
        pick(pager, R.id.answerB);
        assertTrue(page(pager).findViewById(R.id.answerA).isEnabled());
        finish(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("1", result(R.id.correctAnsTv));
        assertEquals("2", result(R.id.notAttemptedTv));
    }

    /** A session the server no longer knows: the list's loading dialog turns into the error. */
    @Test
    public void expiredSessionShowsTheError() throws Exception {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        server.stop();
        server = StubServer.start(StubServer.PORT, StubServer.SEED);
        select(main, R.id.test_mi);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Error"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Session expired, sign in again"));
        assertNull(testList(main).getAdapter());
    }
}
