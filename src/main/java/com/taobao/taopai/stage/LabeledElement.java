/*
 * Adds a text label and a float value to TimedElement. This class has no getter for the value.
 */
package com.taobao.taopai.stage;

public class LabeledElement
	extends TimedElement
{
	private String label;
	private float value;

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
