// Stand-in for the message kit's marker interface: a class whose members are looked up by name and must survive shrinking.
package com.taobao.message.kit.di;

public interface IkeepClassForProguard {
}
