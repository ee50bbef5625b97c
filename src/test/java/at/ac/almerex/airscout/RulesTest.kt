/*
 * Unit-tests MeasurementService's ranking and counting over a fixed list of counts per user. It
 * also checks that the HTTP client from createHttpClient sends requests to Config.baseUrl while
 * that is set. The service and client are built over a private SharedPreferences file in
 * Robolectric's application context.
 */
package at.ac.almerex.airscout

import androidx.test.core.app.ApplicationProvider
import android.content.Context

import at.ac.almerex.airscout.backend.BackendStub
import at.ac.almerex.airscout.model.MeasurementUserCount
import at.ac.almerex.airscout.service.MeasurementService

import com.russhwolf.settings.SharedPreferencesSettings

import io.ktor.client.request.get

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Sorted by count, with b and c tied at 5; the total is 9 + 5 + 5 + 1 = 20.
     */
    private val counts = listOf(
        MeasurementUserCount("a", 9),
        MeasurementUserCount("b", 5),
        MeasurementUserCount("c", 5),
        MeasurementUserCount("d", 1),
    )

    private fun service() = MeasurementService(createHttpClient(settings()))

    private fun settings() = SharedPreferencesSettings(
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("test", Context.MODE_PRIVATE)
    )

    @Test
    fun rankIsTheListPositionAndItsShareOfAllUsers() {
        val service = service()
        // b is second of 4 users, giving rank 2 and 2 / 4 = 50 percent; d is fourth, giving 100
        // percent. An unknown user or an empty list gives null.
        assertEquals(2 to 50f, service.calculateUserRanking("b", counts))
        assertEquals(4 to 100f, service.calculateUserRanking("d", counts))
        assertNull(service.calculateUserRanking("x", counts))
        assertNull(service.calculateUserRanking("a", emptyList()))
    }

    @Test
    fun ownCountAndTotal() {
        val service = service()
        assertEquals(5L, service.getUserMeasurementCount("c", counts))
        // A user with no entry counts as 0 rather than null.
        assertEquals(0L, service.getUserMeasurementCount("x", counts))
        assertEquals(20L, service.getTotalMeasurementCount(counts))
    }

    @Test
    fun requestsGoToTheBaseUrlWhileItIsSet() = runBlocking {
        val backend = BackendStub.load("stubs/demo-data.json").start()
        try {
            val client = createHttpClient(settings())
            Config.baseUrl = backend.url
            // The request names another host, yet the stub backend's 401 for a request without a
            // session cookie shows that it arrived there.
            assertEquals(401, client.get("https://airscout.example/api/user/me").status.value)
            Config.baseUrl = null
            // With baseUrl cleared, the URL is used as given.
            assertEquals(401, client.get("${backend.url}/api/user/me").status.value)
        } finally {
            backend.stop()
        }
    }
}
