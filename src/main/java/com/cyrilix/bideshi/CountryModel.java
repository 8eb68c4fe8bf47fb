package com.cyrilix.bideshi;

/**
 * One row of the rate list: a display name, a currency code and a drawable resource id.
 */
public class CountryModel {
     String countryName;
     String currency;
     int countryIcon;
    public CountryModel(String count, String curr, int icon){
        this.countryName=count;
        this.currency=curr;
        this.countryIcon=icon;
    }
    public String getCountryName(){
        return countryName;
    }
    public String getCurrency(){
        return currency;
    }
    public int getCountryIcon(){
        return countryIcon;
    }
}
