/*
 * Shows one question with up to four radio-button options and records whether the chosen option is
 * right. newInstance copies a Question's fields into the argument Bundle, onCreate rebuilds
 * questionRef from them, and onCreateView binds the text and options and installs the listener
 * that writes 1 or 0 into QuestionListFragment.answerStates at this fragment's position. When
 * QuestionListFragment.testState is 3, displayAns marks the correct option green and any other
 * checked option red, and it disables all four buttons. displayAns runs after the view is built
 * and again when view state is restored. The host activity must implement
 * OnQuestionFragmentInteractionListener, or attaching fails.
 */
package com.renverel.sankhya.Activity.Controller.Questions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renverel.sankhya.Models.Question;
import com.renverel.sankhya.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link QuestionFragment.OnQuestionFragmentInteractionListener} interface
 * to handle interaction events.
 */


public class QuestionFragment extends android.support.v4.app.Fragment {
    /**
     * Bundle keys, one per Question field plus the list position. newInstance writes each value
     * and onCreate reads it back under the same key, so a field added on one side must be added on
     * the other.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_QUESTION = "question";
    private static final String ARG_MARKS = "marks";
    private static final String ARG_OPTION1 = "option1";
    private static final String ARG_OPTION2 = "option2";
    private static final String ARG_OPTION3 = "option3";
    private static final String ARG_OPTION4 = "option4";
    private static final String ARG_QUE_TYPE = "queType";
    private static final String ARG_CORRECT_ANS = "correctAns";
    private static final String ARG_EXPLANATION = "explanation";
    private static final String ARG_TEST_ID = "testId";
    private static final String ARG_POSITION = "position";



    static String TAG = "QuestionFragment";


    TextView question;


    RadioGroup radioGroup;
    RadioButton opt1, opt2, opt3, opt4;
    Button finishTest;
    AlertDialog dialog;


    /**
     * A copy of the question rebuilt from the arguments in onCreate, not the object passed to
     * newInstance. It stays null when no arguments were set.
     */
    public Question questionRef;

    int currentPageNr;
    /**
     * Index of this question in QuestionListFragment.answerStates, read from the arguments. It
     * stays 0 if the arguments are missing.
     */
    private int position;

    /**
     * Set to the host in onAttach and cleared in onDetach, so it is non-null only while the
     * fragment is attached.
     */
    private OnQuestionFragmentInteractionListener mListener;

    public QuestionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory instead of the constructor. The framework keeps a fragment's arguments when
     * it recreates the fragment, so state placed there survives where plain fields set here would
     * be lost. question must not be null, because every getter is called on it.
     */
    public static QuestionFragment newInstance(Question question , int position) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();


        args.putInt(ARG_ID, question.getId());
        args.putString(ARG_QUESTION, question.getQuestion());
        args.putInt(ARG_MARKS, question.getMarks());
        args.putString(ARG_OPTION1, question.getOpt1());
        args.putString(ARG_OPTION2, question.getOpt2());
        args.putString(ARG_OPTION3, question.getOpt3());
        args.putString(ARG_OPTION4, question.getOpt4());
        args.putInt(ARG_QUE_TYPE, question.getQueType());
        args.putInt(ARG_CORRECT_ANS, question.getCorrectAns());
        args.putString(ARG_EXPLANATION, question.getExplanation());
        args.putInt(ARG_TEST_ID, question.getTestId());
        args.putInt(ARG_POSITION, position);



        // Arguments must be set before the fragment is attached, which is why they are set here on
        // the fresh instance.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, questionRef and position keep their defaults, and onCreateView
        // dereferences questionRef. The fragment must therefore be created through newInstance.
        if (getArguments() != null) {

            questionRef = new Question();

            questionRef.setId(getArguments().getInt(ARG_ID));
            questionRef.setQuestion(getArguments().getString(ARG_QUESTION));
            questionRef.setMarks(getArguments().getInt(ARG_MARKS));
            questionRef.setOpt1(getArguments().getString(ARG_OPTION1));
            questionRef.setOpt2(getArguments().getString(ARG_OPTION2));
            questionRef.setOpt3(getArguments().getString(ARG_OPTION3));
            questionRef.setOpt4(getArguments().getString(ARG_OPTION4));
            questionRef.setQueType(getArguments().getInt(ARG_QUE_TYPE));
            questionRef.setCorrectAns(getArguments().getInt(ARG_CORRECT_ANS));
            questionRef.setExplanation(getArguments().getString(ARG_EXPLANATION));
            questionRef.setTestId(getArguments().getInt(ARG_TEST_ID));





            position=getArguments().getInt(ARG_POSITION);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_question, container, false);


