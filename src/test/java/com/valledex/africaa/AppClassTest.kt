/*
 * Checks that starting the application under Robolectric sets up Firebase with the app's own
 * google_app_id and creates a high-importance notification channel with id FCM.
 */
package com.valledex.africaa

import android.app.NotificationManager
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Test

class AppClassTest : AppTest() {
    @Test
    fun startInitialisesFirebaseAndCreatesTheFcmChannel() {
        assertEquals(app.getString(R.string.google_app_id), FirebaseApp.getInstance().options.applicationId)
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("FCM")
        assertEquals("App Notification", channel.name)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
    }
}
