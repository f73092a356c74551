// Stand-in for the share SDK's chat card type (com.ut.share.business.WWMessageType).
package com.ut.share.business;

public enum WWMessageType {
    WWMessageTypeDefault,
    WWMessageTypeDetail
}
