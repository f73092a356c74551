// Stand-in for the message container's repository marker, which TemplateRepository extends.
package com.taobao.message.container.common;

public interface BaseRepository {
}
