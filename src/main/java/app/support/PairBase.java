/*
 * Empty base class; KeyValuePair extends it and adds the fields.
 */
package app.support;

public class PairBase {
}
