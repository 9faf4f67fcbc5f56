// Stand-in for the edmodo Android Image Cropper (com.theartofdev.edmodo:android-image-cropper),
// which is not served here: only the result reading the app calls. The crop screen's result intent
// carries the cropped image's Uri as its data.
package com.theartofdev.edmodo.cropper

import android.content.Intent
import android.net.Uri

object CropImage {

    /** The crop's result in [data]; its [ActivityResult.uri] is null when there is none. */
    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult = ActivityResult(data?.data)

    class ActivityResult(val uri: Uri?)
}
