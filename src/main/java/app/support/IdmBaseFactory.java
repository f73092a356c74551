/*
 * Raw-typed IDM factory kind that registers into the base factory list.
 */
package app.support;

public interface IdmBaseFactory extends IdmFactory {
}
