package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.webviewer.EmbeddedWebFragment
import app.webviewer.ImageFragment
import fragments.WebPageScreen
import interactors.GalleryInteractor

/** A gallery's pages: an image, an embedded video or a web page each. */
class GalleryPagerAdapter(activity: FragmentActivity, private val items: List<GalleryInteractor.Item>) : FragmentStateAdapter(activity) {

    private val fragments = mutableMapOf<Int, Fragment>()

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = items[position].let { item ->
        when (item.type) {
            "video" -> EmbeddedWebFragment.newInstance(item.value)
            "web" -> WebPageScreen.newInstance(item.value.orEmpty())
            else -> ImageFragment.newInstance(item.value)
        }
    }.also { fragments[position] = it }

    /** The page made for [position]; null until the pager has made it. */
    fun getFragment(position: Int): Fragment? = fragments[position]
}
