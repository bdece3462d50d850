/*
 * Binds one system message row: title, content, and the add time formatted by
 * Utils.TimeStamp11To2Date.
 */
package com.telravo.ziniu.view.adapter.center;

import android.content.Context;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.MessageInfo;
import com.telravo.ziniu.utils.Utils;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

/**
 * @类功能说明: 显示个人中心的系统 通知消息内容
 */
public class AdapterMessage  extends AdapterEnhancedBase<MessageInfo> {

	public AdapterMessage(Context context, int[] layoutResArrays) {
		super(context, layoutResArrays);
	}

	@Override
	protected void convert(ViewHolderHelper helper, MessageInfo item) {
		// There is no branching here, so each value from the item goes to its view unchanged.
		helper.setText(R.id.notice_thems, item.getTitle())
		.setText(R.id.notice_content, item.getContent())
				.setText(R.id.notice_content_time, Utils.TimeStamp11To2Date(item.getAddtime()));
	}
}
