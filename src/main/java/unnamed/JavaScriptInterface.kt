/*
 * Gives page scripts a call through the WebView JavaScript bridge that opens and fully reads four
 * bundled asset files.
 */
package unnamed

import android.content.Context
import android.webkit.JavascriptInterface

class JavaScriptInterface(private val context: Context){

    @JavascriptInterface
    fun getFileContents(){
        readAssetsContent(arrayOf("file:///android_asset/jquery-3.5.1.min.js",
                "file:///android_asset/bootstrap.min.js",
                "file:///android_asset/bootstrap.min.css",
                "file:///android_asset/intro.html"))
    }

    private fun readAssetsContent(toRead: Array<String>){
        for (url in toRead) {
            context.assets.open(url.removePrefix("file:///android_asset/")).bufferedReader().use { it.readText() }
        }
    }

}
