package app.support;

/**
 * 错误码定义
 */
public interface ErrorCodes {
    /**
     * 无法找到给定 viewType 对应的卡片
     */
    int ERROR_CREATE_VIEWHOLDER_NOT_FOUND_TYPE = 0;
    /**
     * Plain int codes starting at 0; new codes need distinct values.
     */
    int ERROR_PARSE_CARDS_ERROR = 1;
}
