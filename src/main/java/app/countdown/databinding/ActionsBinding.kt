package app.countdown.databinding

import android.view.View
import android.widget.ImageView
import net.wellavik.launcher.R

/** The views of layout/countdown_actions: camera, three dots, and the new-photo and share actions it opens. */
class ActionsBinding private constructor(
    val root: View,
    val cameraAction: ImageView,
    val threeDotsAction: ImageView,
    val newPhotoAction: ImageView,
    val shareAction: ImageView,
) {

    companion object {

        fun bind(root: View) = ActionsBinding(
            root,
            root.findViewById(R.id.camera_action)!!,
            root.findViewById(R.id.three_dots_action)!!,
            root.findViewById(R.id.new_photo_action)!!,
            root.findViewById(R.id.share_action)!!,
        )
    }
}
