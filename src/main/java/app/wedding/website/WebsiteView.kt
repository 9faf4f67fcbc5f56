/*
 * Contract for a screen that gathers website name, URL, subdomain and wedding date, creates the
 * website and reports progress as ViewState LiveData.
 */
package app.wedding.website

import androidx.lifecycle.LiveData
import base.BaseView
import com.bravatec.android.lib.base.classes.ViewState

interface WebsiteView : BaseView {
  fun createWebsite()
  fun getState(): LiveData<ViewState>
  fun getWebsiteName(): String
  fun getWebsiteUrl(): String
  fun setWebsiteName(name: String)
  fun setWebsiteSubdomain(subdomain: String)
  fun setWebsiteUrl(url: String)
  fun setWeddingDate(date: Long?)
}
