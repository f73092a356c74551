/*
 * Synthetic component describing one line of a divider style: its width (1 px or a dp-converted
 * pixel value in the styles), an ARGB colour, and optional top and bottom margins in pixels.
 */
package app.support;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

public class DividerLine extends Component {

	private int width;
	private int color;
	private int marginTop;
	private int marginBottom;

	/**
	 * Leaves both margins at 0.
	 */
	public DividerLine(int width, int color) {
		type = ComponentType.SYNTHETIC;
		this.width = width;
		this.color = color;
	}

	public DividerLine(int width, int marginTop, int marginBottom, int color) {
		type = ComponentType.SYNTHETIC;
		this.width = width;
		this.color = color;
		this.marginTop = marginTop;
		this.marginBottom = marginBottom;
	}

	public int getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public int getMarginTop(){
		return marginTop;
	}

	public int getMarginBottom(){
		return marginBottom;
	}
}
