/*
 * Shows the list of tests fetched from the server and passes a tapped test to the host activity.
 * onCreateView sets up the RecyclerView, shows a progress dialog that the user cannot cancel, and
 * starts GetAllTestTask, which builds a Volley POST to AppConfig.TESTLIST and adds it to the
 * request queue. The answer arrives on the request's response listener, which parses the "Tests"
 * array, closes the dialog and installs a MyTestRecyclerViewAdapter that calls mListener when a
 * row is tapped. The session cookie is read from the response headers and added to the request
 * headers, and the host must implement OnTestListFragmentInteractionListener.
 */
package com.renverel.sankhya.Activity.Controller.TestList;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.renverel.sankhya.Models.Test;
import com.renverel.sankhya.Models.TestCategory;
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
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnTestListFragmentInteractionListener}
 * interface.
 */
public class TestListFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_ID = "id";
    private static final String ARG_NAME = "name";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_TEST_CATEGORY_ID = "testCategoryId";
    private static final String ARG_TEST_CATEGORY_REF = "testCategoryRef";
    private static final String ARG_TOTAL_MARKS = "totalMarks";
    private static final String ARG_NEGATIVE_MARKS = "negativeMarks";
    private static final String ARG_PASSING_MARKS = "passingMarks";
    private static final String ARG_TEST_INSTRUCTION = "testInstruction";
    private static final String ARG_STATUS = "status";

    /**
     * Used both as the log tag and as the tag of the queued request.
     */
    private static String TAG = "TestListFragment";
    private String mParam1;
    private String mParam2;
    private int mColumnCount = 1;
    private OnTestListFragmentInteractionListener mListener;
    private GetAllTestTask mGetAllTestTask = null;
    private RecyclerView recyclerView;
    /**
     * Shared by onCreateView, which shows the dialog, and by the request callbacks and
     * onCancelled, which close it.
     */
    private SweetAlertDialog pdLoading;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TestListFragment() {
    }

    /**
     * Packs the given test values into the argument bundle.
     */
    @SuppressWarnings("unused")
    public static TestListFragment newInstance(int id, String name, String description, int testCategoryId, TestCategory testCategoryRef, int totalMarks, int negativeMarks, int passingMarks, String testInstruction, int status) {
        TestListFragment fragment = new TestListFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_ID, id);
        args.putString(ARG_NAME, name);
        args.putString(ARG_DESCRIPTION, description);
        args.putInt(ARG_TEST_CATEGORY_ID, testCategoryId);
        args.putInt(ARG_TOTAL_MARKS, totalMarks);
        args.putInt(ARG_NEGATIVE_MARKS, negativeMarks);
        args.putInt(ARG_PASSING_MARKS, passingMarks);
        args.putString(ARG_TEST_INSTRUCTION, testInstruction);
        args.putInt(ARG_STATUS, status);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_ID);
            mParam2 = getArguments().getString(ARG_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list and the loading start only when the layout's root is itself a RecyclerView;
        // with any other root, only the action bar title is set.
        View view = inflater.inflate(R.layout.fragment_test_list, container, false);

        // Set up the list and start loading the tests
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            // A count of 1 or less gives a vertical list; a count above 1, such as 2, gives a grid
            // with that many columns.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            // The dialog is shown before the request is queued and the user cannot dismiss it. It
            // stays until code closes it: the response listener, onCancelled, or
            // Helper.volleyErrorCheck, which receives it.
            pdLoading = new SweetAlertDialog(getActivity());
            pdLoading.setTitleText(getString(R.string.GettingTest));
            pdLoading.setContentText(getString(R.string.retrivingData));
            pdLoading.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            pdLoading.setCancelable(false);
            pdLoading.show();
            mGetAllTestTask = new GetAllTestTask();
            // The task takes no input, hence the single null Void argument.
            mGetAllTestTask.execute((Void) null);

        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<small>" + getString(R.string.Test) + "</small>"));
        return view;
    }


    /**
     * Forwards a test to the host activity; it does nothing after onDetach.
     */
    public void onButtonPressed(Test item) {
        if (mListener != null) {
            mListener.OnTestListFragmentInteractionListener(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the listener; any other context fails at once with a
        // RuntimeException.
        if (context instanceof OnTestListFragmentInteractionListener) {
            mListener = (OnTestListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTestListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Adapters built earlier keep the listener reference they were given; an adapter built
        // after this point gets null, and its rows ignore taps.
        mListener = null;
    }

    /**
     * Implemented by the host activity to receive the Test of a tapped row.
     */
    public interface OnTestListFragmentInteractionListener {

        void OnTestListFragmentInteractionListener(Test item);
    }

    /**
     * doInBackground only queues the request and returns allTests right away, before any answer
     * has arrived, and onPostExecute does nothing with the result. The list is filled and shown by
     * the Volley response listener instead, which Volley runs on the main thread.
     */
    public class GetAllTestTask extends AsyncTask<Void, Void, ArrayList<Test>> {

        /**
         * Filled by the response listener and handed to the adapter as it is, not copied.
         */
        private ArrayList<Test> allTests = new ArrayList<>();


        GetAllTestTask() {

        }


        @Override
        protected ArrayList<Test> doInBackground(Void... params) {

            try {
                StringRequest request = new StringRequest(Request.Method.POST, AppConfig.TESTLIST, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONArray jArray = jObj.getJSONArray("Tests");
                            Log.i(TAG, "onResponse: Tests" + jArray);
                            // Cleared first, so a repeated response replaces the list instead of
                            // adding to it.
                            allTests.clear();
                            for (int i = 0; i < jArray.length(); i++) {
                                // Every entry needs all nine keys with usable values; a missing
                                // key throws JSONException and jumps to the catch, and the tests
                                // parsed up to then are never shown.
                                JSONObject obj = (JSONObject) jArray.get(i);
                                Test test = new Test();

                                test.setId(obj.getInt("id"));
                                test.setName(obj.getString("name"));
                                test.setDescription(obj.getString("description"));
                                test.setTestCategoryId(obj.getInt("testCategoryId"));
                                test.setTotalMarks(obj.getInt("totalMarks"));
                                test.setNegativeMarks(obj.getInt("negativeMarks"));
                                test.setPassingMarks(obj.getInt("passingMarks"));
                                test.setTestInstructions(obj.getString("testInstructions"));
                                test.setStatus(obj.getInt("status"));

                                allTests.add(test);

                            }

                            pdLoading.dismiss();

                            // An empty "Tests" array closes the dialog and shows a toast but sets
                            // no adapter, so the list stays blank.
                            if (allTests.size() > 0) {
                                recyclerView.setAdapter(new MyTestRecyclerViewAdapter(allTests, mListener));
                            } else {
                                Toast.makeText(LoginActivity.getContext(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                            Log.d(TAG, "onResponse: tests " + allTests.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any parse error ends here, including a missing "Tests" key; the
                            // dialog is hidden and no adapter is set.
                            Toast.makeText(LoginActivity.getContext(), "Error Occured Try After Some Time", Toast.LENGTH_LONG).show();
                            pdLoading.hide();
                        }

                        Log.e("Response", response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Passes the error and the dialog to Helper.volleyErrorCheck, which
                        // handles the dialog on this path.
                        Helper.volleyErrorCheck(volleyError, pdLoading);
                        volleyError.printStackTrace();
                        Log.e("Response", volleyError.toString());
                    }
                }

                ) {
                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        // store the session cookie sent by the server
                        AppController.get().checkSessionCookie(response.headers);
                        return super.parseNetworkResponse(response);
                    }


                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = super.getHeaders();

                        // Volley's default headers are an empty immutable map, so a null or empty
                        // result is swapped for a HashMap before addSessionCookie adds to it.
                        if (headers == null || headers.equals(Collections.emptyMap())) {
                            headers = new HashMap<String, String>();
                        }

                        AppController.get().addSessionCookie(headers);

                        return headers;
                    }

                };

                // Sent through the app's one request queue.
                AppController.getInstance().addToRequestQueue(request, TAG);
                Log.i(TAG, "doInBackground: ");
            } catch (Exception e) {
                // If building or queuing the request throws, the task returns null, which
                // onPostExecute ignores.
                return null;
            }
            return allTests;
        }


        @Override
        protected void onPostExecute(ArrayList<Test> tests) {

        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute when the task is cancelled, and closes the progress
            // dialog.
            pdLoading.dismiss();
        }
    }

}
