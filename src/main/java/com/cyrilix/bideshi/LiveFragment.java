/*
 * Shows the country list with a search box and opens a rate page for the tapped country.
 * onCreateView pairs the country_names and curr_iso string arrays with the flags table by index.
 * Each text change refilters by name into filterList, which the adapter then shows. A tap copies
 * the chosen country and currency into Constants, sets WEB_URL to either a Google search address
 * or a built HTML page, and adds a MyWebView above this fragment on the back stack.
 */
package com.cyrilix.bideshi;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class LiveFragment extends Fragment implements RecycleItemListener, IOnBackPressed {
    /**
     * Full list, rebuilt on every onCreateView. Filtering never changes it.
     */
    ArrayList<CountryModel> arrayList;
    /**
     * Reused by every search. After the first search it is the very list the adapter displays.
     */
    ArrayList<CountryModel> filterList;
    LiveAdapter adapter;
    String[] countryNames;
    String[] currISO;
    RecyclerView countryList;
    FragmentManager fm;
    Context mContext;
    MainActivity mainActivity;
    EditText search;
    /**
     * Space-separated currency codes whose tap opens a Google search page instead of the built
     * HTML page.
     */
    String onlyGoogle;
    /**
     * Entry i must match country i in country_names and currency i in curr_iso. The loop length
     * comes from this table.
     */
    private final int[] flags = {
            R.drawable.afganistan, R.drawable.albania, R.drawable.algeria, R.drawable.angola, R.drawable.argentina,
            R.drawable.armenia, R.drawable.australia, R.drawable.austria, R.drawable.azerbaijan, R.drawable.bahmas,
            R.drawable.bahrain, R.drawable.bangladesh, R.drawable.barbados, R.drawable.belarus, R.drawable.belgium,
            R.drawable.bhutan, R.drawable.bolivia, R.drawable.brazil, R.drawable.brunei, R.drawable.bulgaria,
            R.drawable.burundi, R.drawable.cambodia, R.drawable.cameroon, R.drawable.canada, R.drawable.chile,
            R.drawable.china, R.drawable.colombia, R.drawable.comoros, R.drawable.croatia, R.drawable.cuba, R.drawable.denmark,
            R.drawable.dominica, R.drawable.egypt, R.drawable.finland, R.drawable.france, R.drawable.germany, R.drawable.ghana,
            R.drawable.great_britain, R.drawable.greece, R.drawable.guyana, R.drawable.iceland, R.drawable.india,
            R.drawable.indonesia, R.drawable.iran, R.drawable.iraq, R.drawable.ireland, R.drawable.israel, R.drawable.italy,
            R.drawable.jamaica, R.drawable.japan, R.drawable.jordan, R.drawable.kazakhstan, R.drawable.kenya, R.drawable.kuwait,
            R.drawable.lebanon, R.drawable.libya, R.drawable.malaysia, R.drawable.maldivies, R.drawable.malta, R.drawable.mauritious,
            R.drawable.mexico, R.drawable.morocco, R.drawable.myanmar, R.drawable.nepal, R.drawable.netherlands, R.drawable.newzealand,
            R.drawable.nigeria, R.drawable.norway, R.drawable.oman, R.drawable.pakistan, R.drawable.palestine, R.drawable.peru,
            R.drawable.poland, R.drawable.qatar, R.drawable.romania, R.drawable.russia, R.drawable.saudi, R.drawable.serbia,
            R.drawable.singapore, R.drawable.south_africa, R.drawable.korea, R.drawable.spain, R.drawable.srilanka, R.drawable.sudan,
            R.drawable.sweden, R.drawable.switzerland, R.drawable.syria, R.drawable.taiwan, R.drawable.tajikistan, R.drawable.tanzania,
            R.drawable.thailand, R.drawable.turky, R.drawable.arab, R.drawable.uganda, R.drawable.uruguay, R.drawable.usa,
            R.drawable.uzbekistan, R.drawable.venezuela, R.drawable.vietnam, R.drawable.yemen, R.drawable.zimbabwe, R.drawable.ic_euro, R.drawable.ic_btc
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        // Requires attachment to MainActivity, whose navigationView is updated below.
        mainActivity = (MainActivity) getActivity();
        fm = getFragmentManager();
        countryList = view.findViewById(R.id.countryList);
        mainActivity.navigationView.setCheckedItem(R.id.menu_live_rate);
        mainActivity.setTitle(R.string.live_rate);
        countryNames = getResources().getStringArray(R.array.country_names);
        currISO = getResources().getStringArray(R.array.curr_iso);
        search = view.findViewById(R.id.searchID);
        onlyGoogle = "AFN AZN ALL AOA AMD BBD BYN KHR CUP GHS GYD LYD MMK RSD SDG SYP TJS UZS VES VND BTC";
        filterList = new ArrayList<>();
        arrayList = new ArrayList<>();
        for (int i = 0; i < flags.length; i++) {
            CountryModel countryModel = new CountryModel(countryNames[i], currISO[i], flags[i]);
            arrayList.add(countryModel);
        }
        // mContext is set in onAttach, which runs before onCreateView.
        adapter = new LiveAdapter(mContext, arrayList, this);
        countryList.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged acts, so every edit, including a deletion, refilters the
                // whole list.
                filter(s.toString());
            }
        });
        return view;
    }

    /**
     * Case-insensitive substring match on the country name. Typing "IN" becomes "in" and keeps
     * every name that contains those letters anywhere, while empty text keeps all rows in their
     * original order. The reused filterList is handed back, so the adapter keeps the same object.
     */
    private void filter(String text) {
        filterList.clear();
        for (CountryModel model : arrayList) {
            if (model.getCountryName().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(model);
            }
        }
        adapter.filteredList(filterList);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onItemClick(int position) {
        // Before any search, filterList is empty and the adapter shows arrayList. After a search
        // the adapter shows filterList, so the index is resolved against whichever list is on
        // screen. A search with no match leaves nothing to tap.
        if (filterList.size() > 0) {
            Constants.COUNTRY_NAME = filterList.get(position).countryName;
            Constants.CURR_ISO = filterList.get(position).currency;
            // For a currency code such as EUR, the title becomes EUR, a space, the to string, a
            // space and the bdt string.
            Constants.CLICK_TITLE = filterList.get(position).currency + " " + getString(R.string.to) + " " + getString(R.string.bdt);
        } else {
            Constants.COUNTRY_NAME = arrayList.get(position).countryName;
            Constants.CURR_ISO = arrayList.get(position).currency;
            Constants.CLICK_TITLE = arrayList.get(position).currency + " " + getString(R.string.to) + " " + getString(R.string.bdt);
        }
        OpenWebView();
    }

    private void OpenWebView() {
            // A substring test on onlyGoogle. For VND it matches, so BASE_URI goes false and
            // WEB_URL becomes a Google search for VND plus +to+ plus the bdt string.
            if (onlyGoogle.contains(Constants.CURR_ISO)) {
                Constants.BASE_URI = false;
                Constants.WEB_URL = "https://www.google.com/search?q=" + Constants.CURR_ISO + "+to+" + getString(R.string.bdt);
            } else {
                Constants.BASE_URI = true;
                // Otherwise WEB_URL carries HTML markup rather than an address. The country name
                // appears in the title and heading, script variables pass CURR_ISO and BDT, and a
                // remote script is loaded. BASE_URI set to true marks this form.
                Constants.WEB_URL = "<html>" +
                        "<title>" + Constants.COUNTRY_NAME + " " + getString(R.string.to) + " " + getString(R.string.bdt) + "</title><style>html,  </style>" +
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><body align=\"center\" height=\"auto\">" +
                        "<br/><br/><b><font color=\"red\"><font size=\"2\"> " + Constants.COUNTRY_NAME + " => " + getString(R.string.bdt) + " </font></font></b>" +
                        "<br/><br/>\n<script type=\"text/javascript\">\t\nvar dcf ='" + Constants.CURR_ISO + "';\nvar dct = 'BDT';\nvar mc = '2D6AB4';\nvar " +
                        "mbg = 'ffffff';\nvar f = 'arial';\nvar fs = '11';\nvar fc = '000000';\nvar tf = 'arial';\nvar " +
                        "ts = '14';\nvar tc = '000000';\nvar tz = 'userset';\n\n</script>\n<script type=\"text/javascript\" src=\"https://www.currency.me.uk/remote/ER-ERC-1.php\">" +
                        "\n</script>\n<br/>\n<small>\nSource: <a rel=\"nofollow\" href=\"//www.exchangerates.org.uk\" target=\"_new\">ExchangeRates.org.uk</a>" +
                        "\n</small></body></html>";
           }
            // Set after both branches, so the trace is RATE whichever page was chosen.
            Constants.FRAGMENT_TRACE = "RATE";
            fm.beginTransaction()
                    .add(R.id.fragment_container, new MyWebView())
                    .addToBackStack(null)
                    .commit();
    }

    @Override
    public boolean onBackpressed() {
        // Pops the topmost back-stack entry synchronously and returns true to report that Back was
        // handled.
        fm.popBackStackImmediate(null, 0);
        return true;
    }

}
