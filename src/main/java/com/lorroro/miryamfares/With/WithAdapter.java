/*
 * Binds WithItem entries to a RecyclerView using the withitem layout. Each row gets its name text
 * set and the item's image loaded into its ImageView by Picasso. Like the other list adapters
 * here, it keeps the list in a static field shared by all instances, and it keeps the
 * constructor's Context for Picasso.
 */
package com.lorroro.miryamfares.With;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorroro.miryamfares.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WithAdapter extends RecyclerView.Adapter<WithAdapter.ViewHolder> {

    private static List<WithItem> VideoItems;
    private Context context;



    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView ;
        public TextView mtitle ;
        public ViewHolder(View view) {
            super(view);
            // Both views must exist in withitem. Unlike the mulist_item holders, this one also
            // fills its image view.
            imageView = view.findViewById(R.id.image);
            mtitle = view.findViewById(R.id.name);
        }
    }
    public WithAdapter(List<WithItem> videoItems, Context c) {

        this.VideoItems = videoItems;
        this.context = c;

        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.withitem, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final WithItem videoItem = VideoItems.get(position);
        holder.mtitle.setText(videoItem.getName());
        // Picasso loads the image asynchronously into the recycled view, using the constructor's
        // context rather than the parent's.
        Picasso.with(context).load(videoItem.getImage()).into(holder.imageView);



    }

    @Override
    public int getItemCount() {
        return VideoItems.size();
    }

}
