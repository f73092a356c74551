package com.taobao.homeai.view.widgets;

/**
 * The round-rect feature that card image nodes put on their image view, kept apart from other
 * round-rect features so a node removes only its own.
 */
public class DxRoundRectFeature extends RoundRectFeature {
}
