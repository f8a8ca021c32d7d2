package app.util

object ArrayUtils {

    /** The array's only element, or null when it has none or more than one. */
    fun <T> singleElementOrNull(array: Array<T>): T? = array.singleOrNull()
}
