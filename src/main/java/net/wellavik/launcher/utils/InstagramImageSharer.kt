/*
 * Shares an existing image file with the Instagram app. It builds an ACTION_SEND intent limited to
 * the Instagram package and starts it through a chooser for a result. If the activity or file is
 * missing, it does nothing, and it drops any error it meets.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Intent
import com.bravatec.android.lib.android.extensions.getImageContentUri
import com.bravatec.android.lib.android.extensions.getMimeFromFileName
import java.io.File
import app.resources.StringResources

class InstagramImageSharer : ImageSharing.Sharer {

    /**
     * Share an image file to Instagram from a given Activity.
     */
    fun shareImage(
        activity: Activity?,
        imageFile: File?
    ) {
        try {
            // A null activity, a null file or a file that does not exist skips the share and gives
            // the caller no sign of it.
            if (activity != null && imageFile != null && imageFile.exists()) {
                val imageUri = imageFile.getImageContentUri(activity.contentResolver)
                val shareIntent = Intent(Intent.ACTION_SEND)
                // The intent type comes from the file name's extension through
                // getMimeFromFileName, not from the file's contents.
                shareIntent.type = imageFile.name.getMimeFromFileName()
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                shareIntent.setPackage("com.instagram.android")
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Grants read access to the Instagram package directly, so access does not rest
                // only on the flag carried by the intent inside the chooser.
                activity.grantUriPermission(
                    "com.instagram.android",
                    imageUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                val sharePackage = Intent.createChooser(shareIntent, activity.getString(StringResources.shareChooserTitle))
                // The result goes back to the activity's onActivityResult with request code 654.
                // This class does not handle it.
                activity.startActivityForResult(sharePackage, SHARE_IMAGE_REQUEST_CODE)
            }
        } catch (err: Throwable) {
            // Sharing failures are ignored
        }
    }

    companion object {
        const val SHARE_IMAGE_REQUEST_CODE: Int = 654
    }
}
