/*
 * Checks that the manifest's launcher activity is SplashActivity and that it inflates its layout.
 * It then checks that the splash starts MainActivity and finishes once two seconds have passed.
 */
package com.valledex.africaa

import com.valledex.africaa.ui.MainActivity
import com.valledex.africaa.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : AppTest() {
    @Test
    fun launcherSplashOpensMainActivityAfterTwoSeconds() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        assertNotNull(splash.findViewById(R.id.main))

        // At 1900 ms nothing has started yet; 100 ms more reaches 2000 ms, when MainActivity is
        // started and the splash finishes.
        idle(1900)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(splash.isFinishing)
        idle(100)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
