/*
 * Pairs a date label with a DateStatus and a selection flag. The constructor goes through the
 * setters, so each field starts exactly as it was passed.
 */
package com.ixvevik.sineo.library.city;

public class DateItem {

	private DateStatus status;
	private String text;
	private boolean selected;

	public DateItem(String text, DateStatus status, boolean selected) {
		setText(text);
		// The status is not null-checked, so null is stored as given and getStatus returns it.
		setStatus(status);
		setSelected(selected);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public DateStatus getStatus() {
		return status;
	}

	public void setStatus(DateStatus status) {
		this.status = status;
	}

	/**
	 * A date is marked as TODAY, ENABLE or DISABLE; this class only stores the value and attaches
	 * no behaviour to it.
	 */
	public enum DateStatus {
		TODAY, ENABLE, DISABLE
	}

}
