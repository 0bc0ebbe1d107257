package com.renverel.sankhya.Activity.Controller.AboutApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverel.sankhya.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AboutAppFragment.OnAboutAppFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AboutAppFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AboutAppFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static String TAG=AboutAppFragment.class.getSimpleName();

    private String mParam1;
    private String mParam2;

    private OnAboutAppFragmentInteractionListener mListener;

    public AboutAppFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AboutAppFragment.
     */
    public static AboutAppFragment newInstance(String param1, String param2) {
        // Both values go into the arguments bundle, so they are still there when the fragment
        // manager re-creates the fragment through the empty constructor.
        AboutAppFragment fragment = new AboutAppFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor rather than
        // newInstance. Both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI lets only email apps handle the intent. The chooser lets the
     * user pick one, with the given subject filled in.
     */
    public void email(String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@appmaker.example", null));
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_about_app, container, false);
        // The displayed version is the fixed number 6, turned into the string "6". It is not read
        // from the installed package.
        String mVersionCode=""+6;
        Log.i(TAG, "onCreateView: version code :- "+mVersionCode);
        ((TextView)(view.findViewById(R.id.versionTV))).setText("App Version: "+mVersionCode+"");
        view.findViewById(R.id.developerTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent websiteintent = new Intent(Intent.ACTION_VIEW);
                websiteintent.setData(Uri.parse("https://www.appmaker.example"));
                startActivity(websiteintent);
            }
        });
        view.findViewById(R.id.ContactDeveloper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email("Developer Support");
            }
        });
        view.findViewById(R.id.ProblemInPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email("Payment Problem");
            }
        });


        return view;
    }

    public void onButtonPressed(Uri uri) {
        // mListener is null before onAttach and after onDetach, so a press outside that window
        // does nothing.
        if (mListener != null) {
            mListener.onAboutAppFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Otherwise attaching fails at once with a
        // RuntimeException rather than later on a click.
        if (context instanceof OnAboutAppFragmentInteractionListener) {
            mListener = (OnAboutAppFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAboutAppFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnAboutAppFragmentInteractionListener {
        void onAboutAppFragmentInteraction(Uri uri);
    }
}
