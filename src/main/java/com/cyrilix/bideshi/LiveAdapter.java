/*
 * RecyclerView adapter for the live-rate country list. It binds the flag, name and currency code
 * from the current list, and forwards row taps as adapter positions to the RecycleItemListener
 * given at construction. filteredList swaps which list is shown, so positions always refer to the
 * list most recently passed in.
 */
package com.cyrilix.bideshi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.ViewHolder> {
    Context context;
    ArrayList<CountryModel> arrayList;
    RecycleItemListener recycleItemListener;

    public LiveAdapter(Context context, ArrayList<CountryModel> arrayList,
                       RecycleItemListener recycleItemListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.recycleItemListener = recycleItemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.country_layout, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads from whichever list filteredList last installed, which matches getItemCount.
        CountryModel countryModel = arrayList.get(position);
        String countryNme = countryModel.getCountryName();
        String currISO = countryModel.getCurrency();
        int countryImg = countryModel.getCountryIcon();
        holder.countryImage.setImageResource(countryImg);
        holder.countryName.setText(countryNme);
        holder.currISO.setText(currISO);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Keeps a reference to the caller's list, not a copy, and redraws every row. Later edits to
     * that list appear on the next notify.
     */
    public void filteredList(ArrayList<CountryModel> filterList) {
        arrayList = filterList;
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so its click handler can reach the adapter's recycleItemListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView countryName;
        ImageView countryImage;
        TextView currISO;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.countryNameID);
            countryImage = itemView.findViewById(R.id.countryImageID);
            currISO = itemView.findViewById(R.id.currIsoID);
            // The listener is set once per holder, and the position is read at tap time, so it
            // stays correct after the holder is rebound.
            itemView.setOnClickListener(v -> {
                // getAdapterPosition() returns NO_POSITION (-1) during a layout change. Such a tap
                // is ignored.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    recycleItemListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
