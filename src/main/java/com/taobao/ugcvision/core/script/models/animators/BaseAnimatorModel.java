package com.taobao.ugcvision.core.script.models.animators;

import java.io.Serializable;

/**
 * An animation of one property of a visual model.
 */
public class BaseAnimatorModel implements Serializable {
}
