/*
 * Fills the home menu list, where each row shows the title, description, short label and icon of
 * the ItemModel at that index.
 */
package com.cyrilix.bideshi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<ItemModel> {
    Context context;
    ArrayList<ItemModel> arrayList;

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused. Data comes from
        // arrayList, the same list given to super, so the indexes match getCount.
        View v= LayoutInflater.from(context).inflate(R.layout.home_list,parent,false);
        TextView title=v.findViewById(R.id.listTitle);
        TextView description=v.findViewById(R.id.listDescription);
        TextView itShort=v.findViewById(R.id.itemShort);
        ImageView logo=v.findViewById(R.id.logoList);
        title.setText(arrayList.get(position).title);
        description.setText(arrayList.get(position).description);
        itShort.setText(arrayList.get(position).shortTitle);
        logo.setImageResource(arrayList.get(position).image);
        return  v;
    }


    public CustomAdapter(Context context, ArrayList<ItemModel> arrayList) {
        // Passing the list to ArrayAdapter lets its getCount decide how many rows are requested.
        super(context, R.layout.home_list, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }
}
