/*
 * Adapts a fixed list of ten song titles to a list widget, each row showing one title from names.
 * A row view passed in for reuse is refilled rather than inflated again. The songs array gives the
 * raw audio resource for the same index, so a position from the list selects both the label and
 * the audio.
 */
package com.lorroro.miryamfares.AlbumAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorroro.miryamfares.R;

public class AlbumAdapter3 extends BaseAdapter {

    Context context;

    public AlbumAdapter3(Context context) {
        this.context = context;
    }

    /**
     * Ten titles, matched one-to-one by index with the ten resource IDs in songs.
     */
    public String[] names = new String[]{
            "عنادية",
            "هقلق راحتك",
            "حسيت بأمان",

            "حسسني بيك",
            "خليني طير",
            "ليه حبيبي",
            "معرفش حد بالاسم ده",
            "ناديني",

            "واحشني ايه",
            "زعلان مني"};

    public int[] songs = new int[]{
            R.raw.enadeya,
            R.raw.ha2le2_ra7tak,
            R.raw.hasait_be_aman,
            R.raw.hasesni_beek,
            R.raw.khalini_teer,
            R.raw.leih_7abibi,
            R.raw.ma3rafsh_7ad_bel_esm_da,
            R.raw.nadini,
            R.raw.wa7eshni_eah,
            R.raw.za3lan_menni};

    @Override
    public int getCount() {
        // Counts names only, so songs needs at least as many entries for every visible position to
        // have audio.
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

        if (view == null) {
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.mulist_item, null);
        }

        TextView themeTV = view.findViewById(R.id.name);
        themeTV.setText("  "+names[i]);

        return view;
    }

}
