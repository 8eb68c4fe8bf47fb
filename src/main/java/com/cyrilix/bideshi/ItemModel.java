package com.cyrilix.bideshi;

/**
 * Row data for CustomAdapter. track holds the 1-based row position.
 */
public class ItemModel {
    String title;
    String description;
    String shortTitle;
    int imageV;
    int track;

    public ItemModel(String s, String s1, String s2, int ic, int i){
        this.title=s;
        this.description=s1;
        this.shortTitle=s2;
        this.imageV=ic;
        this.track=i;

    }

}
