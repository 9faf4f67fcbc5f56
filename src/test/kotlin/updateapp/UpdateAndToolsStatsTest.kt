/*
 * Checks UpdateGate's first-run rule and QuaneLixRepository's reading of the tools stats.
 */
package updateapp

import model.ToolsStats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import quanelix.QuaneLixRepository
import stubs.server.routes.RestRoutes
import testing.AppTest

class UpdateAndToolsStatsTest : AppTest() {

    @Test
    fun `only the first run of a new version is an update`() {
        val gate = get<UpdateGate>()
        // The first version seen is recorded but is not an update, and each version answers true
        // only once.
        assertFalse(gate.isEligible("1.0"))
        assertFalse(gate.isEligible("1.0"))
        assertTrue(gate.isEligible("1.1"))
        assertFalse(gate.isEligible("1.1"))
    }

    @Test
    fun `the tools' figures come from the tools API, a missing one as 0`() {
        // With vendorsHired dropped, its field comes back as 0.
        server.routes<RestRoutes>().toolsStats.remove("vendorsHired")
        assertEquals(ToolsStats(40, 12, 120, 45, 8, 0), get<QuaneLixRepository>().observeQuaneLix().blockingGet())
        server.await("/api/tools/stats")
    }
}
