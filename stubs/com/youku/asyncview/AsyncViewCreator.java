// Stand-in for the asyncview library's view creator: the type a memory manager is given as its default creator (no member is called).
package com.youku.asyncview;

public interface AsyncViewCreator {
}
