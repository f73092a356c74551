// Stand-in for the message container's injection result: one is emitted once a binder has set its field.
package com.taobao.message.container.annotation.model;

public class InjectResult {
}
