/*
 * Both fields are final, so a NamedType cannot change after construction.
 */
package app.support;

/**
 * 只是把变量名和变量类型都保存起来
 */
public class NamedType {

    public final String name;
    public final int type;

    public NamedType(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
