/*
 * Binds a list of Test objects to list rows and reports the Test of a tapped row to the listener
 * that the list fragment passes in. Each row shows the test's name, its description and a
 * one-letter status badge. The adapter reads the caller's list itself, not a copy, so changes to
 * that list appear only after the adapter is notified of them.
 */
package com.renverel.sankhya.Activity.Controller.TestList;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverel.sankhya.Activity.LoginActivity;
import com.renverel.sankhya.Models.Test;
import com.renverel.sankhya.R;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Test} and makes a call to the
 * specified {@link TestListFragment.OnTestListFragmentInteractionListener}.
 */
public class MyTestRecyclerViewAdapter extends RecyclerView.Adapter<MyTestRecyclerViewAdapter.ViewHolder> {

    private final ArrayList<Test> mValues;
    private final TestListFragment.OnTestListFragmentInteractionListener mListener;

    public MyTestRecyclerViewAdapter(ArrayList<Test> items, TestListFragment.OnTestListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_test_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder keeps its bound Test, so when a recycled holder is clicked, the click handler
        // reports the item it shows now, not the one from an earlier bind.
        holder.mItem = mValues.get(position);

        holder.mNameView.setText(mValues.get(position).getName());
        holder.mDescriptionView.setText(mValues.get(position).getDescription());

        int sdk = android.os.Build.VERSION.SDK_INT;
        // Status 1 gives "A" on the active circle; any other value gives "U" on the yellow
        // upcoming badge. Both branches set the text and the background, so a recycled row never
        // keeps the badge of the item it showed before.
        if (mValues.get(position).getStatus() == 1) {
            holder.mstatusTv.setText("A");
            // setBackground is available only from Jelly Bean, so older versions use
            // setBackgroundDrawable.
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.mstatusTv.setBackgroundDrawable(ContextCompat.getDrawable(LoginActivity.getContext(), R.drawable.circle_active));
            } else {
                holder.mstatusTv.setBackground(ContextCompat.getDrawable(LoginActivity.getContext(), R.drawable.circle_active));
            }
        } else {
            holder.mstatusTv.setText("U");

            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.mstatusTv.setBackgroundDrawable(ContextCompat.getDrawable(LoginActivity.getContext(), R.drawable.round_upcomming_yellow));
            } else {
                holder.mstatusTv.setBackground(ContextCompat.getDrawable(LoginActivity.getContext(), R.drawable.round_upcomming_yellow));
            }
        }

        // Each bind replaces the row's old listener with a new one; with a null listener, taps do
        // nothing.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.OnTestListFragmentInteractionListener(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mNameView,
                mstatusTv;
        public final TextView mDescriptionView;
        public Test mItem;

        /**
         * Looks up the three text views once per row view, so binding does not search the layout
         * again.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNameView = (TextView) view.findViewById(R.id.Test_data_name_data_tv);
            mDescriptionView = (TextView) view.findViewById(R.id.Test_data_date_tv);
            mstatusTv = (TextView) view.findViewById(R.id.statusTv);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mNameView.getText() + "'";
        }
    }
}
