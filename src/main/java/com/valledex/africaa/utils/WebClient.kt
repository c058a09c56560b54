/*
 * Sends this device's Firebase Cloud Messaging token, together with its Android ID, to the backend
 * at BuildConfig.WebApiUrl. deviceId is read once, when the client is built. postToken asks
 * Firebase for the token, turns a RequestData into JSON with Gson inside the completion listener,
 * and hands the HTTP POST to a new thread.
 */
package com.valledex.africaa.utils

import android.content.Context
import android.provider.Settings
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.valledex.africaa.BuildConfig
import com.valledex.africaa.models.RequestData
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class WebClient(context: Context) {
    /**
     * Read once at construction, so every postToken call from this instance sends the same id.
     */
    val deviceId: String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Registers this device's FCM token with the backend at BuildConfig.WebApiUrl. A token or
     * request that fails is logged and nothing more.
     */
    fun postToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching the FCM token failed", task.exception)
                return@addOnCompleteListener
            }
            val body = Gson().toJson(RequestData(task.result, deviceId))
            // Network I/O is not allowed on the main thread, where this listener runs.
            thread {
                try {
                    val connection = URL(BuildConfig.WebApiUrl).openConnection() as HttpURLConnection
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toByteArray()) }
                    // Reading responseCode makes the connection send the request and wait for the
                    // status. A non-2xx status is only logged, not treated as a failure.
                    Log.i(TAG, "Token posted: HTTP ${connection.responseCode}")
                    connection.disconnect()
                } catch (e: IOException) {
                    Log.w(TAG, "Posting the token failed", e)
                }
            }
        }
    }

    companion object {
        private const val TAG = "WebClient"
    }
}
