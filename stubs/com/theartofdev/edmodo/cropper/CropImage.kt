// Stand-in for the edmodo Android Image Cropper (com.theartofdev.edmodo:android-image-cropper),
// which is not served here: only what the app calls. The crop screen (CropImageActivity) crops
// nothing: it gives back the image it was given. Its result intent carries the image's Uri as its
// data.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri

object CropImage {

    /** The crop screen for [uri]. */
    @JvmStatic
    fun activity(uri: Uri): ActivityBuilder = ActivityBuilder(uri)

    /** The crop's result in [data]; its [ActivityResult.uri] is null when there is none. */
    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult = ActivityResult(data?.data)

    class ActivityBuilder(private val uri: Uri) {

        fun getIntent(context: Context): Intent = Intent(context, CropImageActivity::class.java).setData(uri)
    }

    class ActivityResult(val uri: Uri?)
}
