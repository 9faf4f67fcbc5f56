package image.request

import android.content.Context

/** What a request's mappers may use. */
class Options(val context: Context)
