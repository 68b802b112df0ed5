/*
 * Feeds a RecyclerView of question-number tiles and colors each tile by its result. Each item of
 * mData is a question number as text; onBindViewHolder parses it and looks it up in
 * submitedResult. A number with no entry is grey, true is green and false is red.
 */
package com.qualetia.mtgneetchemistry;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class QueAnalysisRecyclerViewAdapter extends RecyclerView.Adapter<QueAnalysisRecyclerViewAdapter.MyViewHolder> {

    private Context mContext ;
    private List<String> mData ;
    /**
     * Maps a question number to whether it was answered correctly; this adapter only reads it.
     */
    private Map<Integer,Boolean> submitedResult;
    private Set<Integer> keySet;

    public QueAnalysisRecyclerViewAdapter(Context mContext, List<String> mData,Map<Integer,Boolean> submitedResult) {
        this.mContext = mContext;
        this.mData = mData;
        this.submitedResult=submitedResult;
        this.keySet=submitedResult.keySet();


    }

    @Override
    public QueAnalysisRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view;
            view = mInflater.inflate(R.layout.item_questionanalysis,parent,false);

        return new QueAnalysisRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QueAnalysisRecyclerViewAdapter.MyViewHolder holder, int position) {

        holder.ch_title.setText(mData.get(position));
        // Each label must parse as an int, or Integer.parseInt throws NumberFormatException; the
        // label "7" looks up key 7.
        if(!submitedResult.containsKey(Integer.parseInt(mData.get(position)))){
            holder.coordinatorLayout.setBackgroundColor(Color.parseColor("#c3c3c3"));
        }
       else if(submitedResult.get(Integer.parseInt(mData.get(position)))){
            holder.coordinatorLayout.setBackgroundColor(Color.parseColor("#839e2e"));
        }
        else if(!submitedResult.get(Integer.parseInt(mData.get(position)))){
            holder.coordinatorLayout.setBackgroundColor(Color.parseColor("#c65b39"));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    /**
     * Holds the number text and the tile background that onBindViewHolder colors.
     */
    public  static  class MyViewHolder extends RecyclerView.ViewHolder {

        TextView ch_title;
        CoordinatorLayout coordinatorLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            ch_title = itemView.findViewById(R.id.questionnoresult);
            coordinatorLayout=itemView.findViewById(R.id.questionback);



        }
    }
}
