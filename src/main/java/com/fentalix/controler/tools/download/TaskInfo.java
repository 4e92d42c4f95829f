/*
 * Describes one download by URL, save path, priority and silent flag, plus a key and tag that
 * identify it. Equality depends only on the key, which is compared element by element when both
 * keys are lists.
 */
package com.fentalix.controler.tools.download;

import java.util.List;

public final class TaskInfo {
	public boolean silent;
	public String savePath;
	public String url;
	/**
	 * Zero makes TaskQueue start the task at once, whatever the running count.
	 */
	public int priority = 0;
	public Object key;// 主键，用于判断是否为同一任务
	public Object tag;// 辅助区分标签

	@Override
	public final boolean equals(Object o) {
		if (o instanceof TaskInfo) {
			TaskInfo other = (TaskInfo) o;
			// Lists match only with the same size and equal elements at each index, so [1, 2]
			// equals [1, 2] but not [2, 1].
			if (key instanceof List && other.key instanceof List) {
				List cLst = (List) key;
				List oLst = (List) other.key;
				if (cLst.size() != oLst.size()) {
					return false;
				}
				for (int i = 0, size = cLst.size(); i < size; i++) {
					if (!cLst.get(i).equals(oLst.get(i))) {
						return false;
					}
				}
				return true;
			} else {
				return key.equals(other.key);
			}
		}
		return false;
	}
}
