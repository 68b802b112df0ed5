/*
 * Lists bookmarked pages, showing each page number one-based. Its context must be a
 * BookmarkPagesActivity, because both click handlers cast it. The delete icon calls deletePage and
 * then getdata to rebuild the list. Tapping a row stores the zero-based page under "prefpageno" in
 * the "mysession" preferences before calling loadPage.
 */
package com.qualetia.mtgneetchemistry;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BookmarkpageAdapater extends RecyclerView.Adapter<BookmarkpageAdapater.myclass> {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context;
    List<BookmarkPageModel> BqList;

    public BookmarkpageAdapater(Context context, List<BookmarkPageModel> bqList) {
        this.context = context;
        BqList = bqList;
        preferences = context.getSharedPreferences("mysession", Context.MODE_PRIVATE);
        // One editor is created here and reused for every tap.
        editor = preferences.edit();
    }

    @NonNull
    @Override
    public myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view= layoutInflater.inflate(R.layout.item_bookmarkpage,parent,false);

        return new myclass(view);
    }



    @Override
    public void onBindViewHolder(@NonNull myclass holder, int position) {
        BookmarkPageModel  model=BqList.get(position);
            // Stored page numbers are zero-based, so page 0 shows as "1".
            holder.pageno.setText((model.getPageno()+1)+ "");
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    ((BookmarkPagesActivity)context).deletePage(model.getId());
                    ((BookmarkPagesActivity)context).getdata();

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // apply() updates the preferences in memory at once and writes to disk in the
                    // background, so a read of the same preferences right after sees the new page.
                    editor.putInt("prefpageno",model.getPageno());
                    editor.apply();
                    ((BookmarkPagesActivity)context).loadPage();
                }
            });
    }

    @Override
    public int getItemCount() {
        return BqList.size();
    }

    public  class  myclass extends RecyclerView.ViewHolder {
        TextView pageno;
        ImageView delete;
        public myclass(@NonNull View itemView) {
            super(itemView);
            pageno=itemView.findViewById(R.id.pageno);
            delete=itemView.findViewById(R.id.delete);

        }
    }
}
