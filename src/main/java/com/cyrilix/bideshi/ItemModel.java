/*
 * Holds one home-menu row: title, description, short label, drawable id, and track, which
 * HomeFragment sets to the row's 1-based position.
 */
package com.cyrilix.bideshi;

public class ItemModel {
    String title;
    String description;
    String shortTitle;
    int image;
    int track;

    public ItemModel(String title, String description, String shortTitle, int image, int track){
        this.title=title;
        this.description=description;
        this.shortTitle=shortTitle;
        this.image=image;
        this.track=track;

    }

}
