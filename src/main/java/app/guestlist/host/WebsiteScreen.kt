/*
 * Creates a wedding website. Three fields are prefilled from the view model, and the create button
 * copies their current text into the view model before submitting. The observed state shows
 * progress, the new website's URL once it is created, or an error. Unsupported websites get their
 * own error text.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.View
import app.wedding.website.WebsiteViewModel
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import websiteui.WebsiteViewError
import websiteui.WebsiteViewState

/** Creates the couple's wedding website from its name, description and address. */
class WebsiteScreen : GuestScreen() {

    private val viewModel: WebsiteViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = field(R.string.guest_website_name, viewModel.getWebsiteName())
        val desc = field(R.string.guest_website_desc, viewModel.getWebsiteUrl())
        val subdomain = field(R.string.guest_website_subdomain, viewModel.getWebsiteSubdomain())
        val status = line("")
        // All three setters run before submit, so the submission uses what is typed now rather
        // than the prefilled values.
        button(R.string.guest_create) {
            viewModel.setWebsiteName(name.text.toString())
            viewModel.setWebsiteUrl(desc.text.toString())
            viewModel.setWebsiteSubdomain(subdomain.text.toString())
            viewModel.submit()
        }
        // Content other than Created leaves the status line unchanged.
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Loading -> status.setText(R.string.guest_loading)
                is ViewState.Content<*> -> (state.value as? WebsiteViewState.Created)?.let {
                    status.text = getString(R.string.guest_website_created, it.website.url)
                }
                is ViewState.Error -> status.setText(
                    if (state.error is WebsiteViewError.WebsiteSupportError) R.string.guest_website_unsupported else R.string.guest_error
                )
                else -> Unit
            }
        }
    }
}
