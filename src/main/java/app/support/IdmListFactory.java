/*
 * IDM factory kind producing DescModel instances for the list factory list.
 */
package app.support;

public interface IdmListFactory extends IdmFactory<DescModel> {

}
