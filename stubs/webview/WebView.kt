/*
 * Stand-in for the web view library com.multiplatform.webview.web, whose Android artifact is not
 * served here: only the members that the app calls, handing on to android.webkit.WebView.
 */
package com.multiplatform.webview.web

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** The page that a [WebView] shows. */
class WebViewState(val url: String)

@Composable
fun rememberWebViewState(url: String): WebViewState = remember(url) { WebViewState(url) }

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebView(state: WebViewState, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { context ->
            android.webkit.WebView(context).apply { settings.javaScriptEnabled = true }
        },
        modifier = modifier,
        update = {
            // The tag remembers which page was loaded, so recomposition does not reload it.
            if (it.tag != state.url) {
                it.tag = state.url
                it.loadUrl(state.url)
            }
        }
    )
}
