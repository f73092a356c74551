// Stand-in for the message kit's push trace context: what a notification carries of the push that raised it (no push
// channel here, so none is carried).
package com.taobao.message.chat.notification;

public class FullLinkPushContext {
}
