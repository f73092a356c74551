/*
 * IDM factory kind producing BlockViewModel instances, used by createBlock.
 */
package app.support;

public interface IdmBlockFactory extends IdmFactory<BlockViewModel>{
}
