/*
 * Maps a Uri to a local File when it is not a network URI, has no scheme or the file scheme, has a
 * path containing a slash, and has a file extension, and otherwise returns null. For example,
 * /sdcard/a.jpg has no scheme and becomes File("/sdcard/a.jpg").
 */
package image.mapper

import android.content.ContentResolver
import android.net.Uri
import image.request.Options
import image.util.getFileExtension
import image.util.isNetworkUri
import java.io.File

internal class FileUriMapper : Mapper<Uri, File> {

    override fun map(data: Uri, options: Options): File? {
        if (!isFileUri(data)) {
            return null
        }
        // With the file scheme only the path is kept, while a schemeless Uri is used whole as the
        // path.
        return if (data.scheme == ContentResolver.SCHEME_FILE) {
            data.path?.let(::File)
        } else {
            File(data.toString())
        }
    }

    private fun isFileUri(data: Uri): Boolean {
        return !isNetworkUri(data) &&
            (data.scheme == null || data.scheme == ContentResolver.SCHEME_FILE) &&
            (data.path ?: "").contains('/') &&
            data.getFileExtension() != null
    }
}
