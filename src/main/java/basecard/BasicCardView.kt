package basecard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.textOrGone
import net.wellavik.launcher.R

/** The basic home card: an image, a text and a button label; the whole card takes the tap. */
class BasicCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CardView(context, attrs) {

    private val image: ImageView
    private val text: TextView
    private val button: TextView

    /** The url last given to [setImageUrl]. */
    var imageUrl: String? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.basic_card_view, this, true)
        image = findViewById(R.id.basic_card_image)!!
        text = findViewById(R.id.basic_card_text)!!
        button = findViewById(R.id.basic_card_button)!!
    }

    fun setImageUrl(url: String) {
        imageUrl = url
        image.loadUrl(url, centerCrop = true, placeholder = R.drawable.placeholder)
    }

    fun setText(value: String?) {
        text.text = value
    }

    /** No label hides the button. */
    fun setButtonText(value: String?) {
        button.textOrGone(value)
    }
}
