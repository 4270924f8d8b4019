/*
 * Screen for choosing courseware. It receives a CourseWare list through the "courseWareList" extra
 * that getInstance builds, and shows each title with a select icon. It keeps selectUrlList, a
 * running list of the image URLs of the selected items. The confirm button is enabled only while
 * that list is non-empty. Pressing it returns RESULT_OK with the list under "selectUrlList".
 * onCreate binds the views, then initView creates the adapter, then initData swaps in the passed
 * list and refreshes, so the adapter already exists when it is notified.
 */
package com.sylevo.teacher.mutilavchat.courseware;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevo.teacher.R;
import com.sylevo.teacher.mutilavchat.MutilAvChatActivity;
import com.sylevo.teacher.mutilavchat.bean.MutilUserBean;
import com.sylevo.teacher.ui.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MutilWareActivity extends BaseActivity {

    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbarActionbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.mutil_course_recyclerView)
    RecyclerView mutilCourseRecyclerView;

    /**
     * Starts as an empty list so getItemCount works before initData replaces it with the list from
     * the intent.
     */
    private List<MutilUserBean.CourseWare> courseWareList = new ArrayList<>();

    private MyAdapter myAdapter;

    /**
     * Kept in click order, and may hold the same URL more than once.
     */
    private ArrayList<String> selectUrlList = new ArrayList<>();

    /**
     * The list is cast to Serializable, so the caller must pass a list class that implements it
     * (ArrayList does); any other class throws ClassCastException here.
     */
    public static Intent getInstance(Context context, List<MutilUserBean.CourseWare> courseWares){
        Intent intent = new Intent(context, MutilWareActivity.class);
        intent.putExtra("courseWareList",(Serializable) courseWares);
        return intent;
    }
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutil_course);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        setTitle("");
        setSupportActionBar(toolbarActionbar);
        tvToolbarTitle.setText("选择课件");
        toolbarActionbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_next.setText("确定");
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setTextColor(Color.parseColor("#FB826E"));
        // Disabled at start because nothing is selected yet. setWareList changes this after each
        // click.
        tv_next.setEnabled(false);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent only carries the result. setResult hands it back to whichever
                // activity started this screen for a result.
                Intent intent = new Intent(MutilWareActivity.this, MutilAvChatActivity.class);
                intent.putStringArrayListExtra("selectUrlList",selectUrlList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mutilCourseRecyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter();
        mutilCourseRecyclerView.setAdapter(myAdapter);
    }

    private void initData() {
        if (getIntent()!=null){
            // The passed list replaces the default. The adapter is notified only when the new list
            // has at least one item.
            courseWareList =  (List<MutilUserBean.CourseWare>)getIntent().getSerializableExtra("courseWareList");
            if (courseWareList!=null && courseWareList.size()>0){
                if (myAdapter!=null){
                   myAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<WareViewHolder>{

        @Override
        public WareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout parameters on the item's root are not
            // applied.
            View view = LayoutInflater.from(MutilWareActivity.this).inflate(R.layout.item_mutil_ware_layout,null);
            return new WareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WareViewHolder holder, final int position) {
           holder.item_ware_title.setText(courseWareList.get(position).getTitle());
           if (courseWareList.get(position).isSelect()){
               holder.item_ware_select.setImageResource(R.drawable.ic_mutil_course_select_red);
           }else {
               holder.item_ware_select.setImageResource(R.drawable.ic_mutil_course_select_gray);
           }
           holder.item_ware_select.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Removes one occurrence of each of this item's URLs. A URL also listed by
                   // another selected item stays.
                   if (courseWareList.get(position).isSelect()){
                       courseWareList.get(position).setSelect(false);
                       for (String url : courseWareList.get(position).getImgList()) {
                           selectUrlList.remove(url);
                       }
                   }else {
                       courseWareList.get(position).setSelect(true);
                       // Selecting appends all of this item's URLs and keeps duplicates. For
                       // example, with A = {u1,u2} and B = {u2}, selecting both gives [u1,u2,u2],
                       // and then deselecting A leaves [u2].
                       selectUrlList.addAll(courseWareList.get(position).getImgList());
                   }
                   // Only this row is redrawn to swap its icon. setWareList then updates the
                   // confirm button from the new list size.
                   notifyItemChanged(position);
                   setWareList();
               }
           });
        }

        @Override
        public int getItemCount() {
            return courseWareList.size();
        }
    }

    private class WareViewHolder extends RecyclerView.ViewHolder {
        public TextView item_ware_title;
        public ImageView item_ware_select;

        public WareViewHolder(View itemView) {
            super(itemView);
            item_ware_title = (TextView) itemView.findViewById(R.id.item_ware_title);
            item_ware_select = (ImageView) itemView.findViewById(R.id.item_ware_select);
        }
    }

    /**
     * Enables the button and uses the stronger color when at least one URL is selected. Selecting
     * only items with empty imgLists therefore keeps the button disabled.
     */
    private void setWareList() {
        if (selectUrlList.size() > 0) {
            tv_next.setEnabled(true);
            tv_next.setTextColor(Color.parseColor("#FF563A"));
        }else {
            tv_next.setEnabled(false);
            tv_next.setTextColor(Color.parseColor("#FB826E"));
        }
    }
}
