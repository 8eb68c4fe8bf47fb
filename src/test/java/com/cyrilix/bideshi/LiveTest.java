/*
 * Robolectric tests of LiveFragment, opened from the drawer: its RecyclerView of 103 countries,
 * the filter run by typing in the search field, and which title and page a tapped row opens in
 * MyWebView. The test never draws, so row() forces a measure and layout at a fixed 480 by 800
 * size, the only way RecyclerView creates a holder for a position. openRow checks the title shown
 * against Constants.CLICK_TITLE and returns that constant for the caller to compare.
 */
package com.cyrilix.bideshi;

import static com.cyrilix.bideshi.MainTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The live-rate list, its search, and opening a rate. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private MainActivity main;
    private RecyclerView countries;

    @Before
    public void openLiveRates() {
        main = Robolectric.setupActivity(MainActivity.class);
        main.navigationView.getMenu().performIdentifierAction(R.id.menu_live_rate, 0);
        assertTrue(top(main) instanceof LiveFragment);
        countries = main.findViewById(R.id.countryList);
    }

    private View row(int position) {
        // scrollToPosition only records the target; the following measure and layout bind it, so
        // rows past the first screenful, such as 102, get a holder instead of null.
        countries.scrollToPosition(position);
        countries.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        countries.layout(0, 0, 480, 800);
        return countries.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts are checked straight after this call with no idle, so the filter applies
     * synchronously from the text change.
     */
    private void search(String text) {
        ((EditText) main.findViewById(R.id.searchID)).setText(text);
    }

    private String openRow(int position) {
        row(position).performClick();
        MyWebView page = (MyWebView) top(main);
        assertEquals(page.webTitle.getText().toString(), Constants.CLICK_TITLE);
        return Constants.CLICK_TITLE;
    }

    @Test
    public void listShowsAllCountriesAndSearchFiltersByName() {
        // Row 0 is Afghanistan (AFN) and row 102, the last, is Bitcoin.
        assertEquals(103, countries.getAdapter().getItemCount());
        View first = row(0);
        assertEquals("Afghanistan", text(first, R.id.countryNameID));
        assertEquals("AFN", text(first, R.id.currIsoID));
        assertNotNull(((ImageView) first.findViewById(R.id.countryImageID)).getDrawable());
        assertEquals("Bitcoin", text(row(102), R.id.countryNameID));

        // Lowercase "bangla" matches Bangladesh, so the match ignores case; clearing the text
        // restores all 103 rows.
        search("bangla");
        assertEquals(1, countries.getAdapter().getItemCount());
        assertEquals("BDT", text(row(0), R.id.currIsoID));
        search("");
        assertEquals(103, countries.getAdapter().getItemCount());
    }

    @Test
    public void tappingARowOpensItsRateWidget() {
        assertEquals("USD to BDT", openRow(95));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(((MyWebView) top(main)).mWebView).getLastLoadDataWithBaseURL();
        // The rate page is loaded as inline HTML whose script names the tapped row's currency,
        // here USD.
        assertTrue(page.data.contains("var dcf ='USD';"));
    }

    @Test
    public void tappingAFilteredRowOpensThatRow() {
        // "united" leaves 3 rows with United States at position 2; opening it gives the same title
        // as full-list row 95, so a tap maps its position within the filtered list.
        search("united");
        assertEquals(3, countries.getAdapter().getItemCount());
        assertEquals("United States", text(row(2), R.id.countryNameID));
        assertEquals("USD to BDT", openRow(2));
    }

    @Test
    public void tappingARowBeforeTheSearchIsLaidOutOpensNothing() {
        // The row view bound before filtering is clicked with no layout pass since the filter;
        // LiveFragment stays on top, so that click opens nothing.
        View first = row(0);
        search("united");
        first.performClick();
        assertTrue(top(main) instanceof LiveFragment);
    }

    @Test
    public void codesOnlyGoogleKnowsOpenAGoogleSearch() {
        // AFN opens a search page instead of the inline widget, with the title's spaces turned
        // into '+'.
        assertEquals("AFN to BDT", openRow(0));
        assertEquals("https://www.google.com/search?q=AFN+to+BDT", shadowOf(((MyWebView) top(main)).mWebView).getLastLoadedUrl());
    }
}
