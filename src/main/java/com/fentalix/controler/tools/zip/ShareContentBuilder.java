package com.fentalix.controler.tools.zip;

import android.content.Context;

import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.tool.ResourceLookup;

/**
 * 生成分享内容：key 是"下次不再显示"的键，文字为 前缀 + 名称 + 后缀，没有名称时用应用名。
 */
public class ShareContentBuilder {

	private final Context context;

	public ShareContentBuilder(Context context) {
		this.context = context;
	}

	public ShareContent build(String key, String title) {
		ShareContent content = new ShareContent();
		content.setKey(key);
		content.setTitle(title);
		String name = title == null || "".equals(title)
				? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()
				: title;
		content.setText(context.getString(ResourceLookup.getStringId(context, "enjoy_project_prefix"))
				+ name + context.getString(ResourceLookup.getStringId(context, "enjoy_project_suffix")));
		return content;
	}
}
