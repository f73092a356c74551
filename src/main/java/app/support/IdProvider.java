package app.support;

/**
 *
 * ID 服务
 *
 */
public interface IdProvider {


    /**
     * Single int id source. This interface sets no range or uniqueness.
     */
    int getId();
}
