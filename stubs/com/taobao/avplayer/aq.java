// Stand-in for the video player SDK's state listener (another version's obfuscated name): told when the
// player starts, pauses, completes, fails or closes.
package com.taobao.avplayer;

public interface aq {
    void a();

    void b();

    void c();

    void a(Object player, int what, int extra);

    void d();
}
