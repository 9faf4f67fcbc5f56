/*
 * Base fragment for a titled list with loading, empty, error and retry states. Subclasses supply
 * the title, the row count and per-row binding, then call showContent or showFailure once their
 * data arrives. onViewCreated binds every view, sets up the adapter and calls refresh(); the retry
 * button calls refresh() again. Subscriptions go into disposables, which is cleared when the view
 * is destroyed.
 */
package net.wellavik.launcher.presentation.screens.providers.commons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.providers.ui.NetworkErrorView
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.koin.android.ext.android.inject

/**
 * A list of the vendor directory (the messages, the favourites), pushed over a tab: [refresh] loads
 * it with a progress, a row's tap opens its page, and a failure shows the error with a retry.
 */
abstract class ProvidersListFragment : Fragment(), NativeScreen, DeepScreen, NetworkErrorView {

    private val analyticsUtils: AnalyticsUtils by inject()
    /**
     * Protected so subclasses can add their subscriptions. clear() in onCleared disposes them but
     * keeps the container usable, so a recreated view can add more.
     */
    protected val disposables = CompositeDisposable()
    /**
     * Protected so subclasses can show it when rowCount() is zero; hideContent hides it again.
     */
    protected lateinit var empty: TextView
    private lateinit var list: RecyclerView
    private lateinit var progress: View
    private lateinit var error: TextView
    private lateinit var retry: View

    protected abstract val title: Int

    /**
     * The adapter reads this in getItemCount, so it must agree with the positions bindRow can
     * fill.
     */
    protected abstract fun rowCount(): Int

    /** Fills [row] with the item at [position] and returns the page its tap opens. */
    protected abstract fun bindRow(position: Int, row: Row): String?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.providers_list, container, false)

    /**
     * The views must be assigned before refresh() runs, because the show and hide methods it
     * triggers read these lateinit fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.providers_title)!!.setText(title)
        list = view.findViewById(R.id.providers_list)!!
        empty = view.findViewById(R.id.providers_empty)!!
        progress = view.findViewById(R.id.providers_progress)!!
        error = view.findViewById(R.id.providers_error)!!
        retry = view.findViewById(R.id.providers_retry)!!
        retry.setOnClickListener { refresh() }
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = Adapter()
        refresh()
    }

    override fun onDestroyView() {
        // Clears subscriptions before the view goes away, so pending results stop reaching views
        // that belong to the destroyed view.
        onCleared()
        super.onDestroyView()
    }

    fun onCleared() = disposables.clear()

    /** Shows the rows loaded. */
    protected fun showContent() {
        // Makes the adapter read rowCount() again and rebind every row. Progress is not hidden
        // here.
        list.adapter!!.notifyDataSetChanged()
        list.visibility = View.VISIBLE
    }

    /** The error of a failed load, tracked, with the retry. */
    protected fun showFailure(failure: CustomError) {
        // Only NoInternet gets the network message; any other CustomError gets the generic one.
        val noInternet = failure is NoInternet
        showError(noInternet, DonutWorryTrackingFormatter().formatNativeErrorMessage(false, javaClass.simpleName, failure.message))
        showRetry()
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun hideContent() {
        // Progress is left alone; showProgress and hideProgress control it separately.
        listOf(list, empty, error, retry).forEach { it.visibility = View.GONE }
    }

    override fun showRetry() {
        retry.visibility = View.VISIBLE
    }

    override fun showError(noInternet: Boolean, trackingInfo: String) {
        error.setText(if (noInternet) R.string.connection_error_network else R.string.connection_error_other)
        error.visibility = View.VISIBLE
        // Every showError call sends a connection_error event, whether or not it came through
        // showFailure.
        analyticsUtils.track("connection_error", mapOf("error" to trackingInfo))
    }

    override fun openUrl(url: String?) {
        // Does nothing for a null url, or when the host activity is not MainActivity.
        url?.let { (activity as? MainActivity)?.openUrl(it) }
    }

    /**
     * Nothing is reloaded on return.
     */
    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) = Unit

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.providers_row_name)!!
        val text: TextView = view.findViewById(R.id.providers_row_text)!!
    }

    private inner class Adapter : RecyclerView.Adapter<Row>() {

        override fun getItemCount() = rowCount()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(LayoutInflater.from(parent.context).inflate(R.layout.providers_row, parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            val url = bindRow(position, holder)
            // The listener is replaced on each bind, so a recycled row opens the url of the item
            // it now shows.
            holder.itemView.setOnClickListener { openUrl(url) }
        }
    }
}
