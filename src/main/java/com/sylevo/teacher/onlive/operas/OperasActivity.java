/*
 * Shows a seven-column grid of material images for one live session and returns the tapped image
 * to the caller. initData reads detailId and currentPage from the launching intent;
 * getLiveMaterialList then registers a callback and sends the request. onSuccess appends the
 * images, refreshes the grid and scrolls toward the current page. MyAdapter numbers each cell from
 * 1 and gives the cell whose position equals currentPage the red background. A tap returns that
 * position, the image url and the image id through setResult, then finishes.
 */
package com.sylevo.teacher.onlive.operas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.AnalyticalBaseBean;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.onlive.bean.OperaListBean;
import com.sylevo.teacher.onlive.capture.LiveRoomActivity;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class OperasActivity extends BaseActivity{
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.operas_RecyclerView)
    RecyclerView operasRecyclerView;
    private CourseModel model;
    private String detailId;
    private List<OperaListBean.OperaList> operaLists  = new ArrayList<>();
    private MyAdapter myAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * -1 means no page is selected; no adapter position equals it, so no cell is highlighted and
     * every cell is drawn gray.
     */
    private int currentPage = -1;
    /**
     * Created while the activity is constructed, so its posted tasks run on the main thread where
     * the RecyclerView can be touched.
     */
    private Handler mainHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operas);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTopCenterTitle.setText("曲谱库");
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Seven cells per row.
        gridLayoutManager = new GridLayoutManager(this,7);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        myAdapter = new MyAdapter(this,operaLists,R.layout.item_live_opera_layout,false);
        operasRecyclerView.setLayoutManager(gridLayoutManager);
        operasRecyclerView.setAdapter(myAdapter);
    }

    private void initData() {
        model = new CourseModel();
        Intent intent = getIntent();
        if(intent != null){
            detailId = intent.getStringExtra("detailId");
            // The same -1 default is used when the caller passes no page.
            currentPage = intent.getIntExtra("currentPage",-1);
            getLiveMaterialList();
        }
    }

    private void getLiveMaterialList() {
        model.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<OperaListBean>() {
            @Override
            public void onSuccess(OperaListBean response) {
                if(response != null && response.getLiveMaterialList() != null && response.getLiveMaterialList().size() > 0){
                    // Rows are appended, not replaced, so each successful response adds to what
                    // the grid already holds.
                    operaLists.addAll(response.getLiveMaterialList());
                    myAdapter.notifyDataSetChanged();
                    // With 5 images, a currentPage of 3 scrolls to cell 3, while a currentPage of
                    // 8 leaves the grid where it is.
                    if(currentPage <= response.getLiveMaterialList().size()){
                        // For -1, currentPage + 1 is 0, so the grid scrolls to the first cell.
                        if(currentPage == -1){
                            // The scroll is posted 10 ms later instead of running immediately, so
                            // it happens after this callback returns and notifyDataSetChanged has
                            // been handled.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    operasRecyclerView.smoothScrollToPosition(currentPage+1);
                                }
                            }, 10);
                        }else {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    operasRecyclerView.smoothScrollToPosition(currentPage);
                                }
                            }, 10);
                        }
                    }
                }
            }

            @Override
            public void onNetFailure(Call<AnalyticalBaseBean> call, Throwable t) {

            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap<String,String> params = new HashMap<>();
        params.put("function","plGetLiveMaterialList");
        // A missing detailId extra leaves this null, and the null value is placed in the map as it
        // is.
        params.put("liveDetailId",detailId);
        model.getLiveMaterialList(params);
    }

    private class MyAdapter extends CommonRecyclerAdapter<OperaListBean.OperaList> {

        public MyAdapter(Context context, List<OperaListBean.OperaList> datas, int itemLayoutId, boolean hasMoreFooter) {
            super(context, datas, itemLayoutId, hasMoreFooter);
        }

        @Override
        public void convert(CommonItemHolder holder, final OperaListBean.OperaList item, final int position) {
            ImageView opera_imag = (ImageView)holder.getView(R.id.operas_imag);
            Glide.with(OperasActivity.this).asBitmap().load(item.getImgUrl()).apply(new RequestOptions().dontAnimate()).into(opera_imag);
            // Cells are recycled, so both branches set the background, so that a reused cell does
            // not keep the previous highlight.
            if(currentPage == position){
                TextView opera_imag_page = (TextView)holder.getView(R.id.operas_imag_page);
                // Labels are one-based: position 0 shows 1.
                opera_imag_page.setText((position+1)+"");
                opera_imag_page.setBackgroundResource(R.drawable.ic_onlive_opera_red);

            }else {
                TextView opera_imag_page = (TextView)holder.getView(R.id.operas_imag_page);
                opera_imag_page.setText((position+1)+"");
                opera_imag_page.setBackgroundResource(R.drawable.ic_onlive_opera_gray);
            }

            opera_imag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result extras use the same currentPage key this activity reads on
                    // launch, so the returned zero-based position becomes the highlighted cell the
                    // next time it is opened.
                    Intent intent = new Intent(OperasActivity.this,LiveRoomActivity.class);
                    intent.putExtra("currentPage",position);
                    intent.putExtra("url",item.getImgUrl());
                    intent.putExtra("imgId",item.getImgId());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
    }

    @OnClick(R.id.iv_top_back)
    public void onViewClicked() {
        finish();
    }
}
