/*
 * Returns a user's monitoring arguments, with a trace id attached when sampled.
 */
package app.support

class UserMonitor(userId: String) : UserScopedMonitor(userId) {
    
    fun buildArgs(baseArgs: Map<String, Any>?): Map<String, Any> = withTraceId(baseArgs)
}
