/*
 * Maps an OkHttp HttpUrl to its string form without using the options.
 */
package image.mapper

import image.request.Options
import okhttp3.HttpUrl

internal class HttpUrlMapper : Mapper<HttpUrl, String> {

    override fun map(data: HttpUrl, options: Options): String {
        return data.toString()
    }
}
