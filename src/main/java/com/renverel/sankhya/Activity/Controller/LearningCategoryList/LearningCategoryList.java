/*
 * Shows the learning categories fetched from the server as a list in a RecyclerView. onCreateView
 * sets up the layout manager, shows a progress dialog that cannot be cancelled and starts
 * GetAllLearningCategoriesTask. The task only builds and queues a Volley GET request; its response
 * listener parses the JSON into LearningCategory objects, closes the dialog and sets an adapter
 * that is given mListener, so item taps reach the host activity. The session cookie is added to
 * the request headers and checked on the response through AppController. The host activity must
 * implement OnFragmentInteractionListener, which onAttach enforces.
 */
package com.renverel.sankhya.Activity.Controller.LearningCategoryList;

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
import com.renverel.sankhya.Models.LearningCategory;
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
 * Activities containing this fragment MUST implement the {@link OnFragmentInteractionListener}
 * interface.
 */
public class LearningCategoryList extends Fragment{

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Column count for the list layout. Nothing in this class changes it from 1, so onCreateView
     * always picks a linear list.
     */
    private int mColumnCount = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Also used as the tag of the request queued in doInBackground.
     */
    private static String TAG=LearningCategoryList.class.getSimpleName();

    /**
     * This instance's loading dialog, made in onCreateView; its response handlers close it.
     */
    private SweetAlertDialog pdLoading;


    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach. It is handed to the adapter, so taps on list items
     * go to the host.
     */
    private OnFragmentInteractionListener mListener;

    private GetAllLearningCategoriesTask mGetAllLearningCategoriesTask=null;

    /**
     * Assigned only when the inflated root is a RecyclerView. The response listener sets its
     * adapter.
     */
    RecyclerView recyclerView;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LearningCategoryList() {
    }

    /**
     * Values go into the arguments Bundle rather than fields, so onCreate can read them back after
     * the fragment is recreated.
     */
    public static LearningCategoryList newInstance(String param1, String param2) {
        LearningCategoryList fragment = new LearningCategoryList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the fragment was made with the empty constructor instead of newInstance. The
        // parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning, container, false);

        // The dialog and the request are set up only inside this branch, so a layout whose root is
        // not a RecyclerView shows an empty screen.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            // Not cancelable, so the user cannot close it. Only the response handlers or
            // onCancelled take it down.
            pdLoading = new SweetAlertDialog(getActivity());
            pdLoading.setTitleText(getString(R.string.GettingLearningCategories));
            pdLoading.setContentText(getString(R.string.retrivingData));
            pdLoading.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            pdLoading.setCancelable(false);
            pdLoading.show();

            mGetAllLearningCategoriesTask =new GetAllLearningCategoriesTask();
            mGetAllLearningCategoriesTask.execute((Void) null);
        }
        // The cast to AppCompatActivity gives access to the support action bar. Wrapping the title
        // in a small tag through Html.fromHtml renders it in a smaller font.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(Html.fromHtml("<small>" + getString(R.string.ListLearningCategory) + "</small>"));

