/*
 * getLayoutId supplies the layout and initViews finds the WebView in it and sets it up; the other
 * BaseFragment hooks are left empty, so the page holds no data and no presenter.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.base.BaseFragment;

/**
 * One tab page of the product detail (行程/费用/须知/政策). ProductDetailActivity uses these pages
 * for its tab titles and loads the tab URLs into its own WebViews, so the page's WebView stays
 * empty until something loads into it.
 */
public class TravelWebViewFragment extends BaseFragment {
    private WebView webView;

    /**
     * The argument Bundle is always empty, so a page carries no URL or tab of its own; every page
     * made here is alike.
     */
    public static TravelWebViewFragment newInstance() {
        Bundle args = new Bundle();
        TravelWebViewFragment fragment = new TravelWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The field is set only here, so it stays null until the view exists.
        webView = (WebView) view.findViewById(R.id.travel_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page instead of an external browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_travel_web_view;
    }
}
