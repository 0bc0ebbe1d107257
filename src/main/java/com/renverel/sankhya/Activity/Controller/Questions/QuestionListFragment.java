/*
 * Shows one test's questions in a swipeable pager, lets the user jump between them by spinner or
 * typed number, and tallies a score when the test is finished. Creating the view opens a blocking
 * progress dialog and starts GetAllQuestionsTask, which posts the test id with Volley. The parsed
 * response is poured into the static questionObservable, and that list's insert callback builds
 * the pager, the spinner and answerStates. QuestionPagerAdapter reads the same static list, and
 * answerStates and testState are static too, so their values belong to the class rather than to
 * one fragment instance. testState moves from 1 (loading) to 2 when questions arrive, to 3 once
 * solutions are requested, and back to 1 on detach; FinishTest recounts only in state 2.
 */
package com.renverel.sankhya.Activity.Controller.Questions;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renverel.sankhya.Activity.LoginActivity;
import com.renverel.sankhya.App.AppConfig;
import com.renverel.sankhya.App.AppController;
import com.renverel.sankhya.Helper.Helper;
import com.renverel.sankhya.Models.Question;
import com.renverel.sankhya.Models.Test;
import com.renverel.sankhya.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p />
 * Activities containing this fragment MUST implement the
 * {@link OnQuestionListFragmentInteractionListener} interface.
 */
public class QuestionListFragment extends Fragment {

    /**
     * Argument keys for the Bundle built in newInstance and read back in onCreate; each carries
     * one Test field so the fragment can be rebuilt from its arguments alone.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_NAME = "name";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_TEST_CATEGORY_ID = "testCategoryId";
    private static final String ARG_TOTAL_MARKS = "totalMarks";
    private static final String ARG_NEGATIVE_MARKS = "negativeMarks";
    private static final String ARG_PASSING_MARKS = "passingMarks";
    private static final String ARG_TEST_INSTRUCTIONS = "testInstructions";
    private static final String ARG_STATUS = "status";

    private static String TAG = "QuestionListFragment";
    private GetAllQuestionsTask mGetAllQuestionsTask = null;

    /**
     * Copy of the test id that becomes the POST parameter of the questions request; it is set only
     * in onCreate when arguments exist.
     */
    int testId;

    public SweetAlertDialog pdLoading;
    Spinner questionSp;
    EditText questionNr;
    /**
     * Test rebuilt field by field from the arguments; it supplies the title, the marks lost per
     * wrong answer and the total marks shown in the results.
     */
    Test testRef;
    ViewPager pager;
    QuestionPagerAdapter pagerAdapter;
    public static int testState = 1; //1. Questions loading 2. Test in progress 3. View solution & explanation.
    /**
     * Shared by the unanswered-questions dialog and the results dialog; each new dialog overwrites
     * it, so a button handler dismisses whichever dialog was assigned last.
     */
    AlertDialog dialog;

    /**
     * Tally of the last FinishTest run in state 2; showResults only displays these values and
     * never recomputes them, so in other states it shows what is stored.
     */
    int notAnsweredCount = 0;
    int wrongCount = 0;
    int correctCount=0;
    int marksObtained = 0;
    /**
     * Number of questions from the last insert into questionObservable; used to clamp typed
     * numbers and as the total in the results.
     */
    int totalQuestions;
    /**
     * Spinner entries 1..n, one-based labels for the zero-based pager positions.
     */
    ArrayList<Integer> questionValSp;
    private int mColumnCount = 1;
    private OnQuestionListFragmentInteractionListener mListener;
    /**
     * One entry per question, reset to -1 by initQuestionPager; FinishTest treats -1 as
     * unanswered, 0 as wrong and 1 as correct, and counts any other value in none of the tallies.
     */
    public static int[] answerStates;
    private Button finishTest;

    /**
     * Static list shared with QuestionPagerAdapter, which pages over its items; filling it is what
     * triggers building the pager in this fragment's insert callback.
     */
    public static ObservableArrayList<Question> questionObservable = new ObservableArrayList<Question>();
    /**
     * This view's callback on questionObservable, added in onCreateView and removed in onDestroyView.
     */
    private ObservableList.OnListChangedCallback<ObservableList<Question>> questionsCallback;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public QuestionListFragment() {
    }

