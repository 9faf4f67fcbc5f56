/*
 * Shows one postponement banner as a non-swipeable adapter row, passing the banner data and its
 * optional click and close callbacks to PostponementBannerHolder on each bind.
 */
package checklist.flexible

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.checklist.adapter.PostponementBannerHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

class PostponementBannerItem(
    val banner: TaskResponse.PostponementBanner,
    val onClick: (() -> Unit)?,
    val onClose: (() -> Unit)?
) :
    AbstractFlexibleItem<PostponementBannerHolder>() {

    init {
        isSwipeable = false
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: PostponementBannerHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bind(banner, onClick, onClose)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ) =
        PostponementBannerHolder(view, adapter)

    /**
     * The banner uses its own equals, but the callbacks must be equal lambda objects, so
     * recreating the lambdas makes an otherwise identical item differ.
     */
    override fun equals(other: Any?) =
        other is PostponementBannerItem && banner == other.banner && onClick == other.onClick && onClose == other.onClose

    /**
     * Null callbacks add 0 to the sum.
     */
    override fun hashCode() =
        banner.hashCode() + onClick.hashCode() + onClose.hashCode()

    override fun getLayoutRes() = PostponementBannerHolder.layoutRes
}
