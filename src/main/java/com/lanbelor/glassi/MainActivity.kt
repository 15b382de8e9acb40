/*
 * Shows a bundled HTML page in the layout's WebView, then starts the ad SDK and loads a banner and
 * an interstitial ad. isNetworkAvailable decides, once in onCreate, whether the offline error page
 * or the intro page is loaded. Both branches enable JavaScript, register a JavaScriptInterface
 * under the name "android" and install CallBack, which keeps asset-folder file links inside the
 * WebView and sends other links to an external activity.
 */
package com.lanbelor.glassi

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds

import unnamed.JavaScriptInterface

class MainActivity : AppCompatActivity() {
    lateinit var mAdView : AdView
    /**
     * Created and loaded in onCreate; as a lateinit property, reading it before then throws.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_main)


        // determine if we have internet connection or not
        if (!isNetworkAvailable()){
            // Offline, this lets the WebView use cached resources, even expired ones, before
            // trying the network.
            findViewById<WebView>(R.id.webView).getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/error_connexion.html");
            findViewById<WebView>(R.id.webView).getSettings().javaScriptEnabled = true
            findViewById<WebView>(R.id.webView).addJavascriptInterface(JavaScriptInterface(this), "android")
            findViewById<WebView>(R.id.webView).setWebViewClient(CallBack());
            // Lets scripts in file: pages read content from any origin, not just other local
            // files.
            findViewById<WebView>(R.id.webView).getSettings().allowUniversalAccessFromFileURLs = true
        }else{
            // The online branch keeps the default cache mode.
            findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/intro.html")
            findViewById<WebView>(R.id.webView).getSettings().javaScriptEnabled = true
            findViewById<WebView>(R.id.webView).addJavascriptInterface(JavaScriptInterface(this), "android")
            findViewById<WebView>(R.id.webView).setWebViewClient(CallBack());
            findViewById<WebView>(R.id.webView).getSettings().allowUniversalAccessFromFileURLs = true
        }




        val adView = AdView(this)

        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000")


        // The completion callback is empty, so the ad loads below do not wait for initialization
        // to finish.
        MobileAds.initialize(this) {}
        mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/1111111111"
        mInterstitialAd.loadAd(AdRequest.Builder().build())


        // Every callback is empty, so ad load, click, open and close events change nothing in the
        // app.
        mAdView.setAdListener(object : AdListener() {

            override fun onAdFailedToLoad(adError: LoadAdError) {
            }

            override fun onAdLeftApplication() {
            }
            override fun onAdOpened() {
            }

            override fun onAdClicked() {
            }

            override fun onAdLoaded() {
            }
            override fun onAdClosed() {
            }
        })
    }
    class CallBack: WebViewClient(){
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // return false to load the link in the WebView itself, true to leave it to another app or browser.
            val url = request.url
            val path = url.path
            if (url.scheme == "file" && path != null && path.startsWith("/android_asset/") && !path.contains("..")) {
                return false
            }
            try {
                // If no app can handle the link, the error is ignored, and true is still returned,
                // so the WebView never opens it.
                view.context.startActivity(Intent(Intent.ACTION_VIEW, url))
            } catch (e: ActivityNotFoundException) {
            }
            return true
        }
    }
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
