/*
 * Empty marker interface that declares nothing and only tags classes that implement it.
 */
package app.support;

public interface PlayerMarker{

}
