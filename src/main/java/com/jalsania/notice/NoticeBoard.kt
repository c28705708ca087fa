/*
 * Shows a horizontally swiped set of web notices over an activity's content, with one WebView page
 * per NoticeBoardItem. open attaches a ViewPager to the activity's content FrameLayout at the
 * given position and size. switch then hands WebViewPagerAdapter the item list and a placeholder
 * bitmap. The adapter builds each page as a FrameLayout holding a WebView with an ImageView
 * placeholder on top, which is hidden when the page finishes or fails, or when its script calls
 * noticeBridge.onFinishLoading. close empties and drops the adapter and removes the pager, and the
 * host forwards onPause and onResume to the WebViews that are built.
 */
package com.jalsania.notice

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import java.io.IOException
import java.lang.ref.WeakReference

/**
 * urlInterceptor gets each URL a page tries to navigate to, and returning true keeps the WebView
 * from loading it.
 */
class NoticeBoard(context:Context, private val urlInterceptor: (url:String) -> Boolean) {
    var loadingImagePath:String? = null
        set(value) {
            // A new image is decoded for the next pages instead of reusing the one held.
            field = value
            loadingImage = null
        }
    /**
     * Held weakly, so the bitmap can be reclaimed; tryMakeLoadingImage decodes it again once get()
     * returns null.
     */
    private var loadingImage:WeakReference<Bitmap>? = null
    private val viewPager = ViewPager(context)
    /**
     * Tells open whether the pager is already in the container; close clears it, so the next open
     * attaches again with a new adapter.
     */
    private var isAdded = false
    private var backgroundColor:Int = Color.WHITE

