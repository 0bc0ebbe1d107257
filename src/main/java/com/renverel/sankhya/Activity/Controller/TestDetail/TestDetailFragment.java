/*
 * Shows one test's details and lets the user start it. newInstance flattens a Test into the
 * argument bundle, onCreate rebuilds testRef from those arguments, and onCreateView fills the
 * labels, the status badge and the start button from testRef, so the fragment has to be created
 * through newInstance before its view is built. Pressing the enabled start button calls startTest,
 * which removes this fragment and puts a QuestionListFragment for the same test into the
 * content_main container. The host activity must implement
 * OnTestDetailFragmentInteractionListener, which onAttach checks.
 */
package com.renverel.sankhya.Activity.Controller.TestDetail;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renverel.sankhya.Activity.Controller.Questions.QuestionListFragment;
import com.renverel.sankhya.Activity.LoginActivity;
import com.renverel.sankhya.Models.Test;
import com.renverel.sankhya.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TestDetailFragment.OnTestDetailFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link TestDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TestDetailFragment extends Fragment {
    private static final String ARG_ID = "id";
    private static final String ARG_NAME = "name";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_TEST_CATEGORY_ID = "testCategoryId";
    private static final String ARG_TOTAL_MARKS = "totalMarks";
    private static final String ARG_NEGATIVE_MARKS = "negativeMarks";
    private static final String ARG_PASSING_MARKS = "passingMarks";
    private static final String ARG_TEST_INSTRUCTIONS = "testInstructions";
    private static final String ARG_STATUS = "status";
    private String mParam1;
    private String mParam2;

    private OnTestDetailFragmentInteractionListener mListener;
    /**
     * Rebuilt in onCreate from the arguments; it stays null when the fragment has no arguments,
     * and onCreateView needs it to be set.
     */
    private Test testRef = null;

    private TextView testNameTv,
            descriptionTv,
            totalMarksTv, negariveMarksTv
            , passingMarksTv
            , testInstructionTv
            , statusTv;

    private Button startTestBtn;

    public TestDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Copies the nine fields of the test into the bundle one at a time as ints and strings, so the
     * fragment keeps only these values, and later changes to the passed Test object do not reach
     * it.
     */
    public static TestDetailFragment newInstance(Test test) {
        TestDetailFragment fragment = new TestDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, test.getId());
        args.putString(ARG_NAME, test.getName());
        args.putString(ARG_DESCRIPTION, test.getDescription());
        args.putInt(ARG_TEST_CATEGORY_ID, test.getTestCategoryId());
        args.putInt(ARG_TOTAL_MARKS, test.getTotalMarks());
        args.putInt(ARG_NEGATIVE_MARKS, test.getNegativeMarks());
        args.putInt(ARG_PASSING_MARKS, test.getPassingMarks());
        args.putString(ARG_TEST_INSTRUCTIONS, test.getTestInstructions());
        args.putInt(ARG_STATUS, test.getStatus());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a fresh Test from the bundle; a key missing from the bundle gives 0 for the int
        // fields and null for the string fields.
        if (getArguments() != null) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_test_detail, container, false);

        testNameTv = (TextView) rootView.findViewById(R.id.testNameTv);

        testNameTv.setText(testRef.getName());

        descriptionTv = (TextView) rootView.findViewById(R.id.descriptionTv);
        descriptionTv.setText(testRef.getDescription());

        totalMarksTv = (TextView) rootView.findViewById(R.id.totalMarksTv);

        // Joining with an empty string turns the int into text, so 100 becomes "100"; passing the
        // int straight to setText would make TextView read it as a string resource id.
        totalMarksTv.setText("" + testRef.getTotalMarks());

        negariveMarksTv = (TextView) rootView.findViewById(R.id.negativeMarksTv);
        negariveMarksTv.setText("" + testRef.getNegativeMarks());

        passingMarksTv = (TextView) rootView.findViewById(R.id.passingMarksTv);

        passingMarksTv.setText("" + testRef.getPassingMarks());

        testInstructionTv = (TextView) rootView.findViewById(R.id.testInstructionTv);
        testInstructionTv.setText(testRef.getTestInstructions());


        statusTv = (TextView) rootView.findViewById(R.id.statusTv);
        startTestBtn = (Button) rootView.findViewById(R.id.startTestBtn);

        // Status 1 is shown as active, with a narrower green badge and an enabled start button;
        // any other value, such as 0, is shown as upcoming, with a wider yellow badge and a
        // disabled button, so the button cannot start a test that is not active.
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (testRef.getStatus() == 1) {
            statusTv.setText("Active");
            statusTv.setWidth(200);
            // setBackground exists only from API level 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable; the drawable is loaded through the context returned by
            // LoginActivity.getContext().
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                statusTv.setBackgroundDrawable(ContextCompat.getDrawable(LoginActivity.getContext(), R.drawable.round_active_green));
            } else {
                statusTv.setBackground(ContextCompat.getDrawable(LoginActivity.getContext(), R.drawable.round_active_green));
            }

            startTestBtn.setEnabled(true);
        } else {
            statusTv.setWidth(375);
            statusTv.setText("Upcomming");

            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                statusTv.setBackgroundDrawable(ContextCompat.getDrawable(LoginActivity.getContext(), R.drawable.round_upcomming_yellow));
            } else {
                statusTv.setBackground(ContextCompat.getDrawable(LoginActivity.getContext(), R.drawable.round_upcomming_yellow));
            }

            startTestBtn.setEnabled(false);
        }

        // The click listener is set in both branches; a disabled button delivers no clicks.
        startTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTest();
            }
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<small>" + getString(R.string.Test) + " :- " + testRef.getName() + "</small>"));
        return rootView;
    }
    /**
     * Swaps this screen for the question list of the same test. The removal is applied at once
     * through executePendingTransactions, so the replace works on a container that no longer holds
     * this fragment. The replace goes on the back stack, so Back undoes it, and the new fragment
     * carries the tag "ActiveFragment" so findFragmentByTag can find it.
     */
    public void startTest() {
        // Taken before the removal, which can clear this fragment's own manager reference.
        FragmentManager mFragmentManager = getFragmentManager();
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        getActivity().getSupportFragmentManager().executePendingTransactions();

        Fragment f = QuestionListFragment.newInstance(testRef);
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.content_main, f, "ActiveFragment").addToBackStack(null)
                .commit();
        mFragmentManager.executePendingTransactions();
    }

    /**
     * Forwards a test to the host activity; it does nothing once onDetach has cleared the
     * listener.
     */
    public void onButtonPressed(Test item) {
        if (mListener != null) {
            mListener.OnTestDetailFragmentInteractionListener(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the listener; attaching to a context that does not implement the
        // interface fails at once with a RuntimeException that names that context.
        if (context instanceof OnTestDetailFragmentInteractionListener) {
            mListener = (OnTestDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTestDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the activity after detach and
        // makes onButtonPressed do nothing.
        mListener = null;
    }


    /**
     * Implemented by the host activity to receive a Test passed on from this screen.
     */
    public interface OnTestDetailFragmentInteractionListener {
        void OnTestDetailFragmentInteractionListener(Test item);
    }
}
