/*
 * Declares a component type that adds nothing to BaseComponent3.
 */
package app.support;

public class DefaultPurchaseComponent extends BaseComponent3 {
}
