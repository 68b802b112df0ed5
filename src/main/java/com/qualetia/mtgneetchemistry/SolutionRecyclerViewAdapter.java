/*
 * Shows a scrollable review of quiz questions, one row per QuestionsMst, with the question image,
 * the solution image and a line reporting the user's answer. The caller passes in maps filled
 * elsewhere and the adapter only reads them while binding. Each bind picks the answer text and its
 * colour from whether the question number was answered and whether it was correct, then loads both
 * images from the app's assets. MyViewHolder looks up the row's views once so binds can reuse
 * them.
 */
package com.qualetia.mtgneetchemistry;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SolutionRecyclerViewAdapter extends RecyclerView.Adapter<SolutionRecyclerViewAdapter.MyViewHolder> {

    private Context mContext ;
    private List<QuestionsMst> mData ;
    Activity activity;

        private HashMap<Integer,Boolean> submitedAns;
    /**
     * Keyed by question number: a missing key means the question was skipped, and the value tells
     * whether the submitted answer was correct.
     */
    private HashMap<Integer,Boolean> submitedAnsWithQuNo;
    /**
     * Holds the answer text, read back during binding with the row position as key.
     */
    Map<Integer,String> submitedQueWithAns=new HashMap<Integer, String>();

    int lastAttemptQue;

    public SolutionRecyclerViewAdapter(Context mContext, List<QuestionsMst> mData, HashMap<Integer,Boolean> submitedAns, HashMap<Integer,Boolean> submitedAnsWithQuNo,Map<Integer,String> submitedQueWithAns,int lastAttemptQue, Activity activity) {
        this.mContext = mContext;
        this.mData = mData;
        this.activity = activity;
        this.submitedAns=submitedAns;
        this.submitedAnsWithQuNo=submitedAnsWithQuNo;
        this.submitedQueWithAns=submitedQueWithAns;
        this.lastAttemptQue=lastAttemptQue;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView attaches the row to the list itself.
        View view = inflater.inflate(R.layout.item_solquestion,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final QuestionsMst question = mData.get(position);

        if(submitedAns.containsKey(question.getQue_no()))
        {}
        // Three cases: no entry gives teal "skipped" text, true gives dark green, false gives red,
        // and both answered cases show the stored answer text.
        if(submitedAnsWithQuNo.containsKey(question.getQue_no())) {
            loadDataFromAsset(holder,question.getCh_no(),question.getQue_no());
            if (submitedAnsWithQuNo.get(question.getQue_no())){
                holder.correctAnser.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
                holder.correctAnser.setText("Your Answer: ["+submitedQueWithAns.get(position)+"]");
            }

            else{
                holder.correctAnser.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.correctAnser.setText("Your Answer: ["+submitedQueWithAns.get(position)+"]");
            }
        }else {
                loadDataFromAsset(holder,question.getCh_no(),question.getQue_no());
                holder.correctAnser.setTextColor(mContext.getResources().getColor(R.color.androidteal));
                holder.correctAnser.setText("You skipped this question.");
        }
        // The label counts from one, so position 0 shows "Question#1".
        holder.chepterno.setText("Question#"+(position+1));
    }

    @Override
    public int getItemCount() {
        // One row for each question of the list given, whichever mock test was opened last.
        return mData.size();
    }


    /**
     * Builds asset paths from the two numbers: chapter 3, question 12 reads "3/12.PNG" for the
     * question and "3/3/12.PNG" for the solution.
     */
    public void loadDataFromAsset(final MyViewHolder holder, int chapterNo, int queNo)
    {
        // A missing or unreadable asset is silently ignored, and if the question image fails, the
        // solution image is not tried either.
        try
        {
            InputStream ims=mContext.getAssets().open(chapterNo+"/"+queNo+".PNG");
            Drawable d=Drawable.createFromStream(ims,null);
            // Each stream is closed once its drawable is decoded, before the next file is opened.
            ims.close();
            holder.imgQue.setImageDrawable(d);

            // solution images sit in a subfolder named after the chapter
            InputStream solIms=mContext.getAssets().open(chapterNo+"/"+chapterNo+"/"+queNo+".PNG");
            Drawable sol=Drawable.createFromStream(solIms,null);
            solIms.close();
            holder.imgSol.setImageDrawable(sol);

        }catch(IOException ignored){}
    }


    /**
     * Caches the four views found by id so each bind sets them without searching the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView correctAnser;
        public TextView chepterno;
        public ImageView imgQue;
        public ImageView imgSol;
        public MyViewHolder(View itemView) {
            super(itemView);

            correctAnser = itemView.findViewById(R.id.correctAnser);
            chepterno = itemView.findViewById(R.id.chapterno);
            imgQue=itemView.findViewById(R.id.imgBr);
            imgSol=itemView.findViewById(R.id.imgSol);
        }
    }

}
