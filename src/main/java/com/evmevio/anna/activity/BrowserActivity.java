package com.evmevio.anna.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.view.CustomWebView;

import java.net.URISyntaxException;

public class BrowserActivity extends BaseActivity {

    @BindView(R.id.item_web)
    CustomWebView webView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);

        // Both shouldOverrideUrlLoading overloads carry the same logic. The String one serves
        // older platforms and the WebResourceRequest one serves Lollipop and later. Returning true
        // stops the WebView from loading the URL itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgress(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // contains matches anywhere in the URL, so a query parameter holding the package
                // name also takes this branch.
                if (url.contains(getPackageName())){
                    // Writes the preference and also updates the in-memory flag that showAd
                    // checks, because the preference alone does not change App's field.
                    preferences.edit().putBoolean("reklama", false).apply();
                    App.getInstance().setShowReklama(false);
                    new AlertDialog.Builder(BrowserActivity.this)
                            .setTitle(R.string.app_name)
                            .setMessage("Реклама в приложении отключена!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();

                    return true;
                }
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Adding CATEGORY_BROWSABLE and clearing the component and selector means
                        // the intent can only reach browsable activities, never an explicit target
                        // named in the URL.
                        restrictToBrowsable(intent);
                        if (getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                            startActivity(intent);
                            return true;
                        } else {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                            startActivity(marketIntent);
                            return true;
                        }
                    } catch (URISyntaxException | ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("market://")){
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            restrictToBrowsable(intent);
                            startActivity(intent);
                            return true;
                        } else {
                            return true;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Converted to a string so that the same string checks as in the older overload
                // apply.
                final String url = request.getUrl().toString();
                if (url.contains(getPackageName())){
                    preferences.edit().putBoolean("reklama", false).apply();
                    App.getInstance().setShowReklama(false);
                    new AlertDialog.Builder(BrowserActivity.this)
                            .setTitle(R.string.app_name)
                            .setMessage("Реклама в приложении отключена!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();

                    return true;
                }
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        restrictToBrowsable(intent);
                        if (getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                            startActivity(intent);
                            return true;
                        } else {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                            startActivity(marketIntent);
                            return true;
                        }
                    } catch (URISyntaxException | ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("market://")){
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            restrictToBrowsable(intent);
                            startActivity(intent);
                            return true;
                        } else {
                            return true;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Loading starts only after the client is installed, so the first page also passes through
        // interception and the progress callbacks.
        webView.loadUrl("http://promo.example/app");
    }

    /**
     * Narrows a parsed intent so that only browsable activities chosen by intent resolution can
     * handle it.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    /**
     * Posts to the refresh layout's queue, so setRefreshing runs on that view's thread after any
     * work already pending there.
     */
    private void showProgress(final boolean progress) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(progress);
            }
        });

    }

}
