/*
 * Drives MainActivity under Robolectric and checks what it does from outside: the in-layout splash
 * and delayed home load, permission requests by SDK level, tab URLs, back navigation, link routing
 * to other apps, the loader and dialogs from page callbacks, the offline dialog and notification
 * URLs. The page engine is the WebViewClient the activity set on its WebView. It is fetched from
 * the shadow so its callbacks can be called by hand.
 */
package com.valledex.africaa

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.WebResourceRequest
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import com.valledex.africaa.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

class MainActivityTest : AppTest() {
    private fun start(intent: Intent? = null) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Robolectric's WebView records the URL it was asked to load and fetches nothing; the value is
     * null before any load.
     */
    private fun MainActivity.loadedUrl() = shadowOf(binding.webView).lastLoadedUrl

    private fun MainActivity.pageEngine() = shadowOf(binding.webView).webViewClient

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun homePageLoadsAfterTheSplashAndPermissionsAreAsked() {
        val activity = start()
        assertEquals(VISIBLE, activity.binding.splashLayout.visibility)
        // At 2900 ms into the splash nothing is loaded; 100 ms more reaches 3000 ms, when the
        // splash hides and HOME loads, so the delay lies in (2900, 3000].
        idle(2900)
        assertNull(activity.loadedUrl())
        idle(100)
        assertEquals(GONE, activity.binding.splashLayout.visibility)
        assertEquals(HOME, activity.loadedUrl())
        assertTrue(activity.binding.webView.settings.javaScriptEnabled)
        // On the runner's default SDK the request opens with POST_NOTIFICATIONS; the next test
        // shows it is left out below Android 13.
        assertEquals(listOf(POST_NOTIFICATIONS, ACCESS_FINE_LOCATION, CAMERA),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun permissionsAreAskedBelowAndroid13() {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static field shared by the whole JVM, so the finally block restores it;
        // otherwise later tests would run as Android 11 (R).
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            val activity = start()
            assertEquals(listOf(ACCESS_FINE_LOCATION, CAMERA),
                shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun tabsLoadTheirPagesAndReselectingReloads() {
        val activity = start()
        val pages = linkedMapOf(
            R.id.btnCat to "https://events-portal.example/events?choose_category=1",
            R.id.btnMap to "https://events-portal.example/events-map",
            R.id.btnTickets to "https://events-portal.example/customer/my-bookings",
            R.id.btnProf to "https://events-portal.example/customer/login#open-dashboard-menu",
            R.id.btnHome to HOME)
        for ((tab, page) in pages) {
            activity.binding.bottomView.selectedItemId = tab
            assertEquals(page, activity.loadedUrl())
            // Moving the WebView elsewhere first means reselecting the same tab must load its page
            // again, not just leave the WebView as it is.
            activity.binding.webView.loadUrl("https://events-portal.example/elsewhere")
            activity.binding.bottomView.selectedItemId = tab
            assertEquals(page, activity.loadedUrl())
        }
    }

    @Test
    fun backGoesThroughHistoryThenCloses() {
        val activity = start()
        // The engine's history: two pages.
        shadowOf(activity.binding.webView).pushEntryToHistory(HOME)
        shadowOf(activity.binding.webView).pushEntryToHistory("https://events-portal.example/events-map")
        // The map page is current, so the first back goes back to HOME and keeps the activity
        // open; the second finds no history left and finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(HOME, activity.binding.webView.url)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(HOME, activity.binding.webView.url)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksOpenTheirAppsAndOthersStayInTheWebView() {
        val activity = start()
        // Calls the page engine as the WebView would for a tapped main-frame GET link; true means
        // the app handled the link itself, and the activity it started is returned.
        fun follow(url: String): Intent? {
            val request = object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            val handled = activity.pageEngine().shouldOverrideUrlLoading(activity.binding.webView, request)
            return if (handled) shadowOf(app).nextStartedActivity else null
        }
        for (maps in listOf("https://www.google.com/maps/place/Dakar", "geo:14.69,-17.44")) {
            val intent = follow(maps)!!
            assertEquals(Intent.ACTION_VIEW to "com.google.android.apps.maps", intent.action to intent.`package`)
            assertEquals(maps, intent.dataString)
        }
        val route = "https://yango.go.link/route?end-lat=14.69"
        assertEquals(Intent.ACTION_VIEW to route, follow(route)!!.let { it.action to it.dataString })
        assertEquals(Intent.ACTION_DIAL to "tel:+221770000000",
            follow("tel:+221770000000")!!.let { it.action to it.dataString })
        assertEquals("com.whatsapp", follow("https://api.whatsapp.com/send?phone=221770000000")!!.`package`)
        // Portal links give false, so the WebView loads them itself and follow returns null.
        assertNull(follow("https://events-portal.example/events"))
    }

    @Test
    fun loadedPageHidesTheLoaderOffersSignUpOnceAndHidesTheFooterOffProfile() {
        val activity = start()
        val webView = activity.binding.webView
        // On the profile tab a finished page hides the loader, runs no footer script and opens the
        // sign-up dialog.
        activity.binding.bottomView.selectedItemId = R.id.btnProf
        activity.binding.loader.visibility = VISIBLE
        activity.pageEngine().onPageFinished(webView, webView.url)
        assertEquals(GONE, activity.binding.loader.visibility)
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
        val signUp = latestDialog()!!
        assertTrue(signUp.isShowing)
        signUp.findViewById<ImageButton>(R.id.img_close)!!.performClick()
        assertFalse(signUp.isShowing)

        activity.binding.bottomView.selectedItemId = R.id.btnHome
        activity.pageEngine().onPageFinished(webView, webView.url)
        // Off the profile tab the finished page gets a script mentioning .footer-section, while
        // the dismissed sign-up dialog stays the latest dialog and stays closed.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains(".footer-section"))
        assertSame(signUp, latestDialog())
        assertFalse(signUp.isShowing)

        // A direct call, then a tap on Create account in the latest dialog, is expected to load
        // the sign-up page and close that dialog.
        activity.showSignUpDialogOnce()
        latestDialog()!!.findViewById<Button>(R.id.btn_createAccount)!!.performClick()
        assertEquals("https://events-portal.example/customer/signup", activity.loadedUrl())
        assertFalse(latestDialog()!!.isShowing)
    }

    @Test
    fun offlinePageShowsNetworkNotFoundAndRetryReloadsIt() {
        val activity = start()
        val page = "https://events-portal.example/events-map"
        // Without goOnline the network lacks validated internet, so starting a page brings up
        // Network not found.
        activity.pageEngine().onPageStarted(activity.binding.webView, page, null)
        val dialog = latestDialog()!!
        assertEquals("Network not found",
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the retry posted to the main looper before the reloaded URL is checked.
        idle(0)
        assertEquals(page, activity.loadedUrl())
        assertFalse(dialog.isShowing)

        // Once online, the same callback shows the loader and creates no new dialog.
        goOnline()
        activity.pageEngine().onPageStarted(activity.binding.webView, page, null)
        assertEquals(VISIBLE, activity.binding.loader.visibility)
        assertSame(dialog, latestDialog())
    }

    @Test
    fun notificationUrlOffThePortalWaitsForTheHomePage() {
        // An fcmUrl off the portal is not loaded; once the 3000 ms splash ends, HOME loads
        // instead.
        val activity = start(Intent(app, MainActivity::class.java).putExtra("fcmUrl", "https://other.example/"))
        assertNull(activity.loadedUrl())
        idle(3000)
        assertEquals(HOME, activity.loadedUrl())
    }

    @Test
    fun customTabOpensTheUrl() {
        start().launchChromeCustomTab("https://events-portal.example/events")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://events-portal.example/events", intent.dataString)
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }
}
