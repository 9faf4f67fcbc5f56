package image.mapper

import android.content.ContentResolver
import android.net.Uri
import image.request.Options

internal class ResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(data: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(data)) {
            return null
        }

        // getResourcesForApplication throws NameNotFoundException if the authority names a package
        // that is not installed.
        val resources = options.context.packageManager
            .getResourcesForApplication(data.authority.orEmpty())
        // isAndroidResourceUri has already ensured exactly two path segments, so both indexes are
        // valid.
        val type = data.pathSegments[0]
        val name = data.pathSegments[1]
        val packageName = data.authority.orEmpty()
        val id = resources.getIdentifier(name, type, packageName)
        // getIdentifier returns 0 when no resource matches, and check then throws
        // IllegalStateException carrying the original URI.
        check(id != 0) { "Invalid android.resource URI: $data" }
        return Uri.parse("android.resource://$packageName/$id")
    }

    private fun isAndroidResourceUri(data: Uri): Boolean {
        return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !data.authority.isNullOrBlank() && data.pathSegments.size == 2
    }
}
