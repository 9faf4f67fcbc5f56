/*
 * Declares a tabbed vendors screen with title, filters, loading, progress, retry, error and empty
 * states, closing, and three ways to open a URL.
 */
package app.providers.ui

import android.app.Activity

interface VendorsTabView {

    /**
     * Reaches the VendorsView, which in turn exposes this type through getTabsView.
     */
    fun getVendorsView(): VendorsView
    fun hideContent()
    fun setTitle(title: String)
    /**
     * Filters here allow null values, and clearAll travels alongside them.
     */
    fun applyFilters(filters: Map<String, Any?>, clearAll: Boolean)
    fun showLoading()
    fun showVendorList()
    fun getActivity(): Activity?
    fun showError(noInternet: Boolean, trackingInfo: String)

    fun refresh()
    fun hideProgress()
    fun showProgress()
    fun showRetry()
    fun hideRetry()
    fun showEmptyState()
    fun closeScreen()

    fun openUrl(url: String)
    fun openWebPage(url: String)
    fun openExternalUrl(url: String)
}
