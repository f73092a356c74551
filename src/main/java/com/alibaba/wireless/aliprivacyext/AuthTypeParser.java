/*
 * Converts between outside string names and the permission module's types. parseAuthType maps five
 * lowercase names to AuthType values, and statusToResultCode maps an AuthStatus to an integer
 * result code.
 */
package com.alibaba.wireless.aliprivacyext;

import com.alibaba.wireless.aliprivacy.ApException;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;

/**
 * class for parse input auth type.
 */

public class AuthTypeParser {

    public static AuthType parseAuthType(String checkType) throws ApException {
        AuthType authType;
        // Matching is exact and case-sensitive. Any other name, such as "Camera" or "sms", raises
        // ApException with the unsupported-type code. A null string makes the switch throw
        // NullPointerException.
        switch (checkType) {
            case "album":
                authType = AuthType.ALBUM;
                break;
            case "location":
                authType = AuthType.LOCATION;
                break;
            case "camera":
                authType = AuthType.CAMERA;
                break;
            case "contact":
                authType = AuthType.CONTACTS;
                break;
            case "recorder":
                authType = AuthType.MICROPHONE;
                break;
            default:
                throw new ApException(checkType + " is not support now.", ApException.ErrorCode.ERROR_CODE_UN_SUPPORTED_TYPE);
        }

        return authType;
    }

    public static int statusToResultCode(AuthStatus status) {
        int retCode;
        // GRANTED gives 1, the three not-yet-granted states give -1, and every other status gives
        // -3.
        switch (status) {
            case GRANTED: {
                retCode = 1;
                break;
            }
            case FIRST_TIME_OR_NEVER_AGAIN:
            case UNKNOWN:
            case SHOULD_SHOW_RATIONALE: {
                retCode = -1;
                break;
            }
            default: {
                retCode = -3;
                break;
            }
        }

        return retCode;
    }
}
