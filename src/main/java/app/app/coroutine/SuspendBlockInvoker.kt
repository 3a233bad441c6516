package app.coroutine

/** Runs the captured suspend block with the captured value and returns its result. */
class SuspendBlockInvoker(private val block: suspend (Any?) -> Any?, private val value: Any?) {
    /**
     * The block is called with the stored value on each invoke, and is never cached.
     */
    suspend operator fun invoke() = block(value)
}
