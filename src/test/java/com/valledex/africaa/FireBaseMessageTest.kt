/*
 * Hands FCM message intents to the app's FireBaseMessage service through AppTest.deliver and
 * checks the notifications it posts. It then opens MainActivity from a notification's tap intent
 * to see which URL the WebView loads.
 */
package com.valledex.africaa

import android.content.Intent
import android.view.View.GONE
import com.valledex.africaa.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FireBaseMessageTest : AppTest() {
    @Test
    fun notificationIsShownAndItsTapLoadsThePortalUrl() {
        val url = "https://events-portal.example/events/42"
        deliver(Intent().putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Concert tonight")
            .putExtra("gcm.n.body", "Doors open at 8").putExtra("url", url))
        val notification = notifications.single()
        assertEquals("FCM", notification.channelId)
        assertEquals("Concert tonight", notification.extras.getString("android.title"))
        assertEquals("Doors open at 8", notification.extras.getString("android.text"))

        // savedIntent is the Intent inside the notification's PendingIntent; it becomes the launch
        // intent of a fresh MainActivity.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val activity = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        assertEquals(GONE, activity.binding.splashLayout.visibility)
        assertEquals(url, shadowOf(activity.binding.webView).lastLoadedUrl)
    }

    @Test
    fun dataOnlyMessageShowsNothing() {
        // Only the url extra, with no gcm.n notification keys, so the service is expected to post
        // nothing.
        deliver(Intent().putExtra("url", "https://events-portal.example/events/42"))
        assertTrue(notifications.isEmpty())
    }
}
