package com.cyrilix.bideshi;

/**
 * Receives the adapter position of a tapped row of LiveAdapter.
 */
public interface RecycleItemListener {
    void onItemClick(int position);
}
