/*
 * Fills each collection row with the entry's brand name, title, rent and image, appending a
 * literal ".00" to the rent, so a rent of 300 shows as "300.00". The row's click listener is
 * attached but empty, so tapping a row does nothing.
 */
package com.sylevo.teacher.adapter;

import android.content.Context;
import android.view.View;

import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.MyCollectionListBean;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.List;

public class MyCollectionAdapter extends CommonRecyclerAdapter<MyCollectionListBean.ListEntity> {

    public MyCollectionAdapter(Context context, List<MyCollectionListBean.ListEntity> data, int resId, boolean limitMode) {
        super(context, data, resId, limitMode);
    }

    @Override
    public void convert(CommonItemHolder holder, MyCollectionListBean.ListEntity msg, int positon) {
        holder.setText(R.id.tv_piano_name, msg.getBrandName());
        holder.setText(R.id.tc_piano_model, msg.getTitle());
        holder.setText(R.id.tv_rent_price, msg.getRent() + ".00");
        holder.setImageByUrl(R.id.img_item_discovery, msg.getImageUrl());
        //设置条目点击事件
        holder.setOnClickListener(R.id.rl_item_layout, new CommonItemHolder.ClickListener() {
            @Override
            public void clickListener(View v) {

            }
        });
    }
}
