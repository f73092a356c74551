// Stand-in for the FFmpeg packet of the engine's native library tbffmpeg (not on the host): the native handle an
// encoder writes to; with no native library it holds none.
package com.taobao.taopai.media.ff;

public class Packet {
    long handle;
}
