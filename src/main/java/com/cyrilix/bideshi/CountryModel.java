/*
 * Holds one row of the live-rate list: country name, currency code and flag drawable id. The
 * fields are package-private, so LiveFragment reads them directly as well as through the getters.
 */
package com.cyrilix.bideshi;

public class CountryModel {
     String countryName;
     String currency;
     int countryIcon;
    public CountryModel(String countryName, String currency, int countryIcon){
        this.countryName=countryName;
        this.currency=currency;
        this.countryIcon=countryIcon;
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
