/*
 * Names the ComponentModel-based factory kind that produces BlockViewModel instances.
 */
package app.support;

public interface BlockViewModelFactory extends ComponentViewModelFactory<BlockViewModel>{

}
