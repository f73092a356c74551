/*
 * Keeps three separate lists that the holder creates itself and fills by copying from its setters,
 * while the getters return those live internal lists rather than copies.
 */
package com.taobao.android.detail.core.detail.popup;

import java.util.ArrayList;
import java.util.List;

public class PopupListHolder<T> {

	private List<T> firstItems = new ArrayList<T>();
	private List<T> secondItems = new ArrayList<T>();
	private List<T> thirdItems = new ArrayList<T>();

	/**
	 * A null or empty argument leaves the current items in place, so these setters can never clear
	 * a list; for example, setting [a, b] and then [] still leaves [a, b].
	 */
	public void setFirstItems(List<T> firstItems) {
		if (firstItems != null && firstItems.size() > 0) {
			this.firstItems.clear();
			this.firstItems.addAll(firstItems);
		}
	}

	public void setSecondItems(List<T> secondItems) {
		if (secondItems != null && secondItems.size() > 0) {
			this.secondItems.clear();
			this.secondItems.addAll(secondItems);
		}
	}

	public void setThirdItems(List<T> thirdItems) {
		if (thirdItems != null && thirdItems.size() > 0) {
			this.thirdItems.clear();
			this.thirdItems.addAll(thirdItems);
		}
	}

	public List<T> getFirstItems() {
		return firstItems;
	}

	public List<T> getSecondItems() {
		return secondItems;
	}

	public List<T> getThirdItems() {
		return thirdItems;
	}

}
