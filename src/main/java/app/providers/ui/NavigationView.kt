/*
 * Declares navigation calls: building WebPageScreen and Fragment instances, selecting or opening
 * tabs, and showing home, inbox, categories, planning tools and search results.
 */
package app.providers.ui

import androidx.fragment.app.Fragment
import fragments.WebPageScreen
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface NavigationView {

    fun getVendorFragment(
        title: String?,
        groupId: String?,
        sectorId: String?,
        deepLink: String?,
        tabIndex: Int,
    ): WebPageScreen

    fun selectTab(
        tabIndex: Int,
        doSilently: Boolean,
    )

    fun getBroadSearchFragment(broadSearch: String): WebPageScreen
    fun getFragment(): Fragment
    fun refresh()
    fun getWebViewFragment(): Fragment
    fun openConversation(conversationId: Int)

    fun showInbox()
    /**
     * Overloads the no-argument getFragment with a task identifier.
     */
    fun getFragment(taskId: Int): Fragment
    fun showCategory(categoryId: Int?)
    fun openSearch(query: Map<String, Any?>, title: String?, city: Provider.City?)

    fun showHome()
    /**
     * Unlike the get methods this returns nothing, and callers that omit the three flags pass
     * true, false and false.
     */
    fun createWebViewFragment(
        url: String?,
        tab: Int,
        isLastScreenNative: Boolean = true,
        calledFromPlanningTools: Boolean = false,
        doSilently: Boolean = false,
    )

    fun showPlanningTools()
    /**
     * Callers may omit folderId, which then defaults to null.
     */
    fun showInboxFolder(folderId: Int? = null)
    fun openTab(
        tabIndex: Int,
        doSilently: Boolean,
    )
}
