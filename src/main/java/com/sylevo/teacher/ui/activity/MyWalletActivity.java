/*
 * Shows the signed-in user's wallet: balance figures, a paged list of income and expense rows, and
 * a button that leads either to withdrawal or to adding a bank card. Three request methods each
 * build a fresh MyWalletModel, register a typed callback and send a map whose "function" entry
 * selects the server call. Results land in bound views and in dateList, which the adapter shares.
 * When a callback reports that login has lapsed, the method sets its bit in tag and starts an
 * automatic login; the relogin listener registered in onCreate then replays exactly the flagged
 * requests, or undoes their busy states if login fails. Paging state lives in currentPage,
 * totalCount and lastVisibleItem, driven by the scroll and pull-to-refresh listeners.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.MySwipeRefreshLayout;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.BankCardInfo;
import com.sylevo.teacher.mobileapi.beans.IncomeDetailListBean;
import com.sylevo.teacher.mobileapi.beans.MyWalletInfoBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.MyWalletModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerHeaderAdapter;
import com.sylevo.teacher.util.StringUtil;
import com.valrovo.corelib.util.AndroidUtil;
import com.valrovo.corelib.util.callback.DialogCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Registered as a relogin listener from onCreate until onDestroy, so onReLoginSuccess or
 * onReLoginFailed may run after any request's onReLogin has started an automatic login.
 */
public class MyWalletActivity extends BaseActivity implements OnReLoginCallback {

