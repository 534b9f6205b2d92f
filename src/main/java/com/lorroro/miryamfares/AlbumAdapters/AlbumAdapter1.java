/*
 * Feeds a list widget one row per song title from a fixed in-memory list, inflating the
 * mulist_item layout for each row and filling its name text. The songs array holds raw audio
 * resource IDs paired with titles by index, so a clicked row position also picks its audio
 * resource.
 */
package com.lorroro.miryamfares.AlbumAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorroro.miryamfares.R;

public class AlbumAdapter1 extends BaseAdapter {

    Context context;

    public AlbumAdapter1(Context context) {
        this.context = context;
    }

    /**
     * Entry i pairs with songs[i]. Both arrays hold nine entries and must stay equal in length and
     * order.
     */
    public String[] names = new String[]{
            "أنا ليك",
            "لسة فاكر",

            "مكانه وين",
            "أيام الشتي",
            "تلاح",
            "كل القصايد",
            "هالله يل صبايا",
            "كيفك انتا \u00a0",
            "شوف حالك"};

    public int[] songs = new int[]{
            R.raw.ana_leek,
            R.raw.lessa_faker,

            R.raw.makano_ween,
            R.raw.ayam_el_shity,
            R.raw.telah,
            R.raw.kel_el_qasayed,

            R.raw.halla_yal_sabaya,
            R.raw.kefak_enta,
            R.raw.shoof_halak};

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A row is inflated only when no recycled view is passed in. A reused row just has its
        // text replaced with this position's title.
        if (view == null) {
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.mulist_item, null);
        }

        TextView themeTV = view.findViewById(R.id.name);
        themeTV.setText("  "+names[i]);

        return view;
    }

}
