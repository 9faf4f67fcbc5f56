/*
 * Exercises VendorRepository and the vendor use cases against the server's vendor routes. Each
 * Single of Result is unwrapped with value() for Success and error() for Failure. Tests cover
 * directory categories and search, filter groups expanded by FiltersExpandedMapper, cities,
 * suggestions, and the favourites and hired vendors recorded in VendorRoutes. They also cover how
 * HTTP statuses and the offline state map onto the library's failure types. The last test reads a
 * FilterSelection from a map through the Converter interface's default convert.
 */
package vendor.remote

import addvendor.AddVendorUseCase
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import filter.model.FilterSelection
import filtermodel.FilterGroup
import filtermodel.FilterItem
import filtermodel.FiltersExpandedMapper
import io.reactivex.rxjava3.core.Single
import net.wellavik.planner.features.vendor_search.models.SearchVendorAdded
import net.wellavik.planner.features.vendor_search.models.SearchVendorResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import searchvendor.SearchVendorByNameUseCase
import stubs.server.routes.VendorRoutes
import testing.AppTest
import vendorusecase.GetVendorsSearchUseCase

class VendorRepositoryTest : AppTest() {

    private val repository get() = get<VendorRepository>()

    /**
     * blockingGet waits for the call, and the cast throws if it failed, so a wrong outcome fails
     * the test at the unwrap.
     */
    private fun <V> Single<out Result<V, *>>.value(): V = (blockingGet() as Success<V>).value

    /**
     * The reverse of value(): a successful call makes the cast to Failure throw.
     */
    private fun Single<out Result<*, *>>.error(): Any? = (blockingGet() as Failure<*>).error

    @Test
    fun `the task vendor categories`() {
        assertEquals(listOf("Venues", "Photographers", "Caterers"), repository.getCategories().value().map { it.text })
    }

    @Test
    fun `directory categories, message groups and favourites carry the page's tracking`() {
        // getTorviNor returns the directory's categories together with the page's tracking script.
        val categories = repository.getTorviNor().value()
        assertEquals("Venues", categories.response!![0].name)
        assertEquals("track('directory')", categories.tracking?.javascript)
        assertEquals(listOf(true, false), repository.getMessageGroups().value().response!!.messages!!.map { it.unread })
        // After the server reset, no favourites are stored.
        assertEquals(emptyList<Any>(), repository.getFavouriteGroups().value().response!!.favourites)
    }

    @Test
    fun `directory search by query, by filters and by page, and an unknown page fails`() {
        val byQuery = repository.getVendorMetadata(mapOf("id_sector" to "1", "location" to null)).value()
        assertEquals(listOf("Rose Garden Hall", "Lakeside Manor"), byQuery.response!!.vendors!!.map { it.name })
        assertEquals(null, server.requests.last().requestUrl!!.queryParameter("location"))
        // List values go out as repeated keys with a [] suffix, and the null entry is dropped,
        // leaving only "Parking" in faqs[].
        repository.searchVendorMetadata(listOf("Parking", null), null, listOf("p1"), null, null, mapOf("id_sector" to "2")).value()
        val url = server.requests.last().requestUrl!!
        assertEquals(listOf("Parking"), url.queryParameterValues("faqs[]"))
        assertEquals(listOf("p1"), url.queryParameterValues("popularPriceRange[]"))
        // Page 2 of the caterers path holds a single vendor.
        val page = repository.getVendorsPage(2, "/vendors/caterers", null).value().response!!
        assertEquals(2, page.page)
        assertEquals("Golden Plate Catering", page.vendors!!.single().name)
        // An unknown path fails as Unexpected, with the server's "unknown url" message as its
        // cause.
        assertEquals("unknown url", (repository.getVendorsPage(1, "/nowhere", null).error() as Unexpected).cause!!.message)
    }

    @Test
    fun `filters, cities, suggestions and providers`() {
        val filters = repository.getFilterGroups("2", "g", null, null, null, null, 1).value()
        // Expanding under the "Category" label puts a CATEGORY group first.
        val groups = get<FiltersExpandedMapper>().expand(filters, "Category").groups!!
        assertEquals(FilterGroup.Type.CATEGORY, groups[0].type)
        assertEquals("Category", groups[0].items[0].name)
        // The first item, named Category, has checked null, while the three options after it carry
        // booleans.
        assertEquals(listOf(null, false, true, false), groups[0].items.map { it.checked })
        assertEquals(FilterItem.Kind.PRICE, groups[2].items[1].kind)
        assertEquals(listOf("Springfield"), repository.getCities(1, "spring", null).value().response!!.map { it.city })
        assertEquals(listOf("Snapshot Studio"), repository.getSuggestions("snap").value().response!!.map { it.text })
        assertEquals(listOf("102"), repository.searchVendors("1", "lake").value().response!!.map { it.id })
    }

