/*
 * Backs a list widget with a fixed set of eight song titles, one row each. Each row is built from
 * the mulist_item layout and shows the title, prefixed by two spaces, in its name view. A parallel
 * songs array maps each row position to a raw audio resource ID.
 */
package com.lorroro.miryamfares.AlbumAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorroro.miryamfares.R;

public class AlbumAdapter2 extends BaseAdapter {

    Context context;

    public AlbumAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Index i here matches songs[i], so any addition or reorder must be made in both arrays
     * together.
     */
    public String[] names = new String[]{
            "احبك حيل",
            "انا والشوق",
            "انت الحياة",
            "غمرني",
            "هالغرام مش غرام",
            "لا تسألني",
            "شو بدو يصير",
            "ياعالم بالحال"};

    public int[] songs = new int[]{
            R.raw.ahebak_heyl,
            R.raw.ana_wel_shoq,
            R.raw.enta_el_hayat,
            R.raw.ghmorni,
            R.raw.hal_gharam_mesh_gharam,
            R.raw.la_tes2alni,
            R.raw.shou_baddo_yssir,
            R.raw.ya_alem_bel_hal};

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
        // The row position serves as the item ID, so IDs stay stable only while the arrays keep
        // their order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.mulist_item, null);
        }

        TextView themeTV = view.findViewById(R.id.name);
        themeTV.setText("  "+names[i]);

        return view;
    }

}
