package app.providers.ui

import androidx.fragment.app.o_2
import screens.WebPageScreen
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

internal interface NavigationView {

    /**
     * All identifiers are nullable. tabIndex is required.
     */
    fun getVendorFragment(
        title: String?,
        groupId: String?,
        sectorId: String?,
        deepLink: String?,
        tabIndex: Int,
    ): WebPageScreen

    /**
     * doSilently is passed through, as it is in openTab.
     */
    fun selectTab(
        tabIndex: Int,
        doSilently: Boolean,
    )

    fun getBroadSearchFragment(broadSearch: String): WebPageScreen
    fun getFragment(): o_2
    fun getFragmentManager(): o_2
    fun refresh()
    fun getWebViewFragment(): o_2
    fun openConversation(conversationId: Int)

    fun showInbox()
    /**
     * Overload of getFragment() selected by taskId.
     */
    fun getFragment(taskId: Int): o_2
    fun showCategory(categoryId: Int?)
    fun openSearch(query: Map<String, Any?>, title: String?, city: Provider.City?)

    fun showHome()
    /**
     * Defaults are isLastScreenNative true and the other flags false, so callers may pass only the
     * URL and tab.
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
     * folderId defaults to null, so it can be called without arguments.
     */
    fun showInboxFolder(folderId: Int? = null)
    fun openTab(
        tabIndex: Int,
        doSilently: Boolean,
    )
}
