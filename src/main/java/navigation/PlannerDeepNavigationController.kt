package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bravatec.android.lib.navigation.interfaces.DeepScreen

/**
 * The main activity's tabs, each a stack of screens in one container: [showTab] shows a tab (its
 * root made on first use), [push] opens a screen on top of the current tab, and
 * [goToPreviousFragment] goes back to the screen below.
 */
class PlannerDeepNavigationController {

    private var fragmentManager: FragmentManager? = null
    private var containerId = 0
    private val stacks = mutableMapOf<Int, MutableList<Fragment>>()
    private var currentTab = 0

    /**
     * Joins the activity's [fragmentManager]. An activity made again (a rotation, or a new process)
     * keeps its [tabCount] tabs: the fragment manager's restored screens are the stacks again, each
     * found by the tag it was added with (its tab and place in the tab), and the tab whose top
     * screen is not hidden is current.
     */
    fun attach(fragmentManager: FragmentManager, containerId: Int, tabCount: Int) {
        this.fragmentManager = fragmentManager
        this.containerId = containerId
        stacks.clear()
        for (tab in 0 until tabCount) {
            val stack = generateSequence(0) { it + 1 }.map { fragmentManager.findFragmentByTag(tag(tab, it)) }.takeWhile { it != null }.filterNotNull().toMutableList()
            if (stack.isNotEmpty()) stacks[tab] = stack
        }
        stacks.entries.firstOrNull { !it.value.last().isHidden }?.let { currentTab = it.key }
    }

    fun getCurrentIndex(): Int = currentTab

    fun getCurrentTabIndex(): Int = currentTab

    /** The screen on top of the current tab. */
    fun getCurrentScreen(): Fragment? = stacks[currentTab]?.lastOrNull()

    fun getRootFragments(): List<Fragment> = stacks.toSortedMap().values.mapNotNull { it.firstOrNull() }

    /** The root of the tab at [index], null while that tab is not made. */
    fun getRootFragment(index: Int): Fragment? = stacks[index]?.firstOrNull()

    fun showTab(index: Int, root: () -> Fragment) {
        val manager = fragmentManager ?: return
        (getCurrentScreen() as? DeepScreen)?.takeIf { index != currentTab }?.onTabIsGoingToHide()
        val stack = stacks.getOrPut(index) { mutableListOf(root()) }
        val changed = currentTab != index
        currentTab = index
        val transaction = manager.beginTransaction()
        stacks.values.flatten().filter { it.isAdded && it != stack.last() }.forEach { transaction.hide(it) }
        if (stack.last().isAdded) transaction.show(stack.last()) else transaction.add(containerId, stack.last(), tag(index, stack.lastIndex))
        transaction.commitNow()
        (stack.last() as? DeepScreen)?.takeIf { changed }?.onChangeTab()
    }

    fun push(fragment: Fragment) {
        val manager = fragmentManager ?: return
        (getCurrentScreen() as? DeepScreen)?.onIsGoingToAddDeepScreen()
        val transaction = manager.beginTransaction()
        getCurrentScreen()?.let { transaction.hide(it) }
        val stack = stacks.getOrPut(currentTab) { mutableListOf() }.apply { add(fragment) }
        transaction.add(containerId, fragment, tag(currentTab, stack.lastIndex)).commitNow()
    }

    private fun tag(tab: Int, place: Int) = "tab $tab screen $place"

    fun goToPreviousFragment() = goToPreviousFragment(currentTab)

    /** Drops the top screen of [tab]; the screen below is told it is shown again. */
    fun goToPreviousFragment(tab: Int) {
        val manager = fragmentManager ?: return
        val stack = stacks[tab]?.takeIf { it.size > 1 } ?: return
        val top = stack.removeAt(stack.lastIndex)
        (top as? DeepScreen)?.onIsGoingToBeRemovedFromStack()
        val transaction = manager.beginTransaction().remove(top)
        if (tab == currentTab) transaction.show(stack.last())
        transaction.commitNow()
        (stack.last() as? DeepScreen)?.onReturnFromScreen(false, true)
    }
}
