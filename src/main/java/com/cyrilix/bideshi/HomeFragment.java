/*
 * Builds the home menu from three string arrays and a matching icon table, then maps each tapped
 * row to an action. Rows 0 to 2 add a new fragment on top with a back-stack entry, and rows 1 and
 * 2 first write the target page and title into Constants. The other rows open dialogs or outside
 * apps through AlertHandlers, or click the activity's changeLan view.
 */
package com.cyrilix.bideshi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment {
    ListView listView;
    FragmentManager fm;
    Context mContext;
    MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        listView = view.findViewById(R.id.myList);
        // getActivity() can be null while the fragment is detached, so the toolbar, title and
        // checked menu item are set only when an activity is present.
        mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.getSupportActionBar().show();
            mainActivity.setTitle(R.string.app_name);
            mainActivity.navigationView.setCheckedItem(R.id.menu_home);
        }
        fm = getFragmentManager();
        String[] titles = getResources().getStringArray(R.array.items);
        String[] description = getResources().getStringArray(R.array.descriptions);
        String[] hints = getResources().getStringArray(R.array.hints);
        // The table holds eight icons and the loop is bounded by it, so items, descriptions and
        // hints must each have at least eight entries or indexing throws.
        int[] images = {R.drawable.ic_today_rate, R.drawable.ic_bank, R.drawable.ic_globe, R.drawable.ic_info, R.drawable.ic_mail_black, R.drawable.ic_rate, R.drawable.ic_privacy, R.drawable.ic_setting_black};

        ArrayList<ItemModel> rows = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            // track gets i + 1, so the rows carry the values 1 to 8.
            ItemModel rowItems = new ItemModel(titles[i], description[i], hints[i], images[i], i + 1);
            rows.add(rowItems);
        }
        // mContext comes from onAttach, which runs before onCreateView.
        CustomAdapter customAdapter = new CustomAdapter(mContext, rows);
        listView.setAdapter(customAdapter);

        // position is the row index and follows the order of the icon table, so row 0 is the
        // today-rate entry and row 7 the settings entry.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            switch (position) {
                case 0:
                    // add rather than replace keeps this fragment's view underneath, and the
                    // back-stack entry lets Back remove the new fragment.
                    fm.beginTransaction()
                            .add(R.id.fragment_container, new LiveFragment())
                            .addToBackStack(null)
                            .commit();
                    break;
                case 1:
                    // Constants is written first, so the values are in place before the MyWebView
                    // instance is even constructed.
                    Constants.BASE_URI = false;
                    Constants.WEB_URL= Constants.BLOG_URL;
                    Constants.FRAGMENT_TRACE = "HOME_BANK";
                    Constants.CLICK_TITLE = getString(R.string.bank_rate);
                    fm.beginTransaction()
                            .add(R.id.fragment_container, new MyWebView())
                            .addToBackStack(null)
                            .commit();
                    break;
                case 2:
                    Constants.BASE_URI = false;
                    Constants.WEB_URL = Constants.COUNTRY_LIST_URL;
                    Constants.FRAGMENT_TRACE = "HOME_LIST";
                    Constants.CLICK_TITLE = getString(R.string.country_captital_currency);
                    fm.beginTransaction()
                            .add(R.id.fragment_container, new MyWebView())
                            .addToBackStack(null)
                            .commit();
                    break;
                case 3:
                    AlertHandlers.AboutDialog(mContext);
                    break;
                case 4:
                    AlertHandlers.OpenMessenger(mContext);
                    break;
                case 5:
                    AlertHandlers.RateUs(mContext);
                    break;
                case 6:
                    AlertHandlers.PrivacyDialog(mContext);
                    break;
                case 7:
                    // Reuses the activity's changeLan click handler by simulating a tap on that
                    // view.
                    mainActivity.changeLan.performClick();
                    break;
            }

        });
        return view;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
