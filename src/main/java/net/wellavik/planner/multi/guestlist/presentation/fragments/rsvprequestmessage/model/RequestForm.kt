/*
 * Holds the wedding info for the request form, or null when there is none.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model

import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo

data class RequestForm(val weddingInfo: WeddingInfo?)
