/*
 * Robolectric tests that run MainActivity through setup and check its WebView, link routing and ad
 * objects through shadows and reflection. Each test builds a fresh activity with start().
 * startedWebView holds the checks shared by both startup paths. Connectivity is changed on the
 * shadow before start(), so the activity sees it while it is created.
 */
package com.lanbelor.glassi

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import java.lang.reflect.Proxy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import unnamed.JavaScriptInterface

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Checks the page loaded for the given network state, the JavaScript bridge registered as
     * "android", the CallBack client and file-URL access, then returns the view.
     */
    private fun startedWebView(url: String): WebView {
        val activity = start()
        assertNull(activity.supportActionBar)
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(shadowOf(webView).getJavascriptInterface("android") is JavaScriptInterface)
        assertTrue(shadowOf(webView).webViewClient is MainActivity.CallBack)
        assertTrue(webView.settings.allowUniversalAccessFromFileURLs)
        return webView
    }

    @Test fun startsOnline() {
        startedWebView("file:///android_asset/intro.html")
    }

    @Test fun startsOfflineFromTheCache() {
        // Clearing the active network makes the activity treat the device as offline.
        shadowOf(getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val webView = startedWebView("file:///android_asset/error_connexion.html")
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.settings.cacheMode)
    }

    /**
     * Passes as long as getFileContents does not throw; its result is not checked.
     */
    @Test fun bridgeReadsTheBundledFiles() {
        val webView = start().findViewById<WebView>(R.id.webView)
        (shadowOf(webView).getJavascriptInterface("android") as JavaScriptInterface).getFileContents()
    }

    @Test fun onlyBundledPagesStayInTheApp() {
        val webView = start().findViewById<WebView>(R.id.webView)
        val app = shadowOf(getApplication())
        // The proxy answers every call with the parsed Uri, so only getUrl gives a usable value. A
        // false result means the WebView loads the URL itself.
        fun open(url: String) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(url) } as WebResourceRequest)

        assertFalse(open("file:///android_asset/intro.html"))
        // The second URL starts with the asset prefix but must still leave the app, so a plain
        // prefix match would fail here.
        for (url in listOf("https://example.com/", "file:///android_asset/../x")) {
            assertTrue(open(url))
            val intent = app.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
        // With this on, an unresolvable intent throws, and no activity handles mailto; open must
        // still return true.
        app.checkActivities(true)
        assertTrue(open("mailto:a@example.com"))
    }

    @Test fun adsLoad() {
        val activity = start()
        assertTrue(MobileAds.initialized)
        assertNotNull(activity.mAdView.request)
        assertNotNull(activity.mAdView.listener)
        // The field is private, so it is read by reflection.
        val interstitial = MainActivity::class.java.getDeclaredField("mInterstitialAd")
            .apply { isAccessible = true }.get(activity) as InterstitialAd
        assertEquals("ca-app-pub-0000000000000000/1111111111", interstitial.adUnitId)
        assertNotNull(interstitial.request)
    }
}
