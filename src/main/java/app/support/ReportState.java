/*
 * Empty class with no fields or methods; InfoReporter holds one instance.
 */
package app.support;

public class ReportState {
}
