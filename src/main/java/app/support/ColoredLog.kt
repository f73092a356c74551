/*
 * Exposes a log's coloring key, identity key and marked state.
 */
package app.support

interface ColoredLog {

    val colorKey: String
    val logKey: String
    val isMarked: Boolean
}
