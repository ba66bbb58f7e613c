/*
 * Error value carrying a string code, optional message and arbitrary details.
 */
package unnamed

class WakelockPlusFlutterError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()
