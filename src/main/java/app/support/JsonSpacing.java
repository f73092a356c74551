/*
 * Inserts a space after each colon that sits between two quotes.
 */
package app.support;

public class JsonSpacing {
    /**
     * 在json string的冒号和字符串value之间加入空格
     */
    public static final String fixJsonSpacing(String jsonString){
        return jsonString.replace("\":\"", "\": \"");
    }
}
