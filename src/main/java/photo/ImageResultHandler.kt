package photo

import android.net.Uri
import homescreen2.HomeScreenViewModel

/** Takes a photo crop's result to the home screen's view model. */
object ImageResultHandler {

    /** The crop of [requestCode] gave [uri]; null when it failed. */
    fun onImageResult(viewModel: HomeScreenViewModel, uri: Uri?, requestCode: Int) = viewModel.onImageCropped(uri, requestCode)
}
