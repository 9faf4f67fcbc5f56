package image.mapper

import image.request.Options

/** Turns a request's data into the form a fetcher takes; null when this mapper does not handle it. */
interface Mapper<T : Any, V : Any> {
    fun map(data: T, options: Options): V?
}
