/*
 * Extends the HotRegion rectangle with a name and an ordered list of ClickArea entries, which
 * RectLayoutParser adds as it reads area tags.
 */
package com.fentalix.screensaver.view.saver.hotarea;

import com.fentalix.screensaver.view.content.welcome.ClickArea;
import com.fentalix.screensaver.view.saver.HotRegion;

import java.util.ArrayList;

/**
 * rects.xml 中的一个热区：有名字的矩形（动画标签 down_名字、up_名字 …）和其中的点击区域。
 */
public class HotAreaGroup extends HotRegion {
	private String name;
	private ArrayList<ClickArea> areas = new ArrayList<ClickArea>();

	public HotAreaGroup(String name, int l, int t, int r, int b) {
		super(l, t, r, b);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addArea(ClickArea area) {
		areas.add(area);
	}

	// 第一个包含该点的点击区域，没有则为 null
	public ClickArea findArea(int x, int y) {
		// Areas are searched in the order they were added, so where areas overlap, the one added
		// first wins.
		for (ClickArea area : areas) {
			if (area.contains(x, y))
				return area;
		}
		return null;
	}
}
