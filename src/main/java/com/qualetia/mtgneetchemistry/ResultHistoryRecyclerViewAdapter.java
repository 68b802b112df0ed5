/*
 * Fills the test-history list. Each row shows one ResultHistoryMst: a running test number, its
 * chapter, time, counts, a derived total and score, and its reformatted date. Each bind attaches a
 * remove listener carrying the record's id and a re-attempt listener carrying its chapter name and
 * number, both built with the adapter's context and activity. The adapter keeps the caller's list
 * reference, so the rows follow that list's order and contents.
 */
package com.qualetia.mtgneetchemistry;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ResultHistoryRecyclerViewAdapter extends RecyclerView.Adapter<ResultHistoryRecyclerViewAdapter.MyViewHolder> {
    SimpleDateFormat mdyFormat = new SimpleDateFormat("MM-dd-yyyy");
    private Context mContext;
    Activity activity;
    private List<ResultHistoryMst> mData;

    public ResultHistoryRecyclerViewAdapter(Context context, List<ResultHistoryMst> mData, Activity activity) {
        this.mContext = context;
        this.mData = mData;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_testrecord, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ResultHistoryMst result = mData.get(position);
        // Numbered by position, not by stored id, so test numbers shift when earlier rows are
        // removed.
        holder.testSrno.setText("TEST#" + (position + 1) + " | " + result.getChapter_name());
        holder.timeTaken.setText(result.getTime_taken());
        // The total is rebuilt from the three counts, so 20 correct, 5 incorrect and 25 skipped
        // show 50.
        holder.totalquestions.setText((result.getCorrect() + result.getIncorrect() + result.getSkipped()) + "");
        holder.attemptedQue.setText(result.getAttempted_question() + "");
        holder.skippedQue.setText(result.getSkipped() + "");
        holder.correctAns.setText(result.getCorrect() + "");
        holder.incorrectAns.setText(result.getIncorrect() + "");
        // Left-to-right evaluation does the subtraction before string joining. 20 correct and 5
        // incorrect give "75.0 / 100.0": the maximum counts four marks for each answered question.
        holder.score.setText((result.getCorrect() * 4) - result.getIncorrect() + ".0 / " + ((result.getCorrect() + result.getIncorrect()) * 4) + ".0");
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            // Date's string constructor reads slash-separated text as month/day/year, and the
            // output puts the day first. On a parse failure the stack trace is printed and the
            // date view is not set in this bind.
            holder.dateOfTest.setText(inputFormat.format(new Date("" + result.getTest_date().replace("-", "/"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // New listeners are attached on every bind, so a recycled view always acts on the record
        // now bound to it.
        holder.removeTR.setOnClickListener(new ResultRemoveListener(mData.get(position).getId(), mContext, activity));
        holder.reAttemptTR.setOnClickListener(new ResultReattemptCallListener(result.getChapter_name(), result.getChapter_no(), mContext, activity));


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CoordinatorLayout coordinatorLayout;

        public TextView testSrno, timeTaken, dateOfTest, totalquestions, attemptedQue, correctAns, incorrectAns, skippedQue, score;
        public ImageView removeTR;
        public View reAttemptTR;


        /**
         * Looks up each row view once, when the holder is created, so binds only set values.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            testSrno = itemView.findViewById(R.id.testSrno);
            timeTaken = itemView.findViewById(R.id.timeTaken);
            dateOfTest = itemView.findViewById(R.id.dateOfTest);
            totalquestions = itemView.findViewById(R.id.totalquestions);
            attemptedQue = itemView.findViewById(R.id.attemptedQue);
            correctAns = itemView.findViewById(R.id.correctAns);
            incorrectAns = itemView.findViewById(R.id.incorrectAns);
            skippedQue = itemView.findViewById(R.id.skippedQue);
            removeTR = itemView.findViewById(R.id.removeTR);
            reAttemptTR = itemView.findViewById(R.id.reAttemptTR);
            score = itemView.findViewById(R.id.scoreId);
            coordinatorLayout = itemView.findViewById(R.id.questionback);
        }
    }
}
