/*
 * Lets a teacher withdraw lesson fees. The balance, the non-withdrawable amount and an optional
 * tip arrive as Intent extras. The first bank card and the withdrawal state are fetched from the
 * server on create and on every resume. The submit button checks the typed amount, applies balance
 * limits only when the server reports state "0", then posts the amount with the stored card id.
 * The field tag records which request triggered re-login so onReLoginSuccess can repeat it, and
 * the submit button stays disabled while a withdrawal is in flight.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.BankCardInfo;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.MyWalletModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 功能：课费提现
 */
public class ImmediateWithdrawalActivity extends BaseActivity implements OnReLoginCallback {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;
    @BindView(R.id.tv_in_withdrawals)
    TextView tvInWithdrawals;
    @BindView(R.id.et_withdraw_money)
    EditText etWithdrawMoney;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_card_num)
    TextView tvBankCardNum;
    @BindView(R.id.tv_immediate_withdrawal)
    TextView tvImmediateWithdrawal;
    @BindView(R.id.tv_edit_bank_card)
    TextView tvEditBankCard;
    @BindView(R.id.tv_withdrawal_tip)
    TextView tvWithdrawalTip;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    private String accountMoney,inWithDrawMoney;   //账户余额、不可提现金额

    private BankCardInfo.CardListEntity bankCardInfo = null; //银行卡信息
    /**
     * Replaced by a new MyWalletModel, with a new callback, before each request.
     */
    private MyWalletModel mModel;
    private int tag = 1; //默认为1 ，获取银行卡信息;  为2 ，立即提现
    /**
     * Bank info id of the first card, sent as cardId on withdrawal; it stays null until the card
     * request succeeds.
     */
    private String bankCardId;
    private String depositState = "1";//1可以随意提现，0提现受限制
    /**
     * Holds the same first card entry as bankCardInfo and is handed to the edit-card screen.
     */
    private BankCardInfo.CardListEntity bankCardInfoEdit = null; //银行卡信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediate_withdrawal);
        ButterKnife.bind(this);
        initView();
        getBankCardInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again right after onCreate and whenever the user returns from the card edit screen,
        // so an edited card is shown.
        getBankCardInfo();
    }

    /**
     * The three extra keys must match the ones read back in initView.
     */
    public static Intent getInstance(Context context, String accountMoney, String inWithDrawMoney, String tip) {
        Intent intent = new Intent(context, ImmediateWithdrawalActivity.class);
        intent.putExtra("accountMoney", accountMoney);
        intent.putExtra("inWithDrawMoney", inWithDrawMoney);
        intent.putExtra("tip", tip);
        return intent;

    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        tvTopCenterTitle.setText("课费");
        Intent intent = getIntent();
        accountMoney = intent.getStringExtra("accountMoney");
        inWithDrawMoney = intent.getStringExtra("inWithDrawMoney");
        String tip = intent.getStringExtra("tip");

        // The tip replaces the layout text only when StringUtil.checkNull does not flag it.
        if (!StringUtil.checkNull(tip) && tvWithdrawalTip != null) {
            tvWithdrawalTip.setText(tip);
        }

        tvAccountBalance.setText(accountMoney);
        tvInWithdrawals.setText(inWithDrawMoney);

        //返回键
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //修改银行卡
        tvEditBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor in "edit" mode with the last loaded card, which is still null
                // if card info has not arrived yet.
                startActivity(AddEditBankCardActivity.getInstance(ImmediateWithdrawalActivity.this, "edit", bankCardInfoEdit));
            }
        });

        //立即提现
        tvImmediateWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount stops here, before any check or request.
                if (StringUtil.checkNull(etWithdrawMoney.getText().toString().trim())) {
                    showToast("请输入课费金额");
                    return;
                }

                //1可以随意提现, 0不可以随意提现
                if (TextUtils.equals(depositState, "0")) {
                    Float floatWithDraw;
                    Float floatAccountMoney;
                    try {
                        floatWithDraw = Float.parseFloat(etWithdrawMoney.getText().toString().trim());
                        floatAccountMoney = Float.parseFloat(accountMoney);
                    } catch (NumberFormatException | NullPointerException e) {
                        showToast("请输入正确的课费金额");
                        return;
                    }

                    if (floatWithDraw < 1) {
                        showAlert(ImmediateWithdrawalActivity.this, "金额最少输入1元，请重新输入", "提示");
                        return;
                    }

                    if (floatAccountMoney < floatWithDraw) {
                        showAlert(ImmediateWithdrawalActivity.this, "输入金额大于账户余额，请重新输入", "提示");
                        return;
                    }

                    // Amounts over 300 must leave 100 in the balance, and smaller ones must leave
                    // 102. Example: a balance of 400 with an amount of 299 gives 400 - 299 - 100 -
                    // 2 = -1, which is rejected. An amount of 350 from a balance of 500 gives 500
                    // - 350 - 100 = 50, which is accepted.
                    if (floatWithDraw > 300) {
                        if (floatAccountMoney - floatWithDraw - 100 < 0) {
                            showAlert(ImmediateWithdrawalActivity.this, "提现后，账户余额不足100元，请重新输入。", "提示");
                            return;
                        }
                    } else {
                        if (floatAccountMoney - floatWithDraw - 100 - 2 < 0) {
                            showAlert(ImmediateWithdrawalActivity.this, "提现后，账户余额不足100元，请重新输入。", "提示");
                            return;
                        }
                    }
                }

                immediateWithDraw();
            }
        });

    }

    /**
     * 获取银行卡信息接口
     */
    public void getBankCardInfo() {
        // Marks card info as the pending request so that a re-login retries it.
        tag = 1;
        mModel = new MyWalletModel();
        mModel.putCallback(MyWalletModel.MyWalletCallback.class, new MyWalletModel.MyWalletCallback<BankCardInfo>() {
            @Override
            public void onSuccess(BankCardInfo obj) {
                // Only the first card in the list is used; an empty list keeps whatever card was
                // loaded before.
                if (obj != null && obj.getCardList().size() > 0) {
                    bankCardInfo = obj.getCardList().get(0);
                    bankCardInfoEdit = obj.getCardList().get(0);
                }
                // The view checks guard against fields that unbind has already set to null.
                if (tvBankName != null && bankCardInfo != null) {
                    tvBankName.setText(bankCardInfo.getBankName());
                }
                if (tvBankCardNum != null && bankCardInfoEdit != null) {
                    // Passes 8 and 4 to StringUtil.getReplaceString to format the card number for
                    // display.
                    tvBankCardNum.setText(StringUtil.getReplaceString(bankCardInfoEdit.getCardNum(), 8, 4));
                }

                if (bankCardInfo != null) {
                    bankCardId = bankCardInfo.getBankInfoId();
                }
                //提现状态    1可以随意提现
                if (obj != null) {
                    depositState = obj.getDepositState();
                }
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
            }

            @Override
            public void onError(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onReLogin() {
                // The re-login result comes back through onReLoginSuccess or onReLoginFailed; the
                // former retries the card request because tag is 1.
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "plGetCardInfo");
        mModel.getBankCardInfo(params);
    }

    /**
     * 立即提现接口
     */
    private void immediateWithDraw() {
        // Disabled to block a second submit. Every callback except onReLogin re-enables it; after
        // a re-login it stays disabled until the retry or onReLoginFailed.
        tvImmediateWithdrawal.setEnabled(false);
        mModel = new MyWalletModel();
        mModel.putCallback(MyWalletModel.MyWalletCallback.class, new MyWalletModel.MyWalletCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (tvImmediateWithdrawal != null) {
                    tvImmediateWithdrawal.setEnabled(true);

                }
                // Success closes this screen and returns to the previous one.
                ImmediateWithdrawalActivity.this.finish();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                if (tvImmediateWithdrawal != null) {
                    tvImmediateWithdrawal.setEnabled(true);
                }
            }

            @Override
            public void onError(String code, String msg) {
                showToast(msg);
                if (tvImmediateWithdrawal != null) {
                    tvImmediateWithdrawal.setEnabled(true);
                }
            }

            @Override
            public void onReLogin() {
                // Switches the pending request to withdrawal so onReLoginSuccess resubmits it.
                tag = 2;
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "plWithdraw");
        // The amount is read from the field at send time, so a retry after re-login uses the text
        // shown at that moment.
        params.put("money", etWithdrawMoney.getText().toString().trim());
        params.put("cardId", bankCardId);
        mModel.immediatelyWithDraw(params);
    }

    @Override
    public void onReLoginSuccess() {

        // Repeats whichever request last set tag. It is 1 by default and after every card fetch.
        if (tag == 1) {
            getBankCardInfo();
        } else if (tag == 2) {
            immediateWithDraw();
        }
    }

    @Override
    public void onReLoginFailed() {
        // Re-enables the submit button that was left disabled when the withdrawal needed re-login.
        if (tvImmediateWithdrawal != null) {
            tvImmediateWithdrawal.setEnabled(true);
        }
    }
}
