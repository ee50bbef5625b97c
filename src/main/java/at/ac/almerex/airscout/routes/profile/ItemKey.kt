/*
 * Maps a list index to the key lambda's result for that item.
 */
package at.ac.almerex.airscout.routes.profile

class ItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override operator fun invoke(index: Int) = key(items[index])
}
