package app.common

/**
 * Base model converter.
 */
internal abstract class Converter2<E : Any, out T : Any>
