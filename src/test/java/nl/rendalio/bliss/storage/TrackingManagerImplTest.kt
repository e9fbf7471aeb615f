package nl.rendalio.bliss.storage

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TrackingManagerImplTest {

    @Test
    fun eventsAreSentOnlyWithConsent() {
        val prefs = PrefManagerImpl(ApplicationProvider.getApplicationContext())
        val tracking = TrackingManagerImpl(ApplicationProvider.getApplicationContext(), prefs)

        prefs.setBoolean("complianceUserSpecifiedChoice", false)
        tracking.logDealer("abcde")
        tracking.logProfile("signOut", shareType = false)
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("FA").map { it.msg })

        prefs.setBoolean("complianceUserSpecifiedChoice", true)
        tracking.logDealer("abcde")
        assertEquals(1, ShadowLog.getLogsForTag("FA").size)
    }
}
