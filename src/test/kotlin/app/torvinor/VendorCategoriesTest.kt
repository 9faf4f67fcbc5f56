/*
 * Opens the vendor category picker, a Compose screen inside a fragment, and reads it through its
 * semantics tree: texts in tree order, and clickable nodes by index. settle advances the main
 * looper by half a second after each action, so loading and navigation finish before the checks.
 */
package app.torvinor

import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.vendorsearch.CategoryVendorSearchFragment
import app.vendorsearch.viewmodel.VendorSearchViewModelImpl
import java.time.Duration
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.tabPage

class VendorCategoriesTest : AppTest() {

    private lateinit var activity: MainActivity
    private val picker get() = activity.supportFragmentManager.fragments.filterIsInstance<VendorCategoriesFragment>().singleOrNull()

    private fun open() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.tabPage.openNativeScreen(VendorCategoriesFragment.SCREEN, null)
        settle()
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun nodes(): List<SemanticsNode> {
        // The ComposeView's first child is the root that owns the semantics; the unmerged tree
        // keeps each text as its own node.
        val root = ((picker!!.requireView() as ComposeView).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    private fun texts() = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun click(index: Int) {
        // Clickable nodes are counted in tree order: index 0 is the header's close action and the
        // rows follow, so index 2 is Photographers.
        nodes().filter { SemanticsActions.OnClick in it.config }[index].config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    @Test
    fun `the picker lists the vendor categories, a row opens its search, close goes back`() {
        open()
        assertEquals(listOf("Vendor categories", "Venues", "Photographers", "Caterers"), texts())
        click(2)
        val search = activity.supportFragmentManager.findFragmentByTag("vendor_search") as CategoryVendorSearchFragment
        assertEquals("Photographers", search.getViewModel<VendorSearchViewModelImpl>().vendorSearchCategory.name)
        // The search is dismissed as a dialog, which returns to the picker.
        search.dismiss()
        settle()
        click(0)
        // Closing removes the picker from the fragment manager.
        assertEquals(null, picker)
    }

    @Test
    fun `without categories the picker shows only its header`() {
        // With the categories route failing, only the header and its single close action remain.
        server.fail("/api/tools/checklist/task/vendor/categories")
        open()
        assertEquals(listOf("Vendor categories"), texts())
        assertTrue(nodes().count { SemanticsActions.OnClick in it.config } == 1)
    }
}
