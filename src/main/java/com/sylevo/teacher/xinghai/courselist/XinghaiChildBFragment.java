/*
 * Shows one room group as a paged list with pull-to-refresh, load-more on scroll, state labels per
 * room and an overlapping row of avatars. onViewCreated builds the adapter over a shared bean
 * list, installs the scroll, touch and refresh listeners, then requests page 1. initData sends the
 * room type and currentPage through CourseModel. Its callback clears the list on page 1, appends
 * each page's rooms, toggles the empty view and records the totals. The scroll listener compares
 * those totals with the rows held to decide whether to ask for the next page. Taps on a row's
 * action label go to the listener passed to setListener.
 */
package com.sylevo.teacher.xinghai.courselist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.ui.fragment.BaseFragment;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;
import com.sylevo.teacher.xinghai.courselist.bean.XinghaiListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Must be hosted by a XingHaiListActivity: onAttach casts the context, and initData reads the
 * activity's isXinghai flag.
 */
public class XinghaiChildBFragment extends BaseFragment {
    @BindView(R.id.xh_list_recyclerView)
    RecyclerView xhListRecyclerView;
    @BindView(R.id.swrelayout)
    SwipeRefreshLayout swrlayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Set in onCreateView; onDestroyView uses it to null the three bound views again.
     */
    Unbinder unbinder;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Handed to the adapter at creation; initData's callback clears and appends to this same list,
     * then notifies the adapter.
     */
    private List<XinghaiListBean.XinghaiInnerBean> xinghaiInnerBeans=new ArrayList<>();
    private XingHaiAdapter mAdapter;
    private CourseModel courseModel;
    /**
     * Read by the touch listener; every initData callback resets it to false.
     */
    private boolean isRefresh;
    /**
     * totalCount and totalPage come from the latest non-null response; currentPage is the page
     * last requested, starting at 1.
     */
    private int totalCount;
    private int totalPage;
    private int currentPage = 1;
    private XingHaiListActivity activity;
    /**
     * Returns a fresh fragment with no arguments, so every instance starts at page 1.
     */
    public static XinghaiChildBFragment getInstance(){
        return new XinghaiChildBFragment();
    }

