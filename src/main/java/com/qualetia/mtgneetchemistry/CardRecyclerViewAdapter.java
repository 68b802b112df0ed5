/*
 * Shows each CarditemModel as a card with a title, a subtitle and a thumbnail, and opens
 * ListviewActivity when a card is tapped. The extras carry the card's position as "cardId" along
 * with its title, subtitle and thumbnail resource id. The next screen therefore identifies the
 * card by its index in this list.
 */
package com.qualetia.mtgneetchemistry;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardRecyclerViewAdapter extends RecyclerView.Adapter<CardRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<CarditemModel> mData;

    public CardRecyclerViewAdapter(Context mContext, List<CarditemModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.item_cardveiw, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.card_title.setText(mData.get(position).getTitle());
        holder.card_subtitle.setText(mData.get(position).getSubTitle());
        // getThumbnail returns a drawable resource id, which goes straight to setImageResource.
        holder.card_thumbnail.setImageResource(mData.get(position).getThumbnail());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent(mContext, ListviewActivity.class);
                // The position is captured when the row is bound, so the first card sends a cardId
                // of 0.
                resultIntent.putExtra("cardId", position);

                resultIntent.putExtra("Title",  mData.get(position).getTitle());
                resultIntent.putExtra("subTitle",  mData.get(position).getSubTitle());
                resultIntent.putExtra("Thumbnail", mData.get(position).getThumbnail());
                mContext.startActivity(resultIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the card's views once per inflated row, so binding does not search for them again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView card_title;
        TextView card_subtitle;
        ImageView card_thumbnail;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            card_title = itemView.findViewById(R.id.icon_title_id);
            card_subtitle = itemView.findViewById(R.id.icon_subtitle_id);
            card_thumbnail = itemView.findViewById(R.id.icon_img_id);
            cardView = itemView.findViewById(R.id.cardview_id);
        }

    }
}
