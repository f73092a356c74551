// Stand-in for the location SDK's request options: the stand-in client takes the last fix whatever they say.
package com.taobao.location.common;

public class TBLocationOption {
}
