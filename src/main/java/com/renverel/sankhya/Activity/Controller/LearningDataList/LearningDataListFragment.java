/*
 * Lists the learning items of one category. The category's id and name travel in the fragment
 * arguments, and creating the view posts the id to the server behind a blocking progress dialog.
 * When the JSON reply arrives, the dialog closes and the items are built and handed to the inner
 * adapter. Row clicks reach the hosting activity through the listener captured in onAttach. The
 * request carries the session cookie stored at sign-in, and the action bar shows the category
 * name.
 */
package com.renverel.sankhya.Activity.Controller.LearningDataList;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renverel.sankhya.Activity.LoginActivity;
import com.renverel.sankhya.App.AppConfig;
import com.renverel.sankhya.App.AppController;
import com.renverel.sankhya.Helper.Helper;
import com.renverel.sankhya.Models.LearningCategory;
import com.renverel.sankhya.Models.LearningData;
import com.renverel.sankhya.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The learning data of one category, fetched from the server. Activities containing this fragment
 * MUST implement the {@link OnLearningDataListFragmentInteractionListener} interface.
 */
public class LearningDataListFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same ones.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_NAME = "name";

    /**
     * Stays 0 and null when the fragment has no arguments.
     */
    private int learningCategoryId;
    private String learningCategoryName;
    private OnLearningDataListFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private SweetAlertDialog pdLoading;

    public LearningDataListFragment() {
    }

    /**
     * Only the id and name are stored, not the category object, so everything onCreate needs is in
     * the Bundle.
     */
    public static LearningDataListFragment newInstance(LearningCategory category) {
        LearningDataListFragment fragment = new LearningDataListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, category.getId());
        args.putString(ARG_NAME, category.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            learningCategoryId = getArguments().getInt(ARG_ID);
            learningCategoryName = getArguments().getString(ARG_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so the cast holds only while
        // fragment_learning keeps it as root.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_learning, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        pdLoading = new SweetAlertDialog(getActivity());
        pdLoading.setTitleText(getString(R.string.GettingLearningData));
        pdLoading.setContentText(getString(R.string.retrivingData));
        pdLoading.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        // Not cancelable, so the list stays behind the dialog until the response handler or
        // Helper.volleyErrorCheck acts on it.
        pdLoading.setCancelable(false);
        pdLoading.show();

        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.LEARNINGDATALIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before parsing, so a malformed reply still removes it.
                pdLoading.dismiss();
                try {
                    // Expects {"LearningData":[{"title","description","audioUrl"},...]}; a missing
                    // key at any level throws JSONException and no list is shown.
                    JSONArray jArray = new JSONObject(response).getJSONArray("LearningData");
                    ArrayList<LearningData> allLearningData = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        LearningData learningData = new LearningData();
                        learningData.setTitle(obj.getString("title"));
                        learningData.setDescription(obj.getString("description"));
                        learningData.setAudioUrl(obj.getString("audioUrl"));
                        allLearningData.add(learningData);
                    }
                    // An empty array leaves the RecyclerView without an adapter and only shows a
                    // toast; two entries, for example, give an adapter of two rows.
                    if (allLearningData.size() > 0) {
                        recyclerView.setAdapter(new LearningDataAdapter(allLearningData));
                    } else {
                        // Uses the application context stored by LoginActivity rather than
                        // getActivity(), which can be null once the fragment is detached.
                        Toast.makeText(LoginActivity.getContext(), "No Data Found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This listener does not dismiss the dialog itself; the error and the dialog both
                // go to Helper.volleyErrorCheck.
                Helper.volleyErrorCheck(error, pdLoading);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent form-encoded as text, so id 7 goes as learningCategoryId=7.
                params.put("learningCategoryId", "" + learningCategoryId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Adds Cookie: sessionid=<id> only when sign-in stored a session id; otherwise the
                // request goes without one.
                AppController.get().addSessionCookie(headers);
                return headers;
            }
        };
        // The tag identifies this request in the app's shared queue.
        AppController.getInstance().addToRequestQueue(request, "learningData");

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<small>" + learningCategoryName + "</small>"));
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails here, at attach time, rather than on the first click.
        if (context instanceof OnLearningDataListFragmentInteractionListener) {
            mListener = (OnLearningDataListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLearningDataListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a click after detach reaches no activity; the adapter checks for null.
        mListener = null;
    }

    public interface OnLearningDataListFragmentInteractionListener {
        void onLearningDataListFragmentInteraction(LearningData item);
    }

    /**
     * One row an item, its title and description; a click hands the item to the listener.
     */
    class LearningDataAdapter extends RecyclerView.Adapter<LearningDataAdapter.ViewHolder> {
        /**
         * The list built from one reply; nothing here changes it afterwards.
         */
        private final ArrayList<LearningData> mValues;

        LearningDataAdapter(ArrayList<LearningData> items) {
            mValues = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_learning_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Both text views are looked up on every bind because this holder keeps no view
            // references; the title goes in the name view.
            holder.mItem = mValues.get(position);
            ((TextView) holder.itemView.findViewById(R.id.learningNameTv)).setText(holder.mItem.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.learningDescriptionTv)).setText(holder.mItem.getDescription());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the fragment's current listener at click time, because the adapter is
                    // an inner class of the fragment.
                    if (null != mListener) {
                        mListener.onLearningDataListFragmentInteraction(holder.mItem);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LearningData mItem;

            ViewHolder(View view) {
                super(view);
            }
        }
    }
}
