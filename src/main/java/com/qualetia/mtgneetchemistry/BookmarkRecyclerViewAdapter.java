/*
 * Binds each BookmarkMst to a row showing its chapter name, its question and solution images read
 * from the app's assets, and the correct answer in brackets. The remove icon gets a
 * BookmarkRemoveListener holding the bookmark's id and the activity, so deletion is handled
 * outside the adapter. The adapter uses the list it was given as its data.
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
import java.util.List;

public class BookmarkRecyclerViewAdapter extends RecyclerView.Adapter<BookmarkRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<BookmarkMst> mData;
    Activity activity;

    public BookmarkRecyclerViewAdapter(Context mContext, List<BookmarkMst> mData, Activity activity) {
        this.mContext = mContext;
        this.mData = mData;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.item_bookmarkquestion, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        BookmarkMst mst=mData.get(position);
        holder.chepterno.setText(mst.getChName());
        loadDataFromAsset(holder, mst.getChNo(),mData.get(position).getQueNo());
        // The stored answer is upper-cased, e.g. "b" shows as "Correct Answer: [B]".
        holder.correctAnser.setText("Correct Answer: ["+mst.getCorrectAns().toUpperCase()+ "]");
        // A new listener is made on every bind, so a recycled row removes the bookmark it
        // currently shows.
        holder.removeBr.setOnClickListener(new BookmarkRemoveListener(mContext,activity, mData.get(position).getId()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView  correctAnser;
        public ImageView removeBr;
        public TextView chepterno;
        public ImageView imgQue,imgSol;

        public MyViewHolder(View itemView) {
            super(itemView);

            correctAnser =  itemView.findViewById(R.id.correctAnser);
            removeBr=itemView.findViewById(R.id.removeBr);
            chepterno= itemView.findViewById(R.id.chapterno);
            imgQue= itemView.findViewById(R.id.imgBr);
            imgSol= itemView.findViewById(R.id.imgSol);
        }

    }
    /**
     * Question images are read from chapter/question.PNG and solutions from
     * chapter/chapter/question.PNG; e.g. chapter 3, question 12 reads "3/12.PNG" and then
     * "3/3/12.PNG".
     */
    public void loadDataFromAsset(final BookmarkRecyclerViewAdapter.MyViewHolder holder,int chapterNo,int queNo) {
        // One try covers both files, so if the question image cannot be opened the solution image
        // is not attempted, and the IOException is swallowed.
        try {
            // get input stream
            InputStream ims = mContext.getAssets().open(chapterNo + "/" + queNo + ".PNG");
            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            // The stream can be closed straight away because the Drawable already holds the
            // decoded image.
            ims.close();
            // set image to ImageView
            holder.imgQue.setImageDrawable(d);

            // get input stream
            InputStream ims1 = mContext.getAssets().open(chapterNo + "/" +chapterNo+"/"+  queNo + ".PNG");
            // load image as Drawable
            Drawable d1 = Drawable.createFromStream(ims1, null);
            ims1.close();
            // set image to ImageView
            holder.imgSol.setImageDrawable(d1);
        } catch (IOException ex) {

        }
    }

}
