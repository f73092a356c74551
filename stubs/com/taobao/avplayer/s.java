// Stand-in for the AV player SDK's player view (its compiled name s): the type a play filter is asked about.
package com.taobao.avplayer;

public class s {
}
