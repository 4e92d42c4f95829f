package com.fentalix.controler.tools.feedback;

/**
 * One help entry, a title and its message, with the message whitespace turned into newlines when
 * parsed.
 */
public final class HelpItem {
	private String title;
	private String message;

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public final void setMessage(String message) {
		this.message = message;
	}
}