        question=(TextView)view.findViewById(R.id.questionText);
        // Lets the question text scroll when it is longer than the TextView can show.
        question.setMovementMethod(new ScrollingMovementMethod());
        question.setText(questionRef.getQuestion());

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

        // Every change of selection overwrites this question's entry in answerStates, so only the
        // last pick counts.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                switch(group.getCheckedRadioButtonId()) {
                    // Each case maps a button to a number, answerA to 1 through answerD to 4, and
                    // compares it with correctAns. With correctAns 3, picking answerB stores 0 and
                    // then picking answerC stores 1. A correctAns outside 1 to 4 makes every pick
                    // store 0. If the selection is cleared, the checked id is -1, no case matches
                    // and the entry keeps its last value.
                    case R.id.answerA:

                        if (questionRef.getCorrectAns() == 1) {
                            // Stores 1 when the picked option matches correctAns and 0 otherwise,
                            // at this question's position. position must be a valid index into
                            // QuestionListFragment.answerStates.
                            QuestionListFragment.answerStates[position] = 1;
                        }else{
                            QuestionListFragment.answerStates[position] =0;

                        }
                        break;

                    case R.id.answerB:

                        if (questionRef.getCorrectAns() == 2) {
                            QuestionListFragment.answerStates[position] = 1;
                        }else{
                            QuestionListFragment.answerStates[position] =0;

                        }

                        break;
                    case R.id.answerC:

