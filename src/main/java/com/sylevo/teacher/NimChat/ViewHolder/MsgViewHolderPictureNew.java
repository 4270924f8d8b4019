/*
 * Holder for picture messages: it builds on the thumbnail base, inflates nim_message_item_picture
 * as its content and opens the picture preview when tapped.
 */
package com.sylevo.teacher.NimChat.ViewHolder;

import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.sylevo.teacher.R;

public class MsgViewHolderPictureNew extends MsgViewHolderThumbBaseNew {

	public MsgViewHolderPictureNew(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}
	@Override
	protected void onItemClick() {
		// 预览
		WatchMessagePictureActivity.start(context, message);
	}

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_item_picture;
	}

	@Override
	protected String thumbFromSourceFile(String path) {
		// The source path is returned unchanged, so the original image also serves as its
		// thumbnail.
		return path;
	}
}