    @Test
    fun `a favourited vendor is in the next favourites, a second toggle removes it`() {
        // updateVendorUrl toggles a favourite: the first call adds Snapshot Studio and returns
        // true.
        assertEquals(true, repository.updateVendorUrl("201", "snapshot", "2", "vendor").value())
        assertEquals(listOf("Snapshot Studio"), repository.getFavouriteGroups().value().response!!.favourites!!.map { it.name })
        repository.updateVendorUrl("201", "snapshot", "2", "vendor").value()
        assertTrue(server.routes<VendorRoutes>().favourites.isEmpty())
        // An unknown vendor id is answered as BadRequest.
        assertTrue(repository.updateVendorUrl("999", "none", null, null).error() is BadRequest)
    }

    @Test
    fun `search a category's vendors by name and add one as hired`() {
        // The result carries the add link for category 1 and the single vendor matching "manor".
        val found = get<SearchVendorByNameUseCase>().execute("manor", "1", SearchVendorResponse::class).value()
        assertEquals("/vendors/add?idCateg=1", found.link.url)
        assertEquals("Lakeside Manor", found.items.single().name)
        val added = get<AddVendorUseCase>().execute("102", "1", true, SearchVendorAdded::class).value()
        assertEquals("/vendors/102", added.url)
        // The string "0" in this overload is recorded as not hired: Hired("1", false).
        get<AddVendorUseCase>().execute("101", "1", "0").value()
        assertEquals(mapOf("102" to VendorRoutes.Hired("1", true), "101" to VendorRoutes.Hired("1", false)), server.routes<VendorRoutes>().hired)
        // This use case returns the items directly, not a Result, so blockingGet gives the value.
        val home = get<GetVendorsSearchUseCase>().execute("rose", "1").blockingGet()
        assertEquals("101", home.items!!.single().id)
    }

    @Test
    fun `vendor search failures, an unknown vendor is a bad request, a failed search is not found`() {
        assertTrue(repository.setVendorHired("999", "1", true).error() is BadRequest)
        // A 500 on the vendor search maps to NotFound.
        server.fail("/api/tools/main/vendors/search", 500)
        assertTrue(repository.searchVendorResults("rose", "1").error() is NotFound)
        // The use case passes that failure on as an Rx error, not as a value.
        val home = get<GetVendorsSearchUseCase>().execute("rose", "1").test()
        home.assertError(NotFound::class.java)
    }

    @Test
    fun `directory and task calls map the HTTP status, and offline gives NoInternet without a request`() {
        // Statuses map as 401 to Unauthorized, 404 to NotFound and 400 to BadRequest.
        server.fail("/api/directory/categories", 401)
        assertTrue(repository.getTorviNor().error() is Unauthorized)
        server.fail("/api/tools/checklist", 404)
        assertTrue(repository.getCategories().error() is NotFound)
        server.fail("/api/directory/search", 400)
        assertTrue(repository.searchVendors(null, "x").error() is BadRequest)

        setOnline(false)
        // The request count is unchanged after the offline call, so NoInternet comes back without
        // anything being sent.
        val sent = server.requests.size
        assertTrue(repository.getFilterGroups(null, null, null, null, null, null, 0).error() is NoInternet)
        assertEquals(sent, server.requests.size)
    }

    @Test
    fun `a filter selection read from JSON keeps its keys and starts disabled`() {
        // count is an Int here, and the map has no key for isEnabled.
        val json = mapOf("title" to "Venues", "items" to listOf(mapOf("id" to "1", "name" to "Barn")), "name" to "Venues", "groupId" to "g1", "sectorId" to "1", "count" to 4)
        // An empty anonymous Converter is enough to reach the interface's convert.
        val selection = object : Converter {}.convert(json, FilterSelection::class)
        assertEquals(listOf("Venues", "g1", "1", 4), listOf(selection.name, selection.groupId, selection.sectorId, selection.count))
        assertEquals("Barn", selection.items.single().name)
        // isEnabled is not in the map, so it keeps its default of false.
        assertFalse(selection.isEnabled)
    }
}
