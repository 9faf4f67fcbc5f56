/*
 * Calls the shared Android extension functions the way screens do: fragment navigation by
 * destination, image loading through Glide against the test server, live data helpers, view models
 * looked up by key, and finding a ViewPager2 page's holder. Each test gets a fresh
 * FragmentActivity whose content is one FrameLayout with a generated id, and every navigation call
 * targets that container. Glide is torn down after each test so its singleton state does not reach
 * the next one.
 */
package com.bravatec.android.lib.android.extensions

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest

/**
 * Two minimal fragments, each showing an empty FrameLayout, so navigation can tell destinations
 * apart by class.
 */
class FirstFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = FrameLayout(inflater.context)
}

class SecondFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = FrameLayout(inflater.context)
}

/**
 * An empty view model, used only to compare the instances handed out per key.
 */
class KeyedViewModel : ViewModel()

/** The maker's Android extensions as screens call them. */
class ExtensionsTest : AppTest() {

    /**
     * The activity is built as the test instance is constructed, and init replaces its content
     * with the container that every navigation call adds into.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val containerId = View.generateViewId()

    init {
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
    }

    @After
    fun tearDown() {
        Glide.tearDown()
    }

    /**
     * Builds a destination naming the fragment class. Its id becomes the tag the navigated
     * fragment carries, as the lookups by "1" and "2" below show.
     */
    private fun destination(fragment: Class<out Fragment>, id: Int) =
        FragmentNavigator(activity, activity.supportFragmentManager, containerId).createDestination()
            .setClassName(fragment.name).apply { this.id = id }

