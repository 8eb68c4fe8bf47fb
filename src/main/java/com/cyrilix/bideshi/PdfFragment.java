/*
 * Inflates R.layout.fragment_pdf as a WebView and, each time the view is created, loads the
 * document viewer with the current Constants.PDF_URL as its url parameter.
 */
package com.cyrilix.bideshi;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows the PDF at Constants.PDF_URL inside the app, through the online document viewer.
 */
public class PdfFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView pdfView = (WebView) inflater.inflate(R.layout.fragment_pdf, container, false);
        pdfView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links followed inside the viewer in this WebView instead of
        // handing them to a browser app.
        pdfView.setWebViewClient(new WebViewClient());
        // Uri.encode turns the PDF address's ':' and '/' into %3A and %2F, so the whole address
        // stays one query value; WebTest expects https%3A%2F%2Fbank.example%2Frates.pdf.
        pdfView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(Constants.PDF_URL));
        return pdfView;
    }
}
