package com.taobao.ugcvision.core.script.models;

import java.io.Serializable;

/**
 * A layer's size and position in the script.
 */
public class FrameModel implements Serializable {
}