    init {
        // Up to three pages on each side of the current one stay built, so as many as seven
        // WebViews can exist at once.
        viewPager.offscreenPageLimit = 3
        viewPager.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * The stored color also reaches adapters made by later opens, not only the current adapter and
     * its built pages.
     */
    fun setNoticeBackgroundColor(@ColorInt color:Int){
        backgroundColor = color
        (viewPager.adapter as? WebViewPagerAdapter)?.backgroundColor = color
        iterateWebView{
            it.setBackgroundColor(color)
        }
    }

    fun open(activity:Activity, x:Int, y:Int, width:Int, height:Int, noticeBoardItemList:List<NoticeBoardItem>){
        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.leftMargin = x
        layoutParams.topMargin = y

        // The pager can be added to the container only once while it has a parent, so later calls
        // only move and resize it.
        if (!isAdded){
            attachToActivity(activity, layoutParams)
        }else{
            viewPager.layoutParams = layoutParams
        }
        isAdded = true

        switch(noticeBoardItemList, activity)
    }

    /**
     * Before open the pager has no adapter, so only the placeholder decode takes effect. Because
     * getItemPosition returns POSITION_NONE, the notify call rebuilds every built page and reloads
     * its URL.
     */
    fun switch(noticeBoardItemList:List<NoticeBoardItem>, context:Context){
        (viewPager.adapter as? WebViewPagerAdapter)?.itemList = noticeBoardItemList
        tryMakeLoadingImage(context.applicationContext)
        (viewPager.adapter as? WebViewPagerAdapter)?.loadingImage = loadingImage
        viewPager.adapter?.notifyDataSetChanged()
    }

    fun close(activity:Activity){
        isAdded = false
        detachFromActivity(activity)
    }

    /**
     * The cast assumes the content view is a FrameLayout and throws otherwise.
     */
    private fun findContainer(activity:Activity):FrameLayout{
        return activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
    }

    private class NoticeWebViewClient(private val urlInterceptor: (String) -> Boolean):WebViewClient(){

        /**
         * Each WebView gets its own client, so this times that page's latest load.
         */
        private var startTime = 0L
        /**
         * Both overloads run the interceptor, so URLs are checked whichever one the WebView calls.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Log.d("NoticeBoard", "NoticeBoard shouldOverrideUrlLoading request: $request")
            if (request?.url?.toString()?.let { urlInterceptor(it) } == true){
                return true
            }

            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldOverrideUrlLoading(view:WebView?, url:String?):Boolean{
            Log.d("NoticeBoard", "NoticeBoard shouldOverrideUrlLoading url: $url")
            if (url != null && urlInterceptor(url)){
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.d("NoticeBoard", "NoticeBoard onPageStarted")
            startTime = System.currentTimeMillis()
        }

        override fun onPageFinished(view:WebView?, url:String?){
            super.onPageFinished(view, url)
            Log.d("NoticeBoard", "NoticeBoard onPageFinished cost: ${System.currentTimeMillis() - startTime}ms")
            hideLoadingImage(view)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            Log.d("NoticeBoard", "NoticeBoard.onReceivedError view = [$view], request = [$request], error = [$error]")
            hideLoadingImage(view)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            Log.d("NoticeBoard", "NoticeBoard.onReceivedError view = [$view], errorCode = [$errorCode], description = [$description], failingUrl = [$failingUrl]")
            hideLoadingImage(view)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            Log.d("NoticeBoard", "NoticeBoard.onReceivedHttpError view = [$view], request = [$request], errorResponse = [$errorResponse]")
            hideLoadingImage(view)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            Log.d("NoticeBoard", "NoticeBoard.onReceivedSslError view = [$view], handler = [$handler], error = [$error]")
            hideLoadingImage(view)
        }

        /**
         * The tag holds the placeholder that instantiateItem set; a page built without one has no
         * ImageView tag, and nothing happens.
         */
        private fun hideLoadingImage(view:WebView?){
            (view?.tag as? ImageView)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Registered as noticeBridge, so a page's script can hide the placeholder itself, before or
     * instead of onPageFinished.
     */
    private class JSBridge(val webView: WebView) {
        @JavascriptInterface
        fun onFinishLoading(){
            Log.d("NoticeBoard", "noticeBridge onFinishLoading")
            // Called on the page's script thread; the placeholder is hidden on the UI thread.
            webView.post { (webView.tag as? ImageView)?.visibility = View.INVISIBLE }
        }
    }

    private fun attachToActivity(activity:Activity, layoutParams:FrameLayout.LayoutParams){
        val container = findContainer(activity)

        // Pages are built with the application context rather than the activity.
        val context = activity.applicationContext

        // Pages built by this adapter start with this color; setNoticeBackgroundColor repaints the
        // pages that exist and updates it for the pages built later.
        viewPager.adapter = WebViewPagerAdapter(context, urlInterceptor, null, backgroundColor)
        container.addView(viewPager, layoutParams)
    }

    private fun tryMakeLoadingImage(context:Context){
        // Decodes only when no bitmap is held or the held one was reclaimed.
        if (loadingImage?.get() == null){
            try {
                val bitmap = if (loadingImagePath != null) {
                    // decodeFile returns null instead of throwing on an unreadable file; the
                    // wrapped null reads as missing, so the next switch tries again.
                    BitmapFactory.decodeFile(loadingImagePath)
                } else {
                    context.assets.open("garvobex/noticePlaceholder.jpg").use { BitmapFactory.decodeStream(it) }
                }
                loadingImage = WeakReference(bitmap)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun detachFromActivity(activity:Activity){
        val container = findContainer(activity)

        (viewPager.adapter as? WebViewPagerAdapter)?.itemList = null
        viewPager.adapter?.notifyDataSetChanged()
        viewPager.adapter = null

        container.removeView(viewPager)
    }

    fun onPause(){
        iterateWebView {
            it.onPause()
        }
    }

    fun onResume(){
        iterateWebView {
            it.onResume()
        }
    }

    /**
     * Pager children are the FrameLayouts from instantiateItem, with the WebView at index 0; only
     * pages that are currently built are visited.
     */
    private fun iterateWebView(block:((WebView) -> Unit)){
        for (i in 0 until viewPager.childCount){
            ((viewPager.getChildAt(i) as FrameLayout).getChildAt(0) as? WebView)?.apply {
                block(this)
            }
        }
    }

    class WebViewPagerAdapter(
        private val context: Context,
        private val urlInterceptor: (url: String) -> Boolean,
        var itemList:List<NoticeBoardItem>? = null,
        @ColorInt var backgroundColor: Int) : PagerAdapter(){

        var loadingImage:WeakReference<Bitmap>? = null

        /**
         * Each page is keyed by the FrameLayout that instantiateItem returns.
         */
        override fun isViewFromObject(view: View, any: Any) = view == any

        /**
         * A null list counts as zero pages, so instantiateItem never runs without a list.
         */
        override fun getCount() = itemList?.size ?: 0

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val webView = WebView(context)

            webView.addJavascriptInterface(JSBridge(webView), "noticeBridge")
            webView.overScrollMode = View.OVER_SCROLL_NEVER
            val settings = webView.settings
            settings.javaScriptEnabled = true
            settings.allowUniversalAccessFromFileURLs = false
            settings.allowFileAccessFromFileURLs = false
            settings.domStorageEnabled = true
            settings.allowContentAccess = true
            settings.databaseEnabled = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            webView.webViewClient = NoticeWebViewClient(urlInterceptor)
            webView.setBackgroundColor(backgroundColor)

            // position comes from the pager and is below getCount, so it indexes the current list.
            webView.loadUrl(itemList!![position].url)

            val frameLayout = FrameLayout(context)
            frameLayout.addView(webView)
            // With no held bitmap, no placeholder is added and the WebView keeps no tag.
            val imageView = addLoadingImage()

            if (imageView != null){
                // The tag links the WebView to its placeholder, which NoticeWebViewClient and
                // JSBridge hide.
                webView.tag = imageView
                // Added after the WebView so it draws on top until hidden.
                frameLayout.addView(imageView)
            }
            container.addView(frameLayout)
            return frameLayout
        }

        private fun addLoadingImage():ImageView?{
            loadingImage?.get()?.let {
                return ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageBitmap(it)
                }
            }
            return null
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            // Pausing and clearing the client stops further callbacks from a page that is leaving;
            // once removed, the page is destroyed.
            val webView = ((any as FrameLayout).getChildAt(0) as WebView).apply {
                onPause()
                webViewClient = WebViewClient()
            }
            container.removeView(any as View)
            webView.destroy()
        }

        override fun getItemPosition(`object`: Any): Int {
            // Every page is reported as gone, so each notifyDataSetChanged destroys and recreates
            // all built pages.
            return PagerAdapter.POSITION_NONE
        }
    }
}
