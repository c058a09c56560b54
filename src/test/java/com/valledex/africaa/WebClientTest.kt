/*
 * Checks that starting MainActivity online posts this device's id and FCM token to the backend at
 * BuildConfig.WebApiUrl, using a local BackendServer on that URL's port that records each
 * registration.
 */
package com.valledex.africaa

import backend.BackendServer
import com.google.firebase.messaging.FirebaseMessaging
import com.valledex.africaa.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.net.URI

class WebClientTest : AppTest() {
    @Test
    fun onlineStartPostsTheFcmTokenAndDeviceIdToWebApiUrl() {
        val backend = BackendServer(URI(BuildConfig.WebApiUrl).port)
        try {
            goOnline()
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // Waits at most 100 rounds of 50 ms, about 5 s, idling the main looper each round so
            // its queued work can run.
            for (wait in 1..100) {
                if (backend.tokens.isNotEmpty()) break
                Thread.sleep(50)
                idle(0)
            }
            val token = FirebaseMessaging.getInstance().token
            while (!token.isComplete) idle(0)
            assertEquals(mapOf(DEVICE_ID to token.result), backend.tokens)
        } finally {
            backend.stop()
        }
    }
}
