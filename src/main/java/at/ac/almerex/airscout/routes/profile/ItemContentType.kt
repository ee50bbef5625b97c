/*
 * Turns a per-item content-type lambda into a lookup by list index.
 */
package at.ac.almerex.airscout.routes.profile

class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int) = contentType(items[index])
}
