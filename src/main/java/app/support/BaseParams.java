/*
 * Empty base type that parameter classes such as KeyValueParam extend.
 */
package app.support;

public class BaseParams {

}
