package headerphoto

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.loadUrl
import homescreen2.HomeScreenUiState
import net.wellavik.launcher.R

/** The home's first card: the cover photo (a tap changes it) and the info button. */
class HeaderPhotoViewHolder(
    parent: ViewGroup,
    private val uiState: HomeScreenUiState,
    onCoverClick: () -> Unit,
    onInfoClick: () -> Unit
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_header_photo, parent, false)) {

    private val cover = itemView.findViewById<ImageView>(R.id.home_header_cover)!!

    init {
        cover.setOnClickListener { onCoverClick() }
        itemView.findViewById<ImageView>(R.id.home_header_info)!!.setOnClickListener { onInfoClick() }
    }

    /** Shows the cover uiState has now. */
    fun refresh() {
        val url = uiState.coverUrl.value
        if (url.isNullOrEmpty()) cover.setImageResource(R.drawable.cover_placeholder) else cover.loadUrl(url, centerCrop = true)
    }
}
