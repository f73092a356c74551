/*
 * The kinds of interaction; InteractionManager looks up each kind's mapping under its lower-case
 * name.
 */
package com.fenrinex.homeai.interaction;

/**
 * 互动类型
 */
public enum InteractType {
    LIKE,
    COMMENT,
    COLLECTION,
    RECOMMEND
}
