/*
 * Contract between the guest form screen and its caller. It holds display calls for loading,
 * groups, empty and success states. It also holds getters the caller reads for group, countries,
 * form data, validity and current state.
 */
package guestlist.view

import app.error.GuestFormState

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfo

import base.BaseView

interface GuestFormView : BaseView {

    fun showGroupLabel(label: String)

    fun showEmptyState()

    fun hideLoading()

    fun updateGroup(groupId: Int, groupName: String)

    fun setLoading(show: Boolean)

    /**
     * Returns a nullable id, so callers must handle a group name with no match.
     */
    fun findGroupId(groupName: String): Int?

    fun getGroupId(): Int?

    fun getGroupName(): String?

    fun getCountries(): List<Country>

    fun showSaveSuccess()

    fun getResponse(): FormInfo?

    fun isFormValid(): Boolean

    fun dismissDialog()

    fun isAddingGuest(): Boolean

    fun getViewState(): GuestFormState
}
