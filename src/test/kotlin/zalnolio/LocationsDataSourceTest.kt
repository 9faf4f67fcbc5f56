/*
 * Checks LocationsDataSource against the test server that AppTest exposes. It covers the countries
 * list and a city search by text and country id, and it covers how an error inside a successful
 * response and each forced HTTP status turn into Failure errors. It also checks that a request
 * that never reaches a server ends as Unexpected.
 */
package zalnolio

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import di.BASE_URL_PROPERTY
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest

class LocationsDataSourceTest : AppTest() {

    /**
     * A getter, so the data source is looked up on every access rather than once when the test
     * object is built.
     */
    private val locations get() = get<LocationsDataSource>()

    @Test
    fun `countries, and a country's cities by name`() {
        val countries = (locations.getCountries().blockingGet() as Success).value
        assertEquals(listOf("Freedonia", "Sylvania"), countries.map { it.name })
        val cities = (locations.searchCities("shel", "1").blockingGet() as Success).value
        assertEquals(listOf("Shelbyville"), cities.map { it.name })
        // The search text and the country id go out as the searchText and idPais query parameters.
        assertEquals("/api/locations/cities/search?searchText=shel&idPais=1", server.requests.last().path)
    }

    @Test
    fun `an error in a successful body and each HTTP status map to their errors`() {
        val unknown = (locations.searchCities("x", "99").blockingGet() as Failure).error
        assertEquals(NotFound::class, unknown::class)
        assertEquals("unknown country", unknown.cause!!.message)
        // A status outside 400, 401 and 404 (here 503) is expected to end as Unexpected.
        for ((code, error) in listOf(400 to BadRequest::class, 401 to Unauthorized::class, 404 to NotFound::class, 503 to Unexpected::class)) {
            // The prefix is the same each time, so each call replaces the code that the previous
            // iteration forced.
            server.fail("/api/locations/countries", code)
            assertEquals(error, (locations.getCountries().blockingGet() as Failure).error::class)
        }
    }

    @Test
    fun `a request that fails on its way comes back as an error`() {
        // Port 1 on the loopback address is not expected to accept connections, so the call fails
        // before any HTTP status exists.
        System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:1")
        assertEquals(Unexpected::class, (locations.getCountries().blockingGet() as Failure).error::class)
    }
}
