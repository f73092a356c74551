// Stand-in for the T3D 3D engine's detail entry (com.taobao.t3d.detail), a renderer that is not rebuilt:
// its native engine is never ready here.
package com.taobao.t3d.detail;

public class Detail {

    public static boolean isPrepared() {
        return false;
    }
}
