/*
 * Starts Firebase and registers the app's notification channel when the process starts.
 * FireBaseMessage posts its notifications to this channel through appChannelId, so on Android O
 * and later the channel must exist first.
 */
package com.valledex.africaa

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.firebase.FirebaseApp

class AppClass : Application() {
    companion object {
        val appChannelId = "FCM"
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)

        setNotificationChannels()
    }

    private fun setNotificationChannels() {
        // Notification channels exist only from API 26. On older versions notifications need no
        // channel, so nothing is registered there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannels(
                    listOf(
                            NotificationChannel(
                                    appChannelId,
                                    "App Notification", NotificationManager.IMPORTANCE_HIGH
                            )
                    )
            )
        }
    }
}