                        if (questionRef.getCorrectAns() == 3) {
                            QuestionListFragment.answerStates[position] = 1;
                        }else{
                            QuestionListFragment.answerStates[position] =0;

                        }
                        break;
                    case R.id.answerD:
                        if (questionRef.getCorrectAns() == 4) {
                            QuestionListFragment.answerStates[position] = 1;
                        }else{
                            QuestionListFragment.answerStates[position] =0;

                        }
                        break;


                }


                Log.i(TAG, "onCheckedChanged: checkedid "+checkedId);

            }
        });

        opt1=(RadioButton)view.findViewById(R.id.answerA) ;
        opt2=(RadioButton)view.findViewById(R.id.answerB) ;
        opt3=(RadioButton)view.findViewById(R.id.answerC) ;
        opt4=(RadioButton)view.findViewById(R.id.answerD) ;

        opt1.setText(questionRef.getOpt1());
        opt2.setText(questionRef.getOpt2());

        // Visibility is decided in this order. queType 1 keeps only the first two options.
        // Otherwise an empty opt3 hides options 3 and 4, an empty opt4 hides only option 4, and
        // when both are filled all four are shown. For queType other than 1, getOpt3 and getOpt4
        // must return non-null strings, since isEmpty is called on them.
        if(questionRef.getQueType()==1){
            //truefalse

            opt3.setVisibility(View.GONE);
            opt4.setVisibility(View.GONE);

        }else if(questionRef.getOpt3().isEmpty()){
            opt3.setVisibility(View.GONE);
            opt4.setVisibility(View.GONE);
        }else if(questionRef.getOpt4().isEmpty()){
            opt3.setText(questionRef.getOpt3());
            opt4.setVisibility(View.GONE);
        }else {

            opt3.setText(questionRef.getOpt3());
            opt4.setText(questionRef.getOpt4());
            opt3.setVisibility(View.VISIBLE);
            opt4.setVisibility(View.VISIBLE);
        }

        // Called only after opt1 to opt4 are bound, because displayAns colors and disables those
        // buttons.
        displayAns();



        return view;
    }

    /**
     * Does nothing unless QuestionListFragment.testState equals 3. correctAns selects which
     * optNCorrect helper runs. The four buttons are still disabled when correctAns is outside 1 to
     * 4, even though nothing is colored in that case.
     */
    public void displayAns(){
        if(QuestionListFragment.testState==3) {
            Log.i(TAG, "displayAns: selectedbtnid " + radioGroup.getCheckedRadioButtonId());


            if (questionRef.getCorrectAns() == 1) {


                opt1Correct();

            } else if (questionRef.getCorrectAns() == 2) {

                opt2Correct();

            } else if (questionRef.getCorrectAns() == 3) {

                opt3Correct();

            } else if (questionRef.getCorrectAns() == 4) {

                opt4Correct();

            }
            // Disabled buttons cannot be clicked, so the selection and this question's
            // answerStates entry can no longer be changed from this view.
            opt1.setEnabled(false);
            opt2.setEnabled(false);
            opt3.setEnabled(false);
            opt4.setEnabled(false);

        }
    }

    /**
     * Colors opt1 green and any other checked option red, so a correct pick shows only green. The
     * result depends on the buttons' checked state at the moment of the call; with nothing
     * checked, only the green mark appears.
     */
    public void opt1Correct(){

        opt1.setBackgroundColor(getResources().getColor(R.color.lightGreen));

        if(opt2.isChecked()){
            opt2.setBackgroundColor(getResources().getColor(R.color.lightred));
        }
        if(opt3.isChecked()){
            opt3.setBackgroundColor(getResources().getColor(R.color.lightred));
        }
        if(opt4.isChecked()){
            opt4.setBackgroundColor(getResources().getColor(R.color.lightred));
        }

    }

    /**
     * Same rule as opt1Correct, with opt2 as the correct option.
     */
    public void opt2Correct(){

        opt2.setBackgroundColor(getResources().getColor(R.color.lightGreen));

        if(opt1.isChecked()){
            opt1.setBackgroundColor(getResources().getColor(R.color.lightred));
        }
        if(opt3.isChecked()){
            opt3.setBackgroundColor(getResources().getColor(R.color.lightred));
        }
        if(opt4.isChecked()){
            opt4.setBackgroundColor(getResources().getColor(R.color.lightred));
        }

    }

    /**
     * Same rule as opt1Correct, with opt3 as the correct option.
     */
    public void opt3Correct(){

        opt3.setBackgroundColor(getResources().getColor(R.color.lightGreen));

        if(opt1.isChecked()){
            opt1.setBackgroundColor(getResources().getColor(R.color.lightred));
        }
        if(opt2.isChecked()){
            opt2.setBackgroundColor(getResources().getColor(R.color.lightred));
        }
        if(opt4.isChecked()){
            opt4.setBackgroundColor(getResources().getColor(R.color.lightred));
        }

    }

    /**
     * Same rule as opt1Correct, with opt4 as the correct option.
     */
    public void opt4Correct(){

        opt4.setBackgroundColor(getResources().getColor(R.color.lightGreen));

        if(opt1.isChecked()){
            opt1.setBackgroundColor(getResources().getColor(R.color.lightred));
        }
        if(opt2.isChecked()){
            opt2.setBackgroundColor(getResources().getColor(R.color.lightred));
        }
        if(opt3.isChecked()){
            opt3.setBackgroundColor(getResources().getColor(R.color.lightred));
        }

    }

    /**
     * Runs displayAns again when the view's saved state is restored, so the colors and disabled
     * buttons are applied again to a recreated view while testState is 3.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        displayAns();

        super.onViewStateRestored(savedInstanceState);
        Log.i(TAG, "onViewStateRestored: restored");
    }

    /**
     * Passes item to the host only while a listener is attached. After onDetach the call does
     * nothing.
     */
    public void onButtonPressed(Question item) {
        if (mListener != null) {
            mListener.onFragmentInteraction(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnQuestionFragmentInteractionListener) {
            mListener = (OnQuestionFragmentInteractionListener) context;
        } else {
            // Any host Context that does not implement the listener interface makes attaching fail
            // with this exception, which names that context.
            throw new RuntimeException(context.toString()
                    + " must implement OnQuestionFragmentInteractionListener");
        }
    }

    /**
     * Dropping the reference means the fragment no longer holds the detached host, and
     * onButtonPressed does nothing until the next attach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnQuestionFragmentInteractionListener {
        /**
         * Receives the Question that the fragment passes through onButtonPressed.
         */
        void onFragmentInteraction(Question item);
    }
}
