package app.support;

/**
 * What a parse pass works with: the engine whose components and services it reads.
 */
public class ParseContext {

    public ServiceLocator3 serviceLocator;

    public ParseContext(ServiceLocator3 serviceLocator) {
        this.serviceLocator = serviceLocator;
    }
}