        return view;
    }



    /**
     * Does nothing when no listener is attached, for example after onDetach.
     */
    public void onButtonPressed(LearningCategory item) {
        if (mListener != null) {
            mListener.onFragmentInteraction(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so a host without the listener cannot show this fragment.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(LearningCategory item);
    }

    public class GetAllLearningCategoriesTask extends AsyncTask<Void, Void, ArrayList<LearningCategory>> {
        /**
         * Shared by doInBackground and the response listener. It is filled only when the response
         * arrives, after the request has been queued.
         */
        private ArrayList<LearningCategory> allLearningCategories = new ArrayList<>();

        GetAllLearningCategoriesTask() {


        }

        @Override
        protected ArrayList<LearningCategory> doInBackground(Void... params) {
            // The request is only queued here, and the method returns the list straight away.
            // onPostExecute ignores that value, and all UI updates happen in the Volley listeners.
            try {
                StringRequest stringRequest = new StringRequest(Request.Method.GET, AppConfig.LEARNINGCATEGORYLIST, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects an object with a "LearningCategories" array whose elements
                            // each have an int "id", a string "name" and a string "description". A
                            // missing key or a wrong type throws JSONException, which the catch
                            // below handles.
                            JSONObject mainjsonobject = new JSONObject(response);
                            JSONArray getAllLearningCategories = mainjsonobject.getJSONArray("LearningCategories");
                            Log.i(TAG, "onResponse: Learning Category" + getAllLearningCategories);

                            // Clearing first means a repeated response replaces the list instead
                            // of adding duplicates to it.
                            allLearningCategories.clear();

                            for (int i = 0; i < getAllLearningCategories.length(); i++) {
                                JSONObject eachCategory = (JSONObject) getAllLearningCategories.get(i);
                                LearningCategory lcategory = new LearningCategory();
                                lcategory.setId(eachCategory.getInt("id"));
                                lcategory.setName(eachCategory.getString("name"));
                                lcategory.setDescription(eachCategory.getString("description"));
                                allLearningCategories.add(lcategory);
                            }
                            // The dialog is closed before the adapter is set. For example, three
                            // array elements give an adapter with three rows. An empty array sets
                            // no adapter and shows a "No Data Found" toast instead.
                            pdLoading.dismiss();
                            if (allLearningCategories.size() > 0) {
                                recyclerView.setAdapter(new MyLearningCategoryRecyclerViewAdapter(allLearningCategories, mListener));
                            } else {
                                Toast.makeText(LoginActivity.getContext(), "No Data Found", Toast.LENGTH_LONG).show();
                            }

                            Log.d(TAG, "onResponse: Learning Category " + allLearningCategories.size());

                        } catch (JSONException e) {
                            // On a parse failure, the exception message is shown as a toast and
                            // the dialog is hidden.
                            Toast.makeText(LoginActivity.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            pdLoading.hide();
                            e.printStackTrace();
                        }
                        //Log the response
                        Log.e("Response", response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors hide the dialog and pass the error, together
                        // with the dialog, to Helper.volleyErrorCheck.
                        error.printStackTrace();
                        pdLoading.hide();
                        Helper.volleyErrorCheck(error,pdLoading);
                        Log.e(TAG,"response Error"+error.toString());
                    }
                }) {

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        // The response headers go to AppController before the standard string
                        // parsing, so a session cookie returned by the server is handled first.
                        AppController.get().checkSessionCookie(response.headers);
                        Log.i(TAG, "parseNetworkResponse: networkresponse" + response);
                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        // The base implementation may return null or Collections.emptyMap(). That
                        // map cannot be changed, so it is replaced with a HashMap before the
                        // cookie and Content-Type entries are added.
                        Map<String, String> headers = super.getHeaders();

                        if (headers == null
                                || headers.equals(Collections.emptyMap())) {
                            headers = new HashMap<String, String>();
                        }

                        AppController.get().addSessionCookie(headers);
                        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                        return headers;
                    }


                };
                // Sent through the app's one request queue.
                Log.i(TAG, "doInBackground: StringQerues bodycontent type"+stringRequest.getBodyContentType());
                // Queued with TAG, so requests from this fragment can be found by that tag.
                AppController.getInstance().addToRequestQueue(stringRequest, TAG);
                Log.i(TAG, "doInBackground: ");
            } catch (Exception e) {
                // Any exception while building or queuing the request makes the task return null.
                // The dialog then stays open.
                return null;
            }

            return allLearningCategories;
        }


        /**
         * Left empty, because the result is handled in the response listener instead.
         */
        @Override
        protected void onPostExecute(final ArrayList<LearningCategory> allLearningCategories) {

           }


        @Override
        protected void onCancelled() {
            // Closes the dialog if the task is cancelled.
            pdLoading.dismiss();
        }
    }

}