    private MyWalletModel mModel;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_accumulated_income)
    TextView tvAccumulatedIncome;
    @BindView(R.id.tv_income_seven_days)
    TextView tvIncomeSevenDays;
    @BindView(R.id.tv_income_last_month)
    TextView tvIncomeLastMonth;
    @BindView(R.id.tv_cash_withdrawal_1)
    TextView tvCashWithdrawal1;
    @BindView(R.id.tv_cash_withdrawal_2)
    TextView tvCashWithdrawal2;
    @BindView(R.id.tv_cash_withdrawal_3)
    TextView tvCashWithdrawal3;
    @BindView(R.id.rv_income_detail)
    RecyclerView rvIncomeDetail;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.swrelayout)
    MySwipeRefreshLayout swrelayout;
    @BindView(R.id.tv_immediate_withdrawal)
    TextView tvImmediateWithdrawal;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;

    private WrapContentLinearLayoutManager linearLayoutManager;
    private IncomeAdapter mAdapter;
    /**
     * The same list instance is handed to IncomeAdapter, so every change here must be followed by
     * a matching notify call or a fresh setAdapter before the list redraws.
     */
    private List<IncomeDetailListBean.IncomeAndExpensesDetailListBean> dateList = new ArrayList<>();

    /**
     * One-based page index sent as currentPage; pull-to-refresh and onRestart reset it to 1, and
     * only the load-more check increments it.
     */
    private int currentPage = 1;
    /**
     * Adapter position of the last visible row, refreshed on every scroll step and read when
     * scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Total row count from the server's page info; loading more stops once dateList holds this
     * many rows.
     */
    private int totalCount;
    /**
     * True while an income request is in flight; the list's touch listener swallows touches while
     * it is set.
     */
    private boolean isRefresh;
    /**
     * Balance and in-withdrawal amounts, already formatted by getTowPointData, plus the server
     * tip. Only wallet info fills them, and they are passed on to the withdrawal screen, so they
     * stay null until that request succeeds.
     */
    private String incomeMoney;
    private String inWinthDrawMoney;
    private String inWinthDrawTip;

    /**
     * 按位组合:
     * 1：表示自动登录后再次调用获取钱包信息接口
     * 2：表示自动登录后再次调用获取收入列表接口
     * 4：表示自动登录后再次调用获取银行卡信息接口
     */
    private int tag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_layout);
        // On Lollipop and later the content is laid out under a transparent status bar, and
        // initView pads the toolbar to make room for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
        }

        ButterKnife.bind(this);
        // Paired with removeReloginListener in onDestroy.
        CaiboSetting.addReloginListener(this);
        initView();
        setListener();
    }

    /**
     * Builds a plain launch intent with no extras.
     */
    public static Intent getInstance(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        return intent;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to the foreground, so the wallet figures and page 1 of the income
        // list are fetched again each time.
        getWalletInfo();
        getIncomeList();
        // Reports an analytics event to Umeng under the id "1009".
        MobclickAgent.onEvent(this,"1009");
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Posted so the toolbar has already been measured. Its measured height plus the status
            // bar height becomes the new height, and the same amount is added as top padding; for
            // example, 56 px + 24 px gives an 80 px toolbar with its content pushed 24 px down.
            mToolbar.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
                    int statusHeight = AndroidUtil.getStatusBarHeight(MyWalletActivity.this);
                    params.height = mToolbar.getHeight() + statusHeight;
                    mToolbar.setLayoutParams(params);
                    mToolbar.setPadding(0, statusHeight, 0, 0);

                }
            });
        }

        linearLayoutManager = new WrapContentLinearLayoutManager(MyWalletActivity.this, LinearLayoutManager.VERTICAL, false);
        rvIncomeDetail.setLayoutManager(linearLayoutManager);
        // Both flags ask the adapter for a header and a footer; setHeaderView attaches the header
        // view itself just below.
        mAdapter = new IncomeAdapter(this, dateList, R.layout.adapter_my_wallet_incom_item, true, true);
        rvIncomeDetail.setAdapter(mAdapter);
        setHeaderView(rvIncomeDetail);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Null beans are ignored, which leaves the earlier figures on screen. The two amounts kept for
     * withdrawal are stored before any view check, so they are set even when the views are gone.
     */
    private void initWalletInfo(MyWalletInfoBean bean) {
        if (bean == null) return;
        incomeMoney = StringUtil.getTowPointData(bean.getAccountBalance());
        inWinthDrawMoney = StringUtil.getTowPointData(bean.getInWithdrawlMoney());
        // Each view is null-checked because the binding's unbind clears these fields, and a
        // network reply can still arrive after that.
        if (tvAccumulatedIncome != null)
            tvAccumulatedIncome.setText(StringUtil.getTowPointData(bean.getIncomeMoney()));
        if (tvIncomeSevenDays != null)
            tvIncomeSevenDays.setText(StringUtil.getTowPointData(bean.getRecentSevenDayIncomeMoney()));
        if (tvIncomeLastMonth != null)
            tvIncomeLastMonth.setText(StringUtil.getTowPointData(bean.getLastMonthIncomeMoney()));
        if (tvCashWithdrawal1 != null)
            tvCashWithdrawal1.setText(StringUtil.getTowPointData(bean.getCanBeWithdrawMoney()));
        if (tvCashWithdrawal2 != null)
            tvCashWithdrawal2.setText(StringUtil.getTowPointData(bean.getWithdrawMoney()));
        if (tvCashWithdrawal3 != null)
            tvCashWithdrawal3.setText(StringUtil.getTowPointData(bean.getFreezeMoney()));
    }

    private void setListener() {
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Serves as the load-more trigger, and lets pull-to-refresh start only when the list is at
        // its very top.
        rvIncomeDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(-1)) { //到顶部
                    if (swrelayout != null)
                        swrelayout.setEnabled(true);
                } else {
                    if (swrelayout != null)
                        swrelayout.setEnabled(false); //不在最顶部的时候可以禁掉swrelayout的刷新事件
                }
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (lastVisibleItem + 2 >= mAdapter.getItemCount()) {
                        //加载更多功能的代码
                        if (dateList.size() < totalCount) {
                            // Reached when the idle list is within two positions of its end and
                            // fewer than totalCount rows are loaded. For example, with
                            // getItemCount() at 12 and lastVisibleItem at 10, 10 + 2 >= 12 holds;
                            // if 10 rows are loaded and totalCount is 25, page 2 is requested, and
                            // once 25 rows are in, the adapter gets status 2 instead.
                            currentPage++;
                            mAdapter.changeMoreStatus(1);
                            getIncomeList();
                        } else {
                            mAdapter.changeMoreStatus(2);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Kept current here so the idle check needs no fresh query to the layout manager.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            }
        });

        tvImmediateWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBankCardInfo();
            }
        });

        swrelayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        // Pull-to-refresh restarts from page 1 and empties the list at once; the reply's page-one
        // branch fills it again.
        swrelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                if (dateList != null)
                    dateList.clear();
                mAdapter.notifyDataSetChanged();
                getIncomeList();
            }
        });

        // While a request is in flight the list consumes every touch, so the user cannot scroll it
        // until isRefresh drops back to false.
        rvIncomeDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isRefresh) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs before onStart when the activity comes back; it clears the list and requests page 1,
     * and onStart then requests page 1 as well.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        currentPage = 1;
        dateList.clear();
        mAdapter.notifyDataSetChanged();
        getIncomeList();
    }

    /**
     * Each request creates a new MyWalletModel and replaces mModel, and its callback is attached
     * only to that instance. Setting bit 1 of tag in onReLogin makes onReLoginSuccess repeat this request.
     */
    private void getWalletInfo() {
        mModel = new MyWalletModel();
        mModel.putCallback(MyWalletModel.MyWalletCallback.class, new MyWalletModel.MyWalletCallback<MyWalletInfoBean>() {
            @Override
            public void onSuccess(MyWalletInfoBean bean) {
                closeLoading();
                if (bean != null) {
                    // The tip is kept for the withdrawal screen, alongside the amounts that
                    // initWalletInfo stores.
                    inWinthDrawTip = bean.getTip();
                    initWalletInfo(bean);
                }
            }

            @Override
            public void onNetFailure(Call<JsonObject> call, Throwable t) {
                closeLoading();
            }

            @Override
            public void onError(String code, String msg) {
                closeLoading();

            }

            @Override
            public void onReLogin() {
                tag |= 1;
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetWalletInfo");

        mModel.getWalletInfo(map);
    }

    private void getIncomeList() {
        // Set before the request so the list ignores touches until a callback clears the flag. If
        // this request was the one waiting on login, onReLoginFailed clears it instead.
        isRefresh = true;
        mModel = new MyWalletModel();
        mModel.putCallback(MyWalletModel.MyWalletCallback.class, new MyWalletModel.MyWalletCallback<IncomeDetailListBean>() {
            @Override
            public void onSuccess(IncomeDetailListBean bean) {
                closeLoading();
                if (swrelayout != null)
                    swrelayout.setRefreshing(false);
                isRefresh = true;
                if (bean != null && bean.getIncomeAndExpensesDetailList() != null) {
                    totalCount = bean.getPage().getTotalCount();
                    List<IncomeDetailListBean.IncomeAndExpensesDetailListBean> list = bean.getIncomeAndExpensesDetailList();

                    // Page one replaces the whole list and sets the adapter again, so the view
                    // redraws from the start; later pages are appended.
                    if (currentPage == 1) {
                        dateList.clear();
                        mAdapter.notifyDataSetChanged();
                        dateList.addAll(list);
                        rvIncomeDetail.setAdapter(mAdapter);
                    } else {
                        // The insert starts one past the current row count, in step with the
                        // header the adapter was built with. For example, with 10 rows loaded and
                        // 10 new ones, positions 11 to 20 are announced.
                        mAdapter.notifyItemRangeInserted(dateList.size() + 1, list.size());
                        dateList.addAll(list);
                    }
                }

                // Visibility depends on all rows loaded so far. An empty or missing later page
                // keeps the earlier rows visible, while an empty first reply shows the no-data
                // text.
                if (dateList.size() > 0) {
                    if (rvIncomeDetail != null)
                        rvIncomeDetail.setVisibility(View.VISIBLE);
                    if (tvNoData != null)
                        tvNoData.setVisibility(View.GONE);
                } else {
                    if (rvIncomeDetail != null)
                        rvIncomeDetail.setVisibility(View.GONE);
                    if (tvNoData != null)
                        tvNoData.setVisibility(View.VISIBLE);
                }

                isRefresh = false;
            }

            // Any network failure hides the list and shows the no-data text, even when earlier
            // pages were loaded.
            @Override
            public void onNetFailure(Call<JsonObject> call, Throwable t) {
                isRefresh = false;
                if (rvIncomeDetail != null)
                    rvIncomeDetail.setVisibility(View.GONE);
                if (tvNoData != null)
                    tvNoData.setVisibility(View.VISIBLE);
                if (swrelayout != null)
                    swrelayout.setRefreshing(false);

                closeLoading();
            }

            @Override
            public void onError(String code, String msg) {
                isRefresh = false;
                if (rvIncomeDetail != null)
                    rvIncomeDetail.setVisibility(View.GONE);
                if (tvNoData != null)
                    tvNoData.setVisibility(View.VISIBLE);
                if (swrelayout != null)
                    swrelayout.setRefreshing(false);

                closeLoading();
            }

            @Override
            public void onReLogin() {
                tag |= 2;
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetIncomeDetail");
        map.put("currentPage", String.valueOf(currentPage));
        // Asks for ten rows per page; totalCount from the reply decides whether more pages follow.
        map.put("pageNum", "10");

        mModel.getIncomeList(map);
    }

    public void getBankCardInfo() {
        // The button stays disabled while the request runs, which blocks repeated taps. Every
        // callback, and onReLoginFailed, turns it back on.
        tvImmediateWithdrawal.setEnabled(false);
        mModel = new MyWalletModel();
        mModel.putCallback(MyWalletModel.MyWalletCallback.class, new MyWalletModel.MyWalletCallback<BankCardInfo>() {

            @Override
            public void onSuccess(BankCardInfo bean) {
                if (tvImmediateWithdrawal != null)
                    tvImmediateWithdrawal.setEnabled(true);
                // A non-empty card list opens the withdrawal screen with the stored balance,
                // in-withdrawal amount and tip. Otherwise the user is offered the add-card screen.
                if (bean.getCardList() != null && bean.getCardList().size() > 0) {
                    startActivity(ImmediateWithdrawalActivity.getInstance(MyWalletActivity.this, incomeMoney, inWinthDrawMoney, inWinthDrawTip));
                } else {
                    // The dialog callback opens the add-card screen in "add" mode only when which
                    // is 1.
                    showAlert(MyWalletActivity.this, "您还没有添加银行卡信息，请添加", "提示", new DialogCallBack() {
                        @Override
                        public void callback(int which) {
                            if (which == 1) {    //去添加
                                startActivity(AddEditBankCardActivity.getInstance(MyWalletActivity.this, "add", null));
                            }
                        }
                    });
                }
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                if (tvImmediateWithdrawal != null)
                    tvImmediateWithdrawal.setEnabled(true);
            }

            @Override
            public void onError(String code, String msg) {
                if (tvImmediateWithdrawal != null)
                    tvImmediateWithdrawal.setEnabled(true);
                // Code "2002" is handled like an empty card list; any other error shows the server
                // message as a toast.
                if (TextUtils.equals(code, "2002")) {
                    showAlert(MyWalletActivity.this, "您还没有添加银行卡信息，请添加", "提示", new DialogCallBack() {
                        @Override
                        public void callback(int which) {
                            if (which == 1) {    //去添加
                                startActivity(AddEditBankCardActivity.getInstance(MyWalletActivity.this, "add", null));
                            }
                        }
                    });
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onReLogin() {
                // The button is re-enabled here as well, so a replay after login starts from an
                // enabled button and disables it again.
                tag |= 4;
                if (tvImmediateWithdrawal != null)
                    tvImmediateWithdrawal.setEnabled(true);
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetCardInfo");
        mModel.getBankCardInfo(map);
    }

    @Override
    public void onReLoginSuccess() {
        // tag is copied and cleared before replaying, so a replayed request that needs login again
        // sets fresh bits rather than having them wiped. For example, a tag of 3 replays the
        // wallet info and the income list but not the card lookup.
        int pending = tag;
        tag = 0;
        if ((pending & 1) != 0) {
            getWalletInfo();
        }
        if ((pending & 2) != 0) {
            getIncomeList();
        }
        if ((pending & 4) != 0) {
            getBankCardInfo();
        }
    }

    @Override
    public void onReLoginFailed() {
        // The refresh spinner and the touch block are reset only when an income request was
        // pending. After that, every bit is dropped and the withdrawal button is re-enabled.
        if ((tag & 2) != 0) {
            isRefresh = false;
            if (swrelayout != null)
                swrelayout.setRefreshing(false);
        }
        tag = 0;
        if (tvImmediateWithdrawal != null)
            tvImmediateWithdrawal.setEnabled(true);
    }


    /**
     * Fills one row per IncomeAndExpensesDetailListBean, using the row layout passed to the
     * constructor.
     */
    public class IncomeAdapter extends CommonRecyclerHeaderAdapter<IncomeDetailListBean.IncomeAndExpensesDetailListBean> {

        public IncomeAdapter(Context context, List<IncomeDetailListBean.IncomeAndExpensesDetailListBean> data, int layoutId, boolean isNeedHeader, boolean isNeedFooter) {
            super(context, data, layoutId, isNeedHeader, isNeedFooter);
        }

        @Override
        public void convert(final CommonItemHolder holder, final IncomeDetailListBean.IncomeAndExpensesDetailListBean item, int position) {

            TextView tvTime = (TextView) holder.getView(R.id.tv_date_time);
            final TextView tvType = (TextView) holder.getView(R.id.tv_income_type);
            TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
            TextView tvBalance = (TextView) holder.getView(R.id.tv_balance_money);

            tvTime.setText(item.getCreateTimeStr());
            // Rows are recycled, so both branches set the paint flags and the click listener. A row
            // with a reason is underlined and opens a dialog showing that reason.
            if (!TextUtils.isEmpty(item.getReason())) {
                tvType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvType.getPaint().setAntiAlias(true);
                tvType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(MyWalletActivity.this)
                                .setTitle(item.getTypeName())
                                .setMessage(item.getReason())
                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            } else {
                tvType.getPaint().setFlags(0);
                tvType.getPaint().setAntiAlias(true);
                tvType.setOnClickListener(null);
            }
            tvType.setText(item.getTypeName());
            // The amount shows the server's display string unchanged, while the balance is
            // formatted by getTowPointData; both are drawn in orange.
            tvMoney.setText(item.getShowMoney());
            tvMoney.setTextColor(getResources().getColor(R.color.color_all_orange));
            tvBalance.setText(StringUtil.getTowPointData(item.getBalance()));
            tvBalance.setTextColor(getResources().getColor(R.color.color_all_orange));

        }
    }


    /**
     * Unregisters so that relogin results no longer reach this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CaiboSetting.removeReloginListener(this);
    }

    /**
     * Inflated against the list so its layout params suit the RecyclerView, but not attached to
     * it; the adapter receives the view through setHeaderView.
     */
    private void setHeaderView(RecyclerView view) {
        View header = LayoutInflater.from(this).inflate(R.layout.header_income_adapter_layout, view, false);
        mAdapter.setHeaderView(header);
    }
}
