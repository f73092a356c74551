// Stand-in for the dojo page framework's service provider (handed to event handlers; none of the tree's uses it).
package com.taobao.message.lab.comfrm.inner2;

public interface ServiceProvider {
}
