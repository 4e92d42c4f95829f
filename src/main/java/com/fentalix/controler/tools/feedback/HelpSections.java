package com.fentalix.controler.tools.feedback;

import java.util.List;

/**
 * 描述1个帮助及反馈界面对应的xml文件。
 */
public final class HelpSections {
	/**
	 * Holds HelpItem entries, and stays null until the closing help tag has been parsed.
	 */
	private List items;

	/**
	 * @return the items
	 */
	public final List getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public final void setItems(List items) {
		this.items = items;
	}

}
