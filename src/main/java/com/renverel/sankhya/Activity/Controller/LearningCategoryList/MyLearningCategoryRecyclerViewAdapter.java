/*
 * Shows learning categories as rows in a RecyclerView, one fragment_learning_item row each with
 * the category's name and description, and passes the tapped category to a listener. The holder
 * looks up its two text views once when it is created, so binding only sets their text and records
 * the bound item.
 */
package com.renverel.sankhya.Activity.Controller.LearningCategoryList;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverel.sankhya.Models.LearningCategory;
import com.renverel.sankhya.R;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link LearningCategory} and makes a call to the
 * specified {@link LearningCategoryList.OnFragmentInteractionListener}.
 */
public class MyLearningCategoryRecyclerViewAdapter extends RecyclerView.Adapter<MyLearningCategoryRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's own list, not a copy, so its size sets the row count.
     */
    private final ArrayList<LearningCategory> mValues;
    private final LearningCategoryList.OnFragmentInteractionListener mListener;

    public MyLearningCategoryRecyclerViewAdapter(ArrayList<LearningCategory> items, LearningCategoryList.OnFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_learning_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder keeps the item bound last, so a recycled row's click reports its current
        // category rather than the one it showed first.
        holder.mItem = mValues.get(position);
        holder.mNameView.setText(holder.mItem.getName());
        holder.mDescriptionView.setText(holder.mItem.getDescription());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; clicks then do nothing.
                if (null != mListener) {
                    mListener.onFragmentInteraction(holder.mItem);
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
        public final TextView mNameView;
        public final TextView mDescriptionView;
        /**
         * Replaced on each bind and read by the row's click listener.
         */
        public LearningCategory mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNameView = (TextView) view.findViewById(R.id.learningNameTv);
            mDescriptionView = (TextView) view.findViewById(R.id.learningDescriptionTv);
        }
    }
}
