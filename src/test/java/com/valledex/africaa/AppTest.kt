package com.valledex.africaa

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The device that the tests play: its id, its network, passing time and delivered messages. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication()!!

    @Before
    fun setDeviceId() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
    }

    /** FirebaseApp is static: each test's AppClass initialises its own. */
    @After
    fun clearFirebase() = FirebaseApp.clearInstancesForTest()

    /** Robolectric's network has no validated internet until this. */
    fun goOnline() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** An FCM message as Firebase hands it to the app's messaging service. */
    fun deliver(message: Intent) = Robolectric.setupService(FireBaseMessage::class.java).handleIntent(message)

    val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    companion object {
        const val DEVICE_ID = "9774d56d682e549c"
        const val HOME = "https://events-portal.example/?device_id=$DEVICE_ID"
    }
}
