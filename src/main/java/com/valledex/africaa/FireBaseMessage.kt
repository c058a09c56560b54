/*
 * Turns pushes into local notifications. handleIntent copies the intent's extras into a
 * RemoteMessage. onMessageHandle reads that message's notification part and its url data entry.
 * createNotification then posts a notification that opens MainActivity with that url as the fcmUrl
 * extra.
 */
package com.valledex.africaa

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.valledex.africaa.ui.MainActivity

class FireBaseMessage : FirebaseMessagingService() {

    /**
     * Replaces the library's default dispatch when the intent carries extras: every extra is read
     * as a string into the message data. Without extras, or if copying throws, the default
     * handling runs instead.
     */
    override fun handleIntent(intent: Intent?) {
        try {
            if (intent?.extras != null) {
                val rm = RemoteMessage.Builder("FireBaseMessage")
                for (key in intent.extras!!.keySet()) {
                    rm.addData(key, intent.extras?.getString(key))
                }
                onMessageHandle(rm.build())
            } else {
                super.handleIntent(intent)
            }
        } catch (e: Exception) {
            super.handleIntent(intent)
        }

    }

    private fun onMessageHandle(remoteMessage: RemoteMessage) {
        remoteMessage.notification?.let {
            var url = ""
            try {
                url = remoteMessage.data["url"] ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A missing title or body becomes empty text rather than suppressing the notification.
            createNotification(it.title ?: "", it.body ?: "", url)
        }
    }

    private fun createNotification(title: String, body: String, url:String) {
        val context = this
        val launcherIntent = Intent(context, MainActivity::class.java)
        launcherIntent.putExtra("fcmUrl", url)

        // The fixed request code 101 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its
        // extras are overwritten by the latest url.
        val pendingIntent = PendingIntent.getActivity(
                context,
                101,
                launcherIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(context, AppClass.appChannelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)

        with(NotificationManagerCompat.from(context)) {
            // The fixed id 1 makes each new notification replace the previous one instead of
            // stacking.
            notify(1, builder.build())
        }
    }

}
