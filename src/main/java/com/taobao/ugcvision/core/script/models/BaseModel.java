package com.taobao.ugcvision.core.script.models;

import java.io.Serializable;

/**
 * Base of the script's models.
 */
public class BaseModel implements Serializable {
}
