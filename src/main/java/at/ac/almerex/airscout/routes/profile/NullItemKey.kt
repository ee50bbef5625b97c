/*
 * Key function that ignores its argument and always returns null.
 */
package at.ac.almerex.airscout.routes.profile

object NullItemKey : (Any) -> Void? {
    override fun invoke(it: Any) = null
}