    /**
     * Packs every Test field into the arguments Bundle instead of holding the object, so the
     * framework can recreate the fragment with the same data through the empty constructor.
     */
    public static QuestionListFragment newInstance(Test test) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, test.getId());
        args.putString(ARG_NAME, test.getName());
        args.putString(ARG_DESCRIPTION,test.getDescription());
        args.putInt(ARG_TEST_CATEGORY_ID,test.getTestCategoryId());
        args.putInt(ARG_TOTAL_MARKS,test.getTotalMarks());
        args.putInt(ARG_NEGATIVE_MARKS,test.getNegativeMarks());
        args.putInt(ARG_PASSING_MARKS,test.getPassingMarks());
        args.putString(ARG_TEST_INSTRUCTIONS,test.getTestInstructions());
        args.putInt(ARG_STATUS,test.getStatus());

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, testId stays 0 and testRef stays null; only fragments made through
        // newInstance get both.
        if (getArguments() != null) {
            testId = getArguments().getInt(ARG_ID);
            testRef = new Test();
            testRef.setId(getArguments().getInt(ARG_ID));
            testRef.setName(getArguments().getString(ARG_NAME));
            testRef.setDescription(getArguments().getString(ARG_DESCRIPTION));
            testRef.setTestCategoryId(getArguments().getInt(ARG_TEST_CATEGORY_ID));
            testRef.setTotalMarks(getArguments().getInt(ARG_TOTAL_MARKS));
            testRef.setNegativeMarks(getArguments().getInt(ARG_NEGATIVE_MARKS));
            testRef.setPassingMarks(getArguments().getInt(ARG_PASSING_MARKS));
            testRef.setTestInstructions(getArguments().getString(ARG_TEST_INSTRUCTIONS));
            testRef.setStatus(getArguments().getInt(ARG_STATUS));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questions, container, false);

        // The dialog cannot be cancelled, so it blocks the screen until the response handler
        // dismisses or hides it or onCancelled dismisses it; the error path passes it to
        // Helper.volleyErrorCheck.
        pdLoading = new SweetAlertDialog(getActivity());
        pdLoading.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        pdLoading.setTitleText(getString(R.string.GettingTestQuestion));
        pdLoading.setContentText(getString(R.string.retrivingData));
        pdLoading.setCancelable(false);
        pdLoading.show();

        // Registered before the task starts so that the insert following a successful response is
        // seen; the clear() before a refill fires only the empty removal callback.
        questionObservable.addOnListChangedCallback(questionsCallback = new ObservableList.OnListChangedCallback<ObservableList<Question>>() {
            @Override
            public void onChanged(ObservableList<Question> questionModels) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<Question> questionModels, int positionStart, int itemCount) {

            }

            @Override
            public void onItemRangeInserted(ObservableList<Question> questionModels, int positionStart, int itemCount) {
                Log.i(TAG, "onItemRangeInserted: itemcount"+itemCount);
                // itemCount is the whole question set because the list is cleared before addAll;
                // with 12 questions this moves to state 2 and builds 12 pages and 12 spinner
                // entries.
                testState=2;
                totalQuestions = itemCount;
                initQuestionPager(itemCount);

            }

            @Override
            public void onItemRangeMoved(ObservableList<Question> questionModels, int fromPosition, int toPosition, int itemCount) {

            }

            @Override
            public void onItemRangeRemoved(ObservableList<Question> questionModels, int positionStart, int itemCount) {

            }
        });
        // init all the widgets
        questionSp = (Spinner) view.findViewById(R.id.questionSp);
        questionNr = (EditText) view.findViewById(R.id.dialog_question_number);
        questionNr.clearFocus();
        pager = (ViewPager) view.findViewById(R.id.qPager);
        finishTest = (Button) view.findViewById(R.id.finishTestBtn);
        finishTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FinishTest(view);
            }
        });
        // start execution
        mGetAllQuestionsTask = new GetAllQuestionsTask();
        // The task only queues a Volley request; the questions arrive later through
        // questionObservable, not through the task's result.
        mGetAllQuestionsTask.execute((Void) null);
        // set the test name to the activity title
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        // fromHtml treats the newline as plain whitespace, so the name follows the label on one
        // line of small text.
        actionBar.setTitle(Html.fromHtml("<small>" + getString(R.string.Test)+ ":-\n " + testRef.getName()+ "</small>"));
        return view;
    }

    public void initQuestionPager(int itemCount) {

        // Rebuilt on every insert, so each new load marks every question as unanswered again.
        answerStates = new int[itemCount];
        questionValSp = new ArrayList<>();

        for (int i = 1; i <= itemCount; i++) {
            answerStates[i - 1] = -1;
            questionValSp.add(i);
        }
        ArrayAdapter<Integer> quenoAdapter = new ArrayAdapter<Integer>(LoginActivity.getContext(), android.R.layout.simple_spinner_dropdown_item, questionValSp);
        questionSp.setAdapter(quenoAdapter);
        questionSp.setSelection(0);
        questionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                Log.i(TAG, "onItemSelected: position" + position);

                // onPageSelected sets the spinner selection, which calls back here; the equality
                // check stops that round trip from moving the pager a second time.
                if (pager.getCurrentItem() != position) {
                    pager.setCurrentItem(position, false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // jump to the question number typed in and confirmed with enter
        questionNr.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key acts; returning false leaves the event unconsumed for the
                // default handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    EditText editText = (EditText) v;
                    v.clearFocus();
                    CharSequence questionNr1 = questionNr.getText();
                    if (!questionNr1.toString().isEmpty()) {
                        Integer pageNo = Integer.parseInt(questionNr1.toString());
                        // Typed numbers are one-based: with 10 questions, 15 becomes 10 and opens
                        // page index 9, 0 also goes to the last question, and a negative number
                        // goes to question 1.
                        if (pageNo >= totalQuestions) {
                            pageNo = totalQuestions ;
                            editText.setText(String.valueOf(totalQuestions));
                        }
                        if (pageNo < 0) {
                            pageNo = 1;
                        }

                        if (pageNo == 0) {
                            pageNo = totalQuestions;
                            editText.setText(String.valueOf(totalQuestions));
                        }
                        Log.i(TAG, "onKey: questionnumber " + pageNo);
                        pager.setCurrentItem(pageNo - 1, false);
                        questionNr.clearFocus();

                    } else {
                        // An empty field is refilled with 1 without moving the pager.
                        questionNr.setText("1");
                    }
                    // The keyboard is hidden on every Enter press, whether or not a number was
                    // typed.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Initialize adapter
        pagerAdapter = new QuestionPagerAdapter(getFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0, false);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For a position that already has a page, instantiateItem returns the existing
                // fragment, so each scroll step redraws the current question's answer display.
                QuestionFragment questionFragment = (QuestionFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                questionFragment.displayAns();
            }

            @Override
            public void onPageSelected(int position) {
                Integer pageNo = pager.getCurrentItem();

                // page no is 0 based numbering 0,1,2.. so even if pager current item is zero our page number is 1
                Log.i(TAG, "onPageSelected: currentquestion " + pageNo);
                // The spinner is set from the zero-based position before clamping, and its
                // listener then finds the pager already on that page.
                questionSp.setSelection(pageNo);
                if (pageNo < 0) {
                    pageNo = totalQuestions - 1;
                }
                if (pageNo > totalQuestions - 1) {
                    pageNo = 1;
                }

                // After clamping, the field shows the one-based number: position 0 displays 1 and
                // position 9 displays 10.
                questionNr.setText("" + (pageNo + 1));
                questionNr.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(questionNr.getWindowToken(), 0);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE, so this check runs only once a scroll
                // has settled.
                if (state == 0) {
                    if (pager.getCurrentItem() == totalQuestions) {
                        pager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }
    public void FinishTest(View view) {
        // Only state 2 recounts; in state 1 the results show the initial zeros, and in state 3
        // they repeat the tally from the run that opened the results.
        if (testState==2) {
            // The tally starts afresh, however the last unanswered-questions dialog was closed.
            notAnsweredCount = 0;
            wrongCount = 0;
            correctCount = 0;
            marksObtained = 0;
            // find the answered and unanswered questions.
            //StringBuilder to build string
            StringBuilder stringBuilder = new StringBuilder("");
            // The first number gets a leading space and later ones get ", ", so the states [-1, 1,
            // 0, -1, 1] list " 1, 4".
            String comma = " ";
            for (int i = 0; i < answerStates.length; i++) {

                if (answerStates[i] == -1) {
                    stringBuilder.append(comma);
                    comma = ", ";
                    stringBuilder.append(i + 1);
                    //total Unanswered questons
                    notAnsweredCount++;
                } else if (answerStates[i] == 0) {
                    //increment wrong count when current position has 0
                    wrongCount++;
                    // A wrong answer subtracts the test's negative marks and a correct one adds
                    // that question's marks: with 2 marks per question and 1 negative mark, [-1,
                    // 1, 0, -1, 1] gives 2 - 1 + 2 = 3.
                    marksObtained -= testRef.getNegativeMarks();
                } else if (answerStates[i] == 1) {
                    //increment correct count when current position has 1
                    correctCount++;
                    // Index i of answerStates matches position i of questionObservable, since both
                    // are sized by the same insert.
                    marksObtained += questionObservable.get(i).getMarks();
                }
            }
            // Unanswered questions get a confirmation dialog first; when there are none, the
            // results show at once.
            if (notAnsweredCount > 0) {
                dialog = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater li = LayoutInflater.from(getActivity());
                final String notAnswered = stringBuilder.toString();
                // Widgets are looked up only after show(), once the AlertDialog has installed the
                // view set here.
                dialog.setView(li.inflate(R.layout.dialog_message, null));
                dialog.show();
                ((TextView) dialog.findViewById(R.id.message)).setText(getResources().getString(R.string.unfinished_text) + "\n" + notAnswered + ".");

                dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel clears three tallies but leaves marksObtained; the reset at the
                        // top of the next FinishTest call covers it.
                        notAnsweredCount=0;
                        correctCount=0;
                        wrongCount=0;
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismiss comes first because showResults replaces the shared dialog field
                        // with the results dialog.
                        dialog.dismiss();
                        showResults();

                    }
                });
            } else {
                showResults();
            }
        }
        else {
            showResults();
        }
    }
    public void showResults() {
        // Back and outside touches cannot close the results dialog, so the solution button is its
        // only way out.
        dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater li = LayoutInflater.from(getActivity());
        dialog.setView(li.inflate(R.layout.dialog_result, null));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.totalQuestionTv)).setText("" + totalQuestions);
        ((TextView) dialog.findViewById(R.id.correctAnsTv)).setText("" + correctCount);
        ((TextView) dialog.findViewById(R.id.wrongAnsTv)).setText("" + wrongCount);
        ((TextView) dialog.findViewById(R.id.notAttemptedTv)).setText("" + notAnsweredCount);
        //calculate total score
        ((TextView) dialog.findViewById(R.id.marksObtainedTv)).setText("" + marksObtained);
        ((TextView) dialog.findViewById(R.id.totalMarksTv)).setText("" + testRef.getTotalMarks());


        dialog.findViewById(R.id.showSolutionBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // State 3 makes later FinishTest calls skip the recount and simply reopen these
                // results.
                testState = 3;
                // Without questions the pager has no adapter and no page to redraw.
                if (pager.getAdapter() != null) {
                    QuestionFragment questionFragment = (QuestionFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                    questionFragment.displayAns();
                }
            }
        });
    }

    /**
     * Forwards a question to the host activity; it does nothing after detach, because onDetach
     * clears the listener.
     */
    public void onButtonPressed(Question item) {
        if (mListener != null) {
            mListener.onFragmentInteraction(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails at attach time with
        // a RuntimeException.
        if (context instanceof OnQuestionListFragmentInteractionListener) {
            mListener = (OnQuestionListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnQuestionListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        questionObservable.removeOnListChangedCallback(questionsCallback);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // testState is static, so resetting it here makes the next fragment start in the loading
        // state.
        testState = 1;
        super.onDetach();
        mListener = null;
    }

    public interface OnQuestionListFragmentInteractionListener {
        void onFragmentInteraction(Question item);
    }

    /**
     * Its only background work is building and queueing one Volley POST; parsing and the list
     * update happen later in the response listener.
     */
    public class GetAllQuestionsTask extends AsyncTask<Void, Void, ArrayList<Question>> {
        private ArrayList<Question> allQuestions = new ArrayList<>();

        GetAllQuestionsTask() {
        }

        @Override
        protected ArrayList<Question> doInBackground(Void... params) {


            try {
                {
                    //Fetch all test questions
                    StringRequest strReq = new StringRequest(Request.Method.POST,
                            AppConfig.QuestionsOnId, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                // Expects a TestQuestions array, and each element needs every key
                                // read below, or the whole response goes to the JSONException
                                // path.
                                JSONObject jObj = new JSONObject(response);
                                JSONArray testQuestions = jObj.getJSONArray("TestQuestions");
                                Log.i(TAG, "onResponse: Test Question" + testQuestions);

                                // Cleared so that a repeated response does not append to an
                                // earlier set.
                                allQuestions.clear();

                                for (int i = 0; i < testQuestions.length(); i++) {
                                    JSONObject eachQuestion = (JSONObject) testQuestions.get(i);
                                    Question questionModel = new Question();
                                    questionModel.setId(eachQuestion.getInt("id"));
                                    questionModel.setQuestion(eachQuestion.getString("questiond"));
                                    questionModel.setMarks(eachQuestion.getInt("marks"));
                                    questionModel.setOpt1(eachQuestion.getString("option1"));
                                    questionModel.setOpt2(eachQuestion.getString("option2"));
                                    questionModel.setOpt3(eachQuestion.getString("option3"));
                                    questionModel.setOpt4(eachQuestion.getString("option4"));
                                    questionModel.setQueType(eachQuestion.getInt("queType"));
                                    questionModel.setCorrectAns(eachQuestion.getInt("correctAns"));
                                    questionModel.setExplanation(eachQuestion.getString("explanation"));
                                    questionModel.setTestId(eachQuestion.getInt("testId"));

                                    allQuestions.add(questionModel);
                                }


                                pdLoading.dismiss();
                                // update the observable
                                if (allQuestions.size() > 0) {
                                    if (questionObservable.size() > 0)
                                        questionObservable.clear();
                                    questionObservable.addAll(allQuestions);
                                } else {
                                    Toast.makeText(LoginActivity.getContext(), "No Data Found", Toast.LENGTH_LONG).show();
                                }
                                Log.d(TAG, "onResponse: Test Questions " + allQuestions.size());
                            } catch (JSONException e) {
                                // JSON error
                                e.printStackTrace();
                                Toast.makeText(LoginActivity.getContext(), "Error Occured Try After Some Time", Toast.LENGTH_LONG).show();
                                pdLoading.hide();
                            }
                            Log.e("Response", response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Error handling, including what happens to the progress dialog, is
                            // left to Helper.volleyErrorCheck.
                            Helper.volleyErrorCheck(error, pdLoading);
                            error.printStackTrace();
                            Log.e("Response", error.toString());

                        }
                    })
                    {
                        // volley header handling automatic sending the session.
                        @Override
                        protected Map<String, String> getParams() {
                            // Posting parameters
                            Map<String, String> params = new HashMap<String, String>();
                            // The test id is the only parameter and goes in the POST form body.
                            params.put("testId", "" + testId);
                            Log.i(TAG, "getParams: test id in header " + testId);
                            return params;
                        }
                        @Override
                        protected Response<String> parseNetworkResponse(NetworkResponse response) {
                            // since we don't know which of the two underlying network vehicles
                            // will Volley use, we have to handle and store session cookies manually
                            AppController.get().checkSessionCookie(response.headers);
                            return super.parseNetworkResponse(response);
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = super.getHeaders();
                            // Volley's default headers are an immutable empty map, so a fresh
                            // HashMap is needed before the session cookie can be added.
                            if (headers == null
                                    || headers.equals(Collections.emptyMap())) {
                                headers = new HashMap<String, String>();

                            }
                            AppController.get().addSessionCookie(headers);
                            return headers;
                        }
                    };



                    // Adding request to the app's request queue
                    AppController.getInstance().addToRequestQueue(strReq, TAG);
                }
                Log.i(TAG, "doInBackground: ");
            } catch (Exception e) {
                // An exception while building or queueing the request returns null, and nothing is
                // shown for it.
                return null;
            }

            // The list is returned right after queueing, before any response fills it, and
            // onPostExecute ignores it.
            return allQuestions;
        }

        @Override
        protected void onPostExecute(final ArrayList<Question> success) {


        }

        @Override
        protected void onCancelled() {
            // Cancelling the task closes the progress dialog that onCreateView opened.
            pdLoading.dismiss();
        }
    }
}
