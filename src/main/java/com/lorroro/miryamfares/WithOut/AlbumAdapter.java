/*
 * Adapter for a three-row album list: each row inflates album_item on demand and fills in a name
 * and a cover image taken from two arrays at the same index.
 */
package com.lorroro.miryamfares.WithOut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroro.miryamfares.R;

public class AlbumAdapter extends BaseAdapter{
    Context context;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * names and images are parallel arrays, so row i uses both at index i. getCount reads
     * names.length, so both arrays must stay the same length.
     */
    public String[] names={"البوم كوكتيل","البوم انا والشوق","البوم ناديني"};
    public int[]images={R.drawable.image1,R.drawable.image2,R.drawable.image3};


    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row view is reused, and album_item is inflated only when none is supplied.
        if (view==null){
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view=inflater.inflate(R.layout.album_item,null);
        }

        TextView textView=view.findViewById(R.id.textView);
        ImageView imageView=view.findViewById(R.id.image);
        textView.setText(names[position]);
        imageView.setImageResource(images[position]);
        return view;}

}