    /** The group whose rooms this tab lists; the other group tabs override it. */
    protected String getRoomType() {
        return "2";
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        activity= (XingHaiListActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // initData and the avatar adapter dereference this field, so they can't run once it is
        // cleared here.
        activity=null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xinghai_list_layout, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because the scroll listener and initData's callback use
        // mAdapter.
        initView();
        initData();
    }

    /**
     * Real last visible position from onScrolled, plus 2 for each scroll-state change while the
     * list is scrolled down.
     */
    private int lastVisibleItem;
    private void initView() {
        layoutManager = new WrapContentLinearLayoutManager(activity);
        mAdapter = new XingHaiAdapter(activity, xinghaiInnerBeans, R.layout.item_xinghai_list_layout, true);
        xhListRecyclerView.setLayoutManager(layoutManager);
        xhListRecyclerView.setAdapter(mAdapter);
        // Each call adds another scroll listener, so it runs once per created view.
        refreshLoad();
    }

    public void refreshLoad() {
        swrlayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        // The spinner is scaled in and travels from 60 px above the top to 100 px down.
        swrlayout.setProgressViewOffset(true, -60, 100);
        xhListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True when the list is not at its top.
                if (recyclerView.canScrollVertically(-1)) {
                    // Example: last visible position 10 becomes 12; with getItemCount() at 11, 12
                    // > 11, so an idle list asks for more. Position 9 gives 11, which is not
                    // greater than 11, so nothing is loaded.
                    lastVisibleItem+=2;
                    int totalItemCount = mAdapter.getItemCount();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem > totalItemCount) {
                        // Example: totalCount 25, totalPage 3, 20 rows held at page 2. Since 20 <
                        // 25 and 2 <= 3, page 3 is requested.
                        if (xinghaiInnerBeans.size() < totalCount && currentPage <= totalPage) {
                            currentPage++;
                            mAdapter.changeMoreStatus(1);
                            initData();
                        } else {
                            mAdapter.changeMoreStatus(2);
                        }
                    }
                } else {
                    // At the top with every row loaded, the load-more state is set to 2, the value
                    // used here for nothing left to load.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && xinghaiInnerBeans.size() == totalCount) {
                        mAdapter.changeMoreStatus(2);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step and overwrites the +2 added in onScrollStateChanged.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        xhListRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //屏蔽掉上拉加载时，下拉刷新不能生效
                if (isRefresh) {
                    // Consuming the event keeps it from the RecyclerView's own touch handling.
                    return true;
                }
                return false;
            }
        });
        swrlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1, so onSuccess clears the old rows before adding the new ones.
                currentPage = 1;
                initData();
            }
        });
    }

    private void setRefresh(boolean requestData) {
        // The field is null after onDestroyView unbinds it, and a response can still arrive later.
        if (swrlayout != null) {
            swrlayout.setRefreshing(requestData);
        }
    }
    private void initData(){
        // Created once and reused for every later page and refresh.
        if (courseModel == null) {
            courseModel = new CourseModel();
        }
        // A new callback is registered on each request, and every branch stops the spinner and
        // clears isRefresh.
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<XinghaiListBean>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                isRefresh = false;
                setRefresh(false);
                showToast("请检查网络，稍后重试。。。");
            }

            @Override
            public void onSuccess(XinghaiListBean baseCode) {
                setRefresh(false);
                if (baseCode!=null) {
                    totalCount=baseCode.getTotalCount();
                    totalPage=baseCode.getTotalPage();
                    // Only page 1 replaces the rows; later pages append to them.
                    if(currentPage==1) {
                        if(xinghaiInnerBeans!=null) {
                            xinghaiInnerBeans.clear();
                        }
                        // Only a non-null empty list shows the empty view here; a null list skips
                        // this and reaches the else branch below.
                        if(baseCode.getXinghaiRoomList()!=null && baseCode.getXinghaiRoomList().size()==0){
                            if(tvEmpty!=null){
                                tvEmpty.setVisibility(View.VISIBLE);

                            }
                            if (xhListRecyclerView!=null) {
                                xhListRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Any non-empty page is appended and shows the list; an empty or null page
                    // sets load-more state 2 instead.
                    if (xinghaiInnerBeans!=null && baseCode.getXinghaiRoomList()!=null && baseCode.getXinghaiRoomList().size()>0) {
                        xinghaiInnerBeans.addAll(baseCode.getXinghaiRoomList());
                        if(mAdapter!=null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if(tvEmpty!=null){
                            tvEmpty.setVisibility(View.GONE);

                        }
                        if (xhListRecyclerView!=null) {
                            xhListRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        if(mAdapter!=null) {
                            mAdapter.changeMoreStatus(2);
                        }
                    }
                } else {
                    // A null body shows the empty view whatever page was asked for.
                    if(tvEmpty!=null){
                        tvEmpty.setVisibility(View.VISIBLE);

                    }
                    if (xhListRecyclerView!=null) {
                        xhListRecyclerView.setVisibility(View.GONE);
                    }
                }
                isRefresh = false;
            }
            @Override
            public void onError(String errorCode, String resultDesc) {
                setRefresh(false);
                showToast(resultDesc);
                isRefresh = false;
            }
            @Override
            public void onReLogin() {
                // The login is triggered and the page is stepped back, so the next pull or scroll
                // asks for it again.
                setRefresh(false);
                isRefresh = false;
                if (currentPage > 1) currentPage--;
                if(mAdapter!=null) {
                    mAdapter.changeMoreStatus(0);
                }
                CaiboSetting.autoLogin();
            }
        });
        // Every value is sent as a string. For example, page 3 goes as "3", and type is the
        // activity's isXinghai value as text.
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "plGetXinghaiRoomList");
        params.put("roomType", getRoomType());
        params.put("currentPage", currentPage + "");
        params.put("type",activity.isXinghai+"");
        courseModel.getXingHaiRoomList(params);
    }
    /**
     * Binds one room row, and its items come from the shared xinghaiInnerBeans list.
     */
    private class XingHaiAdapter extends CommonRecyclerAdapter<XinghaiListBean.XinghaiInnerBean>{

        public XingHaiAdapter(Context context, List<XinghaiListBean.XinghaiInnerBean> list, int layoutRes,
                              boolean showFootView) {
            super(context, list, layoutRes, showFootView);
        }

        @Override
        public void convert(CommonItemHolder holder, XinghaiListBean.XinghaiInnerBean item, final int positon) {
            holder.setText(R.id.tv_room_name,item.getRoomName());
            holder.setText(R.id.tv_room_time,item.getStartTime());
            int roomState = item.getRoomState();
            TextView tv_room_state = (TextView) holder.getView(R.id.tv_room_state);
            TextView tv_room_game_state = (TextView) holder.getView(R.id.tv_room_game_state);
            // States 1–2 label a test, 3 a pending start, 4–5 a match and 6 the end. Only 2, 4 and
            // 5 give the action label a highlight colour, and a state outside 1–6 changes neither
            // label.
            if(roomState==1){
                tv_room_state.setText("等待测试");
                tv_room_state.setTextColor(getResources().getColor(R.color.white));
                tv_room_state.setBackgroundResource(R.drawable.bg_xinghai_bgra_corner_shape);
                tv_room_game_state.setText("进入测试");
                tv_room_game_state.setTextColor(getResources().getColor(R.color.color_tv_999999));
                tv_room_game_state.setBackgroundResource(R.drawable.bg_tuoyuan_gray);

            }else if(roomState==2){
                tv_room_state.setText("测试中");
                tv_room_state.setTextColor(getResources().getColor(R.color.white));
                tv_room_state.setBackgroundResource(R.drawable.bg_xinghai_bgra_corner_shape);
                tv_room_game_state.setText("进入测试");
                tv_room_game_state.setTextColor(Color.parseColor("#0e9aa7"));
                tv_room_game_state.setBackgroundResource(R.drawable.bg_tuoyuan_gray);
            }else if(roomState==3){
                tv_room_state.setText("待开始");
                tv_room_state.setTextColor(getResources().getColor(R.color.white));
                tv_room_state.setBackgroundResource(R.drawable.bg_xinghai_bgra_corner_shape);
                tv_room_game_state.setText("待开始");
                tv_room_game_state.setTextColor(getResources().getColor(R.color.color_tv_999999));
                tv_room_game_state.setBackgroundResource(R.drawable.bg_tuoyuan_gray);

            }else if(roomState==4){
                tv_room_state.setText("准备中");
                tv_room_state.setTextColor(getResources().getColor(R.color.white));
                tv_room_state.setBackgroundResource(R.drawable.bg_xinghai_yellow_5corne_shape);
                tv_room_game_state.setText("进入比赛");
                tv_room_game_state.setTextColor(getResources().getColor(R.color.color_all_orange));
                tv_room_game_state.setBackgroundResource(R.drawable.bg_tuoyuan_n);
            }else if(roomState==5){
                tv_room_state.setText("比赛中");
                tv_room_state.setTextColor(getResources().getColor(R.color.white));
                tv_room_state.setBackgroundResource(R.drawable.btn_bg_orange_shape);
                tv_room_game_state.setText("进入比赛");
                tv_room_game_state.setTextColor(getResources().getColor(R.color.color_all_orange));
                tv_room_game_state.setBackgroundResource(R.drawable.bg_tuoyuan_n);
            }else if(roomState==6){
                tv_room_state.setText("已结束");
                tv_room_state.setTextColor(getResources().getColor(R.color.white));
                tv_room_state.setBackgroundResource(R.drawable.bg_xinghai_gray_corner_shape);
                tv_room_game_state.setText("已结束");
                tv_room_game_state.setTextColor(getResources().getColor(R.color.color_tv_999999));
                tv_room_game_state.setBackgroundResource(R.drawable.bg_tuoyuan_gray);

            }
            // A new listener is set on each bind, so it carries the row's current item and
            // position.
            tv_room_game_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // A tap does nothing while no listener has been set.
                        listener.enterRoom(item, positon);
                    }
                }
            });
            RecyclerView user_avtar_recyclerView = (RecyclerView) holder.getView(R.id.user_avtar_recyclerView);
            // imgList must be non-null, since showUserAvtarList calls contains on it.
            showUserAvtarList(user_avtar_recyclerView,item.getImgList());
        }
    }
    private void showUserAvtarList(RecyclerView user_avtar_recyclerView, String imgList) {
        List<String> list = new ArrayList<>();
        list.clear();
        //逗号分隔的头像地址拆分成list，显示用户头像
        if(imgList.contains(",")){
            String[] split = imgList.split(",");
            for(int i=0;i<split.length;i++){
                list.add(split[i]);
            }
        }else if(!imgList.isEmpty()){
            list.add(imgList);
        }
        // Every bind gives the row a new layout manager and adapter in place of the old ones.
        user_avtar_recyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        UserAvtarAdapter userAvtarAdapter = new UserAvtarAdapter(list);
        user_avtar_recyclerView.setAdapter(userAvtarAdapter);
        //ItemDecoration是插入到adapter的范围类，需要判断是否添加过了，否则每次notifyDataSetChanged()会一直重复添加
        RecyclerView.ItemDecoration itemDecoration =user_avtar_recyclerView.getItemDecorationCount()>0?user_avtar_recyclerView.getItemDecorationAt(0):null;
        //设置RecyclerView 相邻的View之间的关系，实现重叠效果
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //给除了最后个以外的item设置右边距
                if(parent.getChildAdapterPosition(view)!=state.getItemCount()-1){
                    // A negative right offset of 20 px pulls each avatar under the next one; the
                    // last one keeps its normal edge.
                    outRect.right=-20;
                }
            }
        };
        // Added only when the RecyclerView has none, so a recycled row keeps the one decoration it
        // got first.
        if(itemDecoration==null){
            //防止ItemDecoration的重复添加
            user_avtar_recyclerView.removeItemDecoration(decoration);
            user_avtar_recyclerView.addItemDecoration(decoration);
        }
        userAvtarAdapter.notifyDataSetChanged();
    }
    private class UserAvtarAdapter extends RecyclerView.Adapter<UserAvtarHolder>{

        private List<String> list;

        public UserAvtarAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public UserAvtarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the item root's layout_ attributes from XML are not applied.
            View user=LayoutInflater.from(activity).inflate(R.layout.item_xinghai_list_avtar_layout,null);
            UserAvtarHolder userAvtarHolder=new UserAvtarHolder(user);
            return userAvtarHolder;
        }

        @Override
        public void onBindViewHolder(UserAvtarHolder holder, int position) {
            // Glide.with(this fragment) ties the request to the fragment's lifecycle. Failed loads
            // and errors show ic_head cropped to a circle.
            if (Util.isOnMainThread() ) {
                Glide.with(XinghaiChildBFragment.this).asBitmap().load(list.get(position))
                        .apply(new RequestOptions().circleCrop().error(R.drawable.ic_head))
                        .into(holder.user_avtar);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
    private class UserAvtarHolder extends RecyclerView.ViewHolder {

        public ImageView user_avtar;

        public UserAvtarHolder(View itemView) {
            super(itemView);
            user_avtar=(ImageView) itemView.findViewById(R.id.user_avtar);
        }
    }
    /* 进入房间 */
    public void setListener(OnEnterRoomListener listener) {
        this.listener = listener;
    }

    private OnEnterRoomListener listener;

    public interface OnEnterRoomListener {
        void enterRoom(XinghaiListBean.XinghaiInnerBean item, int positon);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the three bound views are null, which the null checks in setRefresh and
        // onSuccess rely on.
        unbinder.unbind();
    }
}
