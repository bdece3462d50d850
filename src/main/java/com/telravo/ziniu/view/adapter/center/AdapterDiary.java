/*
 * Binds a diary row: its description, an image grid built from the item's images, and its stage
 * name. The creation time is split into a day label and a year.month label. Each item's showStage
 * flag shows or hides the stage label.
 */
package com.telravo.ziniu.view.adapter.center;

import android.content.Context;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.Diary;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @类功能说明: 个人中心界面 日记列表
 */
public class AdapterDiary extends AdapterEnhancedBase<Diary> {

	public AdapterDiary(Context context, int[] layoutResArrays) {
		super(context, layoutResArrays);
	}

	@Override
	protected void convert(ViewHolderHelper helper, Diary item) {
		// The base class binding runs first, and the diary fields are set on top of it.
		super.convert(helper, item);
		helper.setText(R.id.tv_dec_content, item.getDescription());

		helper.setNineImages(R.id.photoView, item.getImages());

		helper.setText(R.id.tv_stage, item.getStage_name());
        // HmUtil.getLong turns the stored create time into a long, and Date reads that value as
        // milliseconds since the epoch.
        long createTime= HmUtil.getLong(item.getCreate_time());
        // A single format call gives both labels because the pattern puts a semicolon between the
        // day part (dd plus 日) and the yyyy.MM part. Splitting on that semicolon then always gives
        // exactly two pieces.
        SimpleDateFormat sdf=new SimpleDateFormat("dd日;yyyy.MM");
        Date date=new Date(createTime);
        String[] timeStr=sdf.format(date).split("\\;");
		// substring(2) drops the first two characters of the seven-character yyyy.MM text. What
		// remains is the last two year digits, the dot and the month.
		helper.setText(R.id.tv_day, timeStr[0]).setText(R.id.tv_hour, timeStr[1].substring(2));
        if(item.showStage){
            helper.setVisiable(R.id.tv_stage,View.VISIBLE);
        }else{
            helper.setVisiable(R.id.tv_stage,View.GONE);
        }
	}
}
