/*
 * Runs a scripted session and narrates it: launch to the splash, MainActivity after 2000 ms, the
 * home page after 3000 ms more, then the token post as WebClient logs it. The session goes on to
 * the sign-up dialog, a tab change, and a notification whose tap opens MainActivity again. follow
 * turns each started intent into a live activity, and texts collects what an open dialog shows.
 */
package com.valledex.africaa

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valledex.africaa.ui.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The app's start under Robolectric, its host here (the README's start command; not a test).
 * It launches the launcher activity and plays only the device's and the user's part: time, the
 * page engine's callbacks, taps, a delivered FCM message. It prints what the app shows.
 */
class StartApp : AppTest() {
    private fun show(what: String) = println("[app] $what")

    /**
     * Builds whatever activity the intent names by its class name, so it serves both the launcher
     * intent and intents the app started.
     */
    private fun follow(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activity = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(activity, intent).setup().get()
            .also { show("in front: ${activity.simpleName}") }
    }

    /**
     * Walks visible TextViews depth-first, in child order; hidden views and their subtrees, and
     * empty texts, give nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun showDialog() {
        val dialog = ShadowDialog.getLatestDialog()
        show(if (dialog?.isShowing == true) "dialog: ${texts(dialog.window!!.decorView)}" else "no dialog open")
    }

    private fun MainActivity.showPage() = show("WebView loads ${shadowOf(binding.webView).lastLoadedUrl}")

    @Test
    fun start() {
        goOnline()
        follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        idle(2000)
        val main = follow(shadowOf(app).nextStartedActivity) as MainActivity
        show("in-layout splash shown: ${main.binding.splashLayout.isShown}")
        idle(3000)
        main.showPage()
        // The FCM token comes on a background thread; WebClient then posts it to the backend.
        repeat(40) { Thread.sleep(50); idle(0) }
        ShadowLog.getLogsForTag("WebClient").forEach { show("WebClient: ${it.msg}") }

        val webView = main.binding.webView
        // Robolectric's WebView never loads pages, so the finished callback is called by hand to
        // get the app's page-done behaviour.
        shadowOf(webView).webViewClient.onPageFinished(webView, webView.url)
        showDialog()
        show("user taps Create account")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_createAccount).performClick()
        main.showPage()
        showDialog()
        show("user taps the Tickets tab")
        main.binding.bottomView.selectedItemId = R.id.btnTickets
        main.showPage()

        show("an FCM message arrives")
        deliver(Intent().putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "New event")
            .putExtra("gcm.n.body", "Tickets are on sale").putExtra("url", "https://events-portal.example/events"))
        for (notification in notifications) {
            show("notification on channel ${notification.channelId}: " +
                "${notification.extras.getString("android.title")}: ${notification.extras.getString("android.text")}")
        }
        show("user taps the notification")
        (follow(shadowOf(notifications.last().contentIntent).savedIntent) as MainActivity).showPage()
    }
}
