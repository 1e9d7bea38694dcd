/*
 * Loads the URL from the fragment's arguments into a WebView with JavaScript, built-in zoom and a
 * wide viewport enabled. If there is no network connection, it shows a no-internet message
 * instead. The "show" argument decides whether the host's action bar is shown with the tutorial
 * title and whether the host's ad is visible. newArguments builds the bundle that onCreate reads.
 */
package com.quanerix.cropvideotrim.ui;

import app.core.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.quanerix.cropvideotrim.R;

import base.NavigationActivity;

public class WebviewFrag extends Fragment {


    private String url;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvNoInternet)
    TextView tvNoInternet;


    /**
     * The keys "url" and "show" must match those read in onCreate.
     */
    public static Bundle newArguments(String url, boolean showToolbar) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("show", showToolbar);
        return bundle;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The network is checked once, when the view is created. If offline, the page is never
        // loaded and nothing here retries.
        if (!AppUtils.getInstance().isNetworkAvailable(getActivity())) {
            tvNoInternet.setVisibility(View.VISIBLE);
        } else {

            tvNoInternet.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // The progress bar stays visible until the page reports 100 percent.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            // A scale of 1 together with the wide viewport makes the page open zoomed out as far
            // as the WebView allows.
            webView.setInitialScale(1);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(url);
        }
    }

    boolean showToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
        // If "show" is missing, it defaults to false, which hides the bar and the ad.
        showToolbar = getArguments().getBoolean("show",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The host must be an AppCompatActivity. When showing the bar, it must also be a
        // NavigationActivity for the casts below.
        if (showToolbar) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().show();
            ((NavigationActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((NavigationActivity) getActivity()).getSupportActionBar().setTitle(R.string.tutorial);
            ((NavigationActivity) getActivity()).setDrawerLocked(false);

        }else {
            ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        }

        // The ad is visible only when the toolbar is shown.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setAdVisible(showToolbar);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility(showToolbar);
        }

        View dialogView = inflater.inflate(R.layout.frag_webview, container, false);
        // The binding fills webView, progressBar and tvNoInternet before onViewCreated uses them.
        // It is not kept.
        new WebviewFrag_ViewBinding(this, dialogView);

        return dialogView;
    }


}