    /**
     * Idles the main looper, sleeps 10 ms and repeats until the check passes or ten seconds run
     * out, giving Glide's background loads time to post back.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun `navigation shows, hides, replaces and clears fragments by destination`() {
        val fm = activity.supportFragmentManager
        val first = destination(FirstFragment::class.java, 1)
        val second = destination(SecondFragment::class.java, 2)
        val loader = javaClass.classLoader!!

        // Moving to another destination hides the first fragment instead of removing it, and caps
        // its lifecycle at STARTED.
        fm.navigateTo(first, containerId, loader)
        val firstFragment = fm.primaryNavigationFragment!!
        fm.navigateTo(second, containerId, loader)
        assertTrue(firstFragment.isHidden)
        assertEquals(Lifecycle.State.STARTED, firstFragment.lifecycle.currentState)

        // Returning reuses the same instance, shows it and resumes it.
        fm.navigateTo(first, containerId, loader)
        assertSame(firstFragment, fm.primaryNavigationFragment)
        assertFalse(firstFragment.isHidden)
        assertEquals(Lifecycle.State.RESUMED, firstFragment.lifecycle.currentState)

        val secondFragment = fm.findFragmentByTag("2")!!
        // With saved state turned off, the fragment tagged 2 is replaced by a new instance, and
        // the fragment count stays at two.
        fm.navigateTo(second, containerId, loader, hasToShowSavedFragmentState = false)
        assertNotSame(secondFragment, fm.findFragmentByTag("2"))
        assertEquals(2, fm.fragments.size)

        // removePreviousFragments leaves only the destination's fragment.
        fm.navigateTo(first, containerId, loader, removePreviousFragments = true)
        assertEquals(listOf(FirstFragment::class.java), fm.fragments.map { it.javaClass })

        // This variant detaches the previous fragment instead of hiding it.
        fm.navigateWithoutPersistingTo(second, containerId, loader)
        assertTrue(fm.findFragmentByTag("1")!!.isDetached)

        // Once set up, a back-stack commit makes the new top fragment important for accessibility
        // and hides the views of the one beneath it.
        fm.setupForAccessibility()
        fm.beginTransaction().add(containerId, SecondFragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, fm.fragments.last().requireView().importantForAccessibility)
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, fm.fragments.first().requireView().importantForAccessibility)
    }

    @Test
    fun `navigation keeps the fragments beside an untagged one, gives arguments and runs after the state is saved`() {
        val fm = activity.supportFragmentManager
        val loader = javaClass.classLoader!!
        fm.navigateTo(destination(SecondFragment::class.java, 2), containerId, loader)
        val untagged = FirstFragment()
        fm.beginTransaction().add(containerId, untagged).commitNow()
        // The next navigation tags the untagged fragment with the container id. It also hides the
        // tagged fragment and passes the arguments bundle to the new fragment.
        fm.navigateTo(destination(FirstFragment::class.java, 1), containerId, loader, args = Bundle().apply { putString("k", "v") })
        assertTrue(fm.findFragmentByTag("2")!!.isHidden)
        assertEquals(containerId.toString(), untagged.tag)
        assertEquals("v", fm.findFragmentByTag("1")!!.requireArguments().getString("k"))

        // This activity has saved its state, so a plain commit would throw. push still ends with
        // the fragment added once the looper idles.
        val saved = Robolectric.buildActivity(FragmentActivity::class.java).setup().pause().stop().saveInstanceState(Bundle())
        val fragment = FirstFragment()
        saved.get().supportFragmentManager.beginTransaction().add(fragment, "late").push(fragment)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.isAdded)
    }

    @Test
    fun `images load from the server, svg included, and drawables by name`() {
        // The view is measured and laid out at 10 by 10, so Glide has a target size and starts
        // loading.
        val image = ImageView(activity).apply { measure(10, 10); layout(0, 0, 10, 10) }

        var loaded: Drawable? = null
        image.loadUrl(server.baseUrl + "/images/photo.png", onResourceReady = { loaded = it })
        idleUntil { loaded != null }
        assertNotNull(loaded)

        var vector: Drawable? = null
        image.loadUrl(server.baseUrl + "/images/icon.svg", onResourceReady = { vector = it })
        idleUntil { vector != null }
        // The svg URL yields a PictureDrawable and switches the view to a software layer.
        assertTrue(vector is PictureDrawable)
        assertEquals(View.LAYER_TYPE_SOFTWARE, image.layerType)

        // Drawables are found by resource name, and an unknown name leaves the view with no
        // drawable.
        image.loadDrawable("prism_shape_badge_accent")
        assertNotNull(image.drawable)
        image.loadDrawable("no_such_drawable")
        assertNull(image.drawable)
        image.setTintColor(0xFF00FF00.toInt())
        assertEquals(0xFF00FF00.toInt(), image.imageTintList!!.defaultColor)
    }

    @Test
    fun `live data helpers recompute from every source`() {
        val a = MutableLiveData("a")
        val b = MutableLiveData<String>()
        // monitor recomputes on a change from any source. With a holding a and b then set to b,
        // the joined value becomes ab.
        val joined = MediatorLiveData<String>().monitor(arrayOf(a, b)) { a.value + b.value.orEmpty() }
        // MediatorLiveData listens to its sources only while it has an active observer, so this
        // empty observer is needed.
        joined.observeForever {}
        b.value = "b"
        assertEquals("ab", joined.value)
        // A string holding only a space counts as null or blank.
        assertTrue(b.apply { value = " " }.isNullOrBlank())
    }

    @Test
    fun `view models by key are one per key`() {
        // The same key returns the same instance, and a different key returns a different one.
        val a1 = activity.viewModelsByKey<KeyedViewModel> { "a" }.value
        assertSame(a1, activity.viewModelsByKey<KeyedViewModel> { "a" }.value)
        assertNotSame(a1, activity.viewModelsByKey<KeyedViewModel> { "b" }.value)

        val fragment = FirstFragment()
        activity.supportFragmentManager.beginTransaction().add(containerId, fragment).commitNow()
        // The activity and its fragment's activity scope share instances per key. In the
        // fragment's own scope, keys a and c still give separate instances.
        assertSame(activity.viewModelsByKey<KeyedViewModel> { "b" }.value, fragment.activityViewModelsByKey<KeyedViewModel> { "b" }.value)
        assertNotSame(
            fragment.viewModelsByKey<KeyedViewModel> { "a" }.value,
            fragment.viewModelsByKey<KeyedViewModel> { "c" }.value
        )
    }

    @Test
    fun `a view pager finds the holder of a page`() {
        val pager = ViewPager2(activity)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }
            ) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun getItemCount() = 3
        }
        activity.setContentView(pager)
        shadowOf(Looper.getMainLooper()).idle()
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 100, 100)
        // After an exact 100 by 100 layout, page 0 has a holder at position 0 and page 2 has none.
        assertEquals(0, pager.findViewHolder(0)?.adapterPosition)
        assertNull(pager.findViewHolder(2))
    }
}
