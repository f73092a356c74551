/*
 * Returns the string given to the constructor unchanged on every getLabel call.
 */
package app.support;

/**
 * 固定字符串提供器
 */
public class FixedUserIdProvider implements Labeled {
    private String userId;

    public FixedUserIdProvider(String userId) {
        this.userId = userId;
    }

    @Override
    public String getLabel() {
        return userId;
    }
}
