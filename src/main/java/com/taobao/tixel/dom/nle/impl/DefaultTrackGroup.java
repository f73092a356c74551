package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.TrackGroup;

public class DefaultTrackGroup extends AbstractTrack implements TrackGroup {
}
