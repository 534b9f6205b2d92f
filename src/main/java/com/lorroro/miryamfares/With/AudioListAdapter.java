/*
 * Binds a list of AudioItem objects to a RecyclerView, one mulist_item row per item showing its
 * name after two leading spaces. The list reference is stored in a static field, so every instance
 * of the adapter shares it. Whichever adapter was constructed most recently supplies the list that
 * all of them read.
 */
package com.lorroro.miryamfares.With;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorroro.miryamfares.R;

import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {

    private static List<AudioItem> VideoItems;
    private Context context;



    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageButton imageView ;
        public TextView mtitle ;
        public ViewHolder(View view) {
            super(view);
            mtitle = view.findViewById(R.id.name);
        }
    }
    public AudioListAdapter(List<AudioItem> videoItems, Context c) {

        this.VideoItems = videoItems;
        this.context = c;

        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mulist_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final AudioItem videoItem = VideoItems.get(position);
        holder.mtitle.setText("  "+videoItem.getName());

    }

    @Override
    public int getItemCount() {
        // Size is read from the caller's own list on each call, so items added to that list appear
        // once the adapter is notified.
        return VideoItems.size();
    }

}
