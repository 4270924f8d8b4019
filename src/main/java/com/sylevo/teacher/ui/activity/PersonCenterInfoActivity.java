/*
 * Collects a teacher's application profile and passes it to TeacherEnterActivity, finishing this
 * screen when that one returns RESULT_OK. On creation it asks TeacherModel for the course list,
 * which relabels rows in the instrument dialog, and for any saved application, which pre-fills the
 * form. The avatar goes album or camera, then crop, then upload, then shown, through
 * onActivityResult. The city picker chains region requests from province to city to area, with
 * levelNum and currLevelNum deciding which list a response fills and which pickers are rebuilt.
 * flag records which request onReLoginSuccess should repeat after an automatic re-login.
 */
package com.sylevo.teacher.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.HeaderPopWindow;
import com.sylevo.teacher.customview.PickerUI.PickerUI;
import com.sylevo.teacher.customview.PickerUI.PickerUISettings;
import com.sylevo.teacher.customview.WheelPopWindow;
import com.sylevo.teacher.customview.datetimepicker.DatePicker;
import com.sylevo.teacher.dialog.SexPickDialog;
import com.sylevo.teacher.mobileapi.beans.DefaultCourseNoPeriod;
import com.sylevo.teacher.mobileapi.beans.ResidenceBean;
import com.sylevo.teacher.mobileapi.beans.TeacherApplyBean;
import com.sylevo.teacher.mobileapi.beans.UploadImageBean;
import com.sylevo.teacher.mobileapi.beans.UserInfoBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.AddressManagementModel;
import com.sylevo.teacher.mobileapi.model.FileUploadModel;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.FilePathUtil;
import com.sylevo.teacher.util.FileProviderUri;
import com.sylevo.teacher.util.FileProviderUtils;
import com.sylevo.teacher.util.ScreenUtils;
import com.sylevo.teacher.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 教师入驻
 */
public class PersonCenterInfoActivity extends BaseActivity implements OnReLoginCallback {
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.header_right_arrow)
    ImageView headerRightArrow;
    @BindView(R.id.rl_personcenter_header)
    RelativeLayout rlPersoncenterHeader;
    @BindView(R.id.img_personcenter_header)
    ImageView mHeaderImag;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.sex_right_arrow)
    ImageView sexRightArrow;
    @BindView(R.id.tv_person_sex)
    TextView tvPersonSex;
    @BindView(R.id.rl_personcenter_sex)
    RelativeLayout rlPersoncenterSex;
    @BindView(R.id.birth_right_arrow)
    ImageView birthRightArrow;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.rl_personcenter_birth)
    RelativeLayout rlPersoncenterBirth;
    @BindView(R.id.city_right_arrow)
    ImageView cityRightArrow;
    @BindView(R.id.tv_city_name)
    TextView tvCityName;
    @BindView(R.id.rl_personcenter_city)
    RelativeLayout rlPersoncenterCity;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_school)
    EditText etSchool;
    @BindView(R.id.et_major)
    EditText etMajor;
    @BindView(R.id.et_teaching_year)
    TextView etTeachingYear;
    @BindView(R.id.rl_personcenter_info)
    RelativeLayout rlPersoncenterInfo;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.tv_person_instrument)
    TextView tv_person_instrument;
    @BindView(R.id.rl_personcenter_instrument)
    RelativeLayout rl_personcenter_instrument;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    DatePickerDialog mDatePickerDialog;
    HeaderPopWindow mHeaderPopWindow;
    WheelPopWindow mWheelPopWindow;
    /**
     * Folder under external storage root that holds the crop output files built by getParentPath.
     */
    private static final String ROOT_NAME = "UPLOAD_CACHE";
    /**
     * Request codes for startActivityForResult; onActivityResult routes each result by these
     * values, so they must stay distinct.
     */
    private static final int REQEST_CODE_CAMERA = 100;
    private static final int REQEST_CODE_ALBUM = 101;
    public static final int PHOTO_REQUEST_CUT = 102;
    private TextView tvSex;
    /**
     * Request code for TeacherEnterActivity. The onActivityResult parameter has the same name, so
     * that switch refers to this field through the class name.
     */
    private static final int requestCode = 103;
    /**
     * Path of the image to crop. The camera and album results set it, and startPhotoZoom reads it
     * again on API 24 and above instead of its Uri argument.
     */
    private String filePath;
    /**
     * Created lazily by getTempCropFile. The same file is the crop output and the upload source,
     * so each later crop in this activity overwrites it.
     */
    private File mTempCropFile;
    private SexPickDialog mSexPickDialog;
    /**
     * Names currently chosen in the region pickers. They are joined with "/" for the preview and
     * for the confirmed city text.
     */
    private String province;

    private String city;

    private String area;

    /**
     * Id of the parent region in the last region request, kept so onReLoginSuccess can repeat that
     * request with flag 2.
     */
    private String parentId;

    /**
     * Camera output file name, set when the camera is launched and read back in onActivityResult
     * to rebuild the same path.
     */
    private String fileName;
    private FileUploadModel mFileUploadModel;
    private String url;
    /**
     * Starts as an empty bean, is replaced by the server copy in getTeacherApplyInfo, and is
     * filled field by field in saveTeacherApply before it is sent on.
     */
    private TeacherApplyBean myTeacherApplyBean = new TeacherApplyBean();
    private String birthdayDay = "";
    private String birthdayMonth = "";
    private String birthdayYear = "";
    /**
     * Set by setHeadImage after an upload, so saveTeacherApply accepts the avatar even when
     * headUrl did not come from the saved application.
     */
    private boolean isHeadUp = false;

    private String headUrl;
    private TextView violin;
    private TextView zheng;
    private TextView flute;
    private Dialog instrumentDialog;

    /**
     * Restarts the region cascade at level 0 with parent "0". The response callback then fills
     * provinces and keeps requesting the first child until it reaches areas or gets an empty list,
     * and only then opens the popup.
     */
    @OnClick(R.id.rl_personcenter_city)
    void showCitySelect(View v) {
        levelNum = 0;
        provinceId = "0";
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("function", "plGetCityAndArea");
        paramsMap.put("parentId", provinceId);
        parentId = provinceId;
        paramsMap.put("overseas", "1");
        mAddressManagementModel.getResidenceInfo(paramsMap);

    }


    /**
     * Date picker limited to 1 January 1900 through today, with 1 January 1990 preselected.
     */
    @OnClick(R.id.rl_personcenter_birth)
    void showBirthSelect(View v) {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        final DatePicker picker = new DatePicker(this);
        picker.setRangeStart(1900, 1, 1);//开始日期
        // Calendar.MONTH counts from zero, so 1 is added; in March the end month is 2 + 1 = 3.
        picker.setRangeEnd(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));  //结束日期
        picker.setSelectedItem(1990, 1, 1);
        picker.setTitleTextColor(getResources().getColor(R.color.black_87));
        picker.setSubmitTextColor(getResources().getColor(R.color.black_87));
        picker.setCancelTextColor(getResources().getColor(R.color.black_87));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {


            // Keeps the picked parts, shows them joined as year-month-day, and also stores them in
            // CaiboSetting, where savePersonInfo reads them back.
            @Override
            public void onDatePicked(String year, String month, String day) {
                birthdayYear = year;
                birthdayMonth = month;
                birthdayDay = day;
                userBirthday = birthdayYear + "-" + birthdayMonth + "-" + birthdayDay;
                tvBirthday.setText(userBirthday);
                CaiboSetting.setStringAttr("birthdayDay", birthdayDay);
                CaiboSetting.setStringAttr("birthdayMonth", birthdayMonth);
                CaiboSetting.setStringAttr("birthdayYear", birthdayYear);
            }
        });
        // While a wheel turns, the title shows the date being formed: the value of the moving
        // wheel combined with the current selection of the other two.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });

        picker.show();

    }


    /**
     * A new dialog is built on each tap. Only MAN or WOMAN changes the label, and any other value
     * closes the dialog with the label unchanged.
     */
    @OnClick(R.id.rl_personcenter_sex)
    void showSexSelect() {
        mSexPickDialog = new SexPickDialog(this, R.style.CommonDialogStyle);
        mSexPickDialog.setOnSureClickListener(new SexPickDialog.OnSureClickListener() {
            @Override
            public void onClick(SexPickDialog dialog, int sex) {

                if (SexPickDialog.MAN == sex) {
                    tvSex.setText("男");
                } else if (SexPickDialog.WOMAN == sex) {
                    tvSex.setText("女");
                }
                dialog.cancel();
            }
        });
        mSexPickDialog.show();
    }

    /**
     * 0 until a row in the instrument dialog is tapped; the rows set 1 to 4, and saveTeacherApply
     * sends the value with setUserInstrument.
     */
    private int instrumentTag;

    /**
     * Opens the dialog built in initView, and only when it is not already showing.
     */
    @OnClick(R.id.rl_personcenter_instrument)
    void showSelectInstrument() {
        if (instrumentDialog != null && (!instrumentDialog.isShowing())) {
            instrumentDialog.show();
        }
    }

    /**
     * 初始化选择乐器的dialog
     */
    private void initDialogInstrument() {
        instrumentDialog = new Dialog(this, R.style.CommonDialogStyle);
        instrumentDialog.setContentView(R.layout.dialog_instrument_select);
        panio = (TextView) instrumentDialog.findViewById(R.id.panio);
        violin = (TextView) instrumentDialog.findViewById(R.id.violin);
        zheng = (TextView) instrumentDialog.findViewById(R.id.zheng);
        flute = (TextView) instrumentDialog.findViewById(R.id.flute);
        panio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instrumentDialog.dismiss();
                instrumentTag = 1;
                tv_person_instrument.setText("钢琴");
            }
        });
        violin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instrumentDialog.dismiss();
                instrumentTag = 2;
                tv_person_instrument.setText("小提琴");
            }
        });
        zheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instrumentDialog.dismiss();
                instrumentTag = 3;
                tv_person_instrument.setText("古筝");
            }
        });
        flute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instrumentDialog.dismiss();
                instrumentTag = 4;
                tv_person_instrument.setText("长笛");
            }
        });
        ImageButton iv_close = (ImageButton) instrumentDialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instrumentDialog.dismiss();
            }
        });
    }

    /**
     * The popup's three listeners, set in onCreate, start the album or camera flow or just close
     * it.
     */
    @OnClick(R.id.rl_personcenter_header)
    void showHeaderSelect(View v) {
        mHeaderPopWindow.show(v);
    }

    /**
     * This row and the teaching-year field open the same popup built in initPopAge.
     */
    @OnClick(R.id.rl_personcenter_info)
    void personcenterInfo(View v) {
        mPopupAge.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        //在底部显示

    }

    @OnClick(R.id.et_teaching_year)
    void teachingYear(View v) {
        mPopupAge.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Copies the current field texts into member fields before validation, because
     * saveTeacherApply reads those fields and not the views. The analytics event is sent on every
     * tap, including taps that later fail validation.
     */
    @OnClick(R.id.tv_next_step)
    void savePersonInfo() {
        MobclickAgent.onEvent(this, "1003");
        userInstrument = tv_person_instrument.getText().toString().trim();
        teachingYear = etTeachingYear.getText().toString().trim();
        realName = etRealName.getText().toString().trim();
        userSex = tvSex.getText().toString().trim();
        userBirthday = tvBirthday.getText().toString().trim();
        // The birthday parts come from the stored settings written by the date picker, not from
        // the in-memory fields.
        birthdayDay = CaiboSetting.getStringAttr("birthdayDay");
        birthdayMonth = CaiboSetting.getStringAttr("birthdayMonth");
        birthdayYear = CaiboSetting.getStringAttr("birthdayYear");
        saveTeacherApply();

    }

    /**
     * 教师入驻接口
     */
    private TeacherModel teacherModel;

    TextView tvSite = null;
    TextView tvConfirm = null;
    TextView tvCancel = null;
    PickerUI pickerProvince = null;
    PickerUI pickerCity = null;
    PickerUI pickerArea = null;
    PickerUISettings pickerUISettings = null;

    /**
     * Address ids as strings for the chosen area, city and province; they go into the bean in
     * saveTeacherApply.
     */
    private String areaIndex;
    private String cityIndex;
    /**
     * Teaching-year entry that the age popup's confirm button writes into etTeachingYear.
     */
    private String firstColum;

    /**
     * Name lists feed the pickers, and the bean lists give the address id at the same position, so
     * a picker position indexes both. The response callback refills each pair together to keep the
     * pair the same length.
     */
    private List<String> provinceSites = new ArrayList<>();
    private List<String> citySites = new ArrayList<>();
    private List<String> areaSites = new ArrayList<>();
    private List<String> ageList = new ArrayList<>();
    private List<ResidenceBean> provinceSitesList = new ArrayList<>();
    private List<ResidenceBean> citySitesList = new ArrayList<>();
    private List<ResidenceBean> areaSitesList = new ArrayList<>();

    /**
     * Level that the next region response belongs to: 0 fills provinces, 1 cities and 2 areas. The
     * callback raises it while it chains down the levels.
     */
    private int levelNum = 0;
    /**
     * Level the user last changed while the popup was open. initPopSite uses it to choose which
     * pickers to rebuild when the popup is already showing. It is -1 until a picker tap sets it.
     */
    private int currLevelNum = -1;


    private String provinceId = "";

    /**
     * Builds the launch intent with an empty extras Bundle.
     */
    public static Intent getPersonCenterInfoActivity(Context context) {
        Intent intent = new Intent(context, PersonCenterInfoActivity.class);
        Bundle arguments = new Bundle();
        intent.putExtras(arguments);
        return intent;
    }

    private UserInfoBean userInfoBean = null;
    private String realName;
    private String age;
    private String userSex;
    private String userBirthday;
    private String provinceIndex;
    private String teachingYear;
    private String userInstrument;

    private AddressManagementModel mAddressManagementModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_personcenter_info);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        // 【处理刷新数据】 在onCreated方法中添加 添加回调方法
        CaiboSetting.addReloginListener(this);
        // initView builds the instrument dialog, and getDefaultCourse's callback later writes into
        // its rows, so this call must stay before that request.
        initView();
        teacherModel = new TeacherModel();
        getDefaultCourse();
        getTeacherApplyInfo();
        // Pre-fills the phone from stored settings; a saved application returned later overwrites
        // it.
        etPhoneNumber.setText(CaiboSetting.getStringAttr("user_phone_number"));
        tvTopCenterTitle.setText(R.string.str_teacher);
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Same view id as tvPersonSex; the sex dialog writes to it and savePersonInfo reads from
        // it.
        tvSex = (TextView) findViewById(R.id.tv_person_sex);
        // On dismiss the window alpha is set back to 1. OK writes the wheel's province, city and
        // area names separated by spaces.
        mWheelPopWindow = new WheelPopWindow(this, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_wheel_cancel:
                        mWheelPopWindow.dismiss(v);
                        break;
                    case R.id.tv_wheel_ok:
                        tvCityName.setText(mWheelPopWindow.mCurrentProviceName + " " + mWheelPopWindow.mCurrentCityName + " " + mWheelPopWindow.mCurrentAreaName);
                        mWheelPopWindow.dismiss(v);
                        break;
                }

            }
        });


        mHeaderPopWindow = new HeaderPopWindow(PersonCenterInfoActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //相册
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQEST_CODE_ALBUM);
                mHeaderPopWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //相机
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

                // An output file is set only when a camera activity resolves and the folder
                // exists. Otherwise the intent is still started without EXTRA_OUTPUT.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // From API 24 a file URI cannot be handed to another app, so a FileProvider
                    // content URI with a write grant is used instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (FilePathUtil.isExists("RentPiano")) {
                            fileName = System.currentTimeMillis() + ".jpg";
                            Uri uri = FileProviderUri.getFileProviderUri(PersonCenterInfoActivity.this, new File(FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName));
                            FileProviderUtils.grantUriPermission(PersonCenterInfoActivity.this, intent, uri);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    } else {
                        if (FilePathUtil.isExists("RentPiano")) {
                            fileName = System.currentTimeMillis() + ".jpg";
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName)));
                        }
                    }
                }
                // onActivityResult rebuilds the path from fileName, so the name must be set before
                // this launch.
                startActivityForResult(intent, REQEST_CODE_CAMERA);
                mHeaderPopWindow.dismiss();
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                mHeaderPopWindow.dismiss();
            }
        });

        // The region and upload callbacks are attached here; their results arrive through the
        // handlers defined further down.
        mAddressManagementModel = new AddressManagementModel();
        mAddressManagementModel.putCallback(AddressManagementModel.OnCommonCallback.class, myOnResidenceInfoCallback);
        mFileUploadModel = new FileUploadModel();
        mFileUploadModel.putCallback(FileUploadModel.FileUploadCallback.class, MyFileUploadCallback);

    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        //不需要默认返回箭头
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initPopAge();
        // The region popup is built only once; initPopSite fills and refreshes its three pickers
        // later.
        if (mPopSite == null) {
            View menuView = getLayoutInflater().inflate(R.layout.pop_persite_layout, null);
            mPopSite = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopSite.setBackgroundDrawable(new BitmapDrawable());
            // 设置可以获取焦点
            mPopSite.setFocusable(true);
            // 设置外部可以点击
            mPopSite.setOutsideTouchable(true);
            mPopSite.setContentView(menuView);
            if (android.os.Build.VERSION.SDK_INT == 26) {
                mPopSite.setWindowLayoutType(2038);
            }
            tvConfirm = (TextView) menuView.findViewById(R.id.tv_picker_confirm);
            tvCancel = (TextView) menuView.findViewById(R.id.tv_picker_cancel);
            tvSite = (TextView) menuView.findViewById(R.id.tv_site);
            pickerProvince = (PickerUI) menuView.findViewById(R.id.picker_province);
            pickerCity = (PickerUI) menuView.findViewById(R.id.picker_city);
            pickerArea = (PickerUI) menuView.findViewById(R.id.picker_area);
            // One settings object is shared by the three region pickers. Auto-dismiss is off, so
            // tapping an item never closes the popup; only confirm and cancel do.
            pickerUISettings = new PickerUISettings.Builder().withAutoDismiss(false).build();


            tvSite.setText(null);
            //Click on confirm
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //省/市/区

                    tvCityName.setText(province + "/" + city + "/" + area);
                    dismissPopWindow();
                }
            });

            //Click on cancel
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopWindow();
                }
            });

        }
        initDialogInstrument();


    }

    private TextView panio;
    private PopupWindow mPopSite;
    private PopupWindow mPopupAge;

    /**
     * Replaces ageList with the fixed-size list from the teachingYear array resource; after this
     * the list is only read.
     */
    private void initPopAge() {
        ageList.clear();
        ageList = Arrays.asList(getResources().getStringArray(R.array.teachingYear));
        //创建对象
        View menuView = getLayoutInflater().inflate(R.layout.pop_rent_date_layout, null);
        mPopupAge = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupAge.setBackgroundDrawable(new BitmapDrawable());
        // 设置可以获取焦点
        mPopupAge.setFocusable(true);
        // 设置外部可以点击
        mPopupAge.setOutsideTouchable(true);
        mPopupAge.setContentView(menuView);

        if (android.os.Build.VERSION.SDK_INT == 26) {
            mPopupAge.setWindowLayoutType(2038);
        }

        TextView tvConfirm = (TextView) menuView.findViewById(R.id.tv_picker_confirm);
        TextView tvCancel = (TextView) menuView.findViewById(R.id.tv_picker_cancel);
        PickerUI pickerView = (PickerUI) menuView.findViewById(R.id.picker_view_ui);
        pickerView.setItems(this, ageList);
        pickerView.setItemsClickables(false);
        pickerView.setAutoDismiss(false);
        PickerUISettings pickerUISettings = new PickerUISettings.Builder().withAutoDismiss(false).build();

        // The first entry is preselected, so confirming without scrolling writes ageList[0].
        pickerView.slide(0);
        firstColum = ageList.get(0);
        pickerView.setSettings(pickerUISettings);

        pickerView.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int whichPicker, int item, String text) {
                firstColum = text;
            }
        });
        //Click on confirm
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etTeachingYear.setText(firstColum);
                // Closes whichever of the two popups is showing.
                dismissPopWindow();
            }
        });

        //Click on cancel
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });
    }


    /**
     * Any result other than RESULT_OK returns at once, so a cancelled camera, album or crop leaves
     * the avatar and the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQEST_CODE_CAMERA:
                //相机
                if (data != null) {
                    // A thumbnail in the result is shown at once; the crop then works from the
                    // full file named by fileName.
                    Bitmap thumbnail = data.getParcelableExtra("data");
                    mHeaderImag.setVisibility(View.VISIBLE);
                    mHeaderImag.setImageBitmap(thumbnail);
                }
                filePath = FilePathUtil.SDPATH + File.separator + "RentPiano" + File.separator + fileName;
                Uri uri = Uri.fromFile(new File(filePath));
                startPhotoZoom(uri, 300);
                break;
            case REQEST_CODE_ALBUM:
                //相册
                if (data == null)
                    return;
                // The picked content URI is turned into a file path through the MediaStore DATA
                // column, because the crop step takes a file path.
                Uri uri1 = data.getData();
                filePath = null;
                Cursor cursor = getContentResolver().query(uri1, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
                // If the cursor has several rows, the last row's path wins. With no cursor or no
                // rows, there is no path.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (TextUtils.isEmpty(filePath))
                    return;
                startPhotoZoom(Uri.fromFile(new File(filePath)), 300);
                break;
            case PHOTO_REQUEST_CUT:
                // The crop wrote to the temp file given as EXTRA_OUTPUT, so that file is uploaded
                // with the stored user id and the fixed service fields; the upload callback then
                // shows the image.
                String tempCropFilePath = getTempCropFile().getAbsolutePath();
                mFileUploadModel.upFileWithParameter(tempCropFilePath, CaiboSetting.getStringAttr("user_id"),
                        serviceType, souceId, "柚子练琴", remark);
                break;
            // Returning RESULT_OK from TeacherEnterActivity closes this screen too.
            case PersonCenterInfoActivity.requestCode:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * When the popup is closed, the switch falls through with no break: level 2 sets up the area,
     * city and province pickers; level 1 sets up city and province; level 0 sets up province only.
     * Each picker then defaults to its first item. When the popup is open, only the pickers below
     * the level changed by the user are refreshed, chosen by currLevelNum.
     */
    private void initPopSite(int longType) {


        if (!mPopSite.isShowing()) {
            switch (longType) {

                // Level 2 is reached when the cascade got all the way down to areas, so all three
                // pickers get fresh lists.
                case 2:
                    pickerArea.setItems(PersonCenterInfoActivity.this, areaSites);
                    pickerArea.setItemsClickables(false);
                    pickerArea.setAutoDismiss(false);
                    pickerArea.slideUp(0);
                    if (areaSites != null && areaSites.size() > 0) {
                        areaIndex = areaSitesList.get(0).getAddressId() + "";
                        area = areaSites.get(0);
                    } else {
                        areaIndex = "";
                        area = "";
                    }
                    pickerArea.setSettings(pickerUISettings);
                    pickerArea.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
                        // The tapped position indexes both areaSitesList and areaSites, which is
                        // why the callback keeps those two lists the same length.
                        @Override
                        public void onItemClickPickerUI(int which, int pos, String valueText) {
                            areaIndex = areaSitesList.get(pos).getAddressId() + "";
                            area = valueText;
                            tvSite.setText(province + "/" + city + "/" + valueText);
                        }
                    });

                // Falls through from level 2, and is entered directly when the city request was
                // the last to return a list.
                case 1:

                    pickerCity.setItems(PersonCenterInfoActivity.this, citySites);
                    pickerCity.setItemsClickables(false);
                    pickerCity.setAutoDismiss(false);
                    pickerCity.slideUp(0);
                    if (citySites.size() > 0) {
                        city = citySites.get(0);
                        cityIndex = citySitesList.get(0).getAddressId() + "";
                    } else {
                        city = "";
                        cityIndex = "";
                    }

                    pickerCity.setSettings(pickerUISettings);
                    // Tapping a city requests its areas with levelNum 2. The response then calls
                    // initPopSite(2) with currLevelNum 2, so only the area picker is refreshed.
                    pickerCity.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
                        @Override
                        public void onItemClickPickerUI(int which, int pos, String valueText) {
                            cityIndex = citySitesList.get(pos).getAddressId() + "";
                            city = valueText;
                            tvSite.setText(province + "/" + valueText + "/" + area);

                            HashMap<String, String> paramsMap = new HashMap<String, String>();
                            paramsMap.put("function", "plGetCityAndArea");
                            parentId = citySitesList.get(pos).getAddressId() + "";
                            paramsMap.put("parentId", parentId);
                            paramsMap.put("overseas", "1");
                            levelNum = 2;
                            currLevelNum = 2;
                            mAddressManagementModel.getResidenceInfo(paramsMap);

                        }
                    });


                // Province picker setup, reached directly or by falling through from the cases
                // above; it defaults to the first province.
                case 0:
                    pickerProvince.setItems(PersonCenterInfoActivity.this, provinceSites);
                    pickerProvince.setItemsClickables(false);
                    pickerProvince.setAutoDismiss(false);
                    pickerProvince.slideUp(0);
                    province = provinceSites.get(0);
                    provinceIndex = provinceSitesList.get(0).getAddressId() + "";

                    pickerProvince.setSettings(pickerUISettings);
                    // Tapping a province requests its cities with levelNum 1. The callback then
                    // chains to that province's first city for areas, and initPopSite runs with
                    // currLevelNum 1, which refreshes both city and area.
                    pickerProvince.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
                        @Override
                        public void onItemClickPickerUI(int which, int pos, String valueText) {
                            provinceIndex = provinceSitesList.get(pos).getAddressId() + "";
                            province = valueText;
                            tvSite.setText(valueText + "/" + city + "/" + area);

                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("function", "plGetCityAndArea");
                            parentId = provinceSitesList.get(pos).getAddressId() + "";
                            paramsMap.put("parentId", parentId);
                            paramsMap.put("overseas", "1");
                            levelNum = 1;
                            currLevelNum = 1;
                            mAddressManagementModel.getResidenceInfo(paramsMap);


                        }
                    });
            }
            // The preview text starts blank and fills on the first picker tap.
            tvSite.setText(null);
            mPopSite.showAtLocation(rlPersoncenterCity, Gravity.BOTTOM, 0, 0);
        } else {
            // Example: after a province tap the cascade ends with initPopSite(2), but currLevelNum
            // is 1, so case 1 below resets both the city and the area pickers.
            switch (currLevelNum) {

                // Rebuilds only the province picker and its selection.
                case 0:


                    pickerProvince.setItems(PersonCenterInfoActivity.this, provinceSites);
                    pickerProvince.slideUp(0);
                    provinceIndex = provinceSitesList.get(0).getAddressId() + "";
                    province = provinceSites.get(0);
                    tvSite.setText(province + "/" + city + "/" + area);

                    pickerProvince.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
                        @Override
                        public void onItemClickPickerUI(int which, int pos, String valueText) {
                            provinceIndex = provinceSitesList.get(pos).getAddressId() + "";
                            province = valueText;
                            tvSite.setText(province + "/" + city + "/" + area);

                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("function", "plGetCityAndArea");
                            parentId = provinceSitesList.get(pos).getAddressId() + "";
                            paramsMap.put("parentId", parentId);
                            paramsMap.put("overseas", "1");
                            levelNum = 1;
                            currLevelNum = 1;
                            mAddressManagementModel.getResidenceInfo(paramsMap);


                        }
                    });
                    break;

                // New cities and areas arrived after a province change, so both pickers restart at
                // their first entries.
                case 1:


                    pickerArea.setItems(PersonCenterInfoActivity.this, areaSites);
                    pickerArea.slideUp(0);
                    if (areaSites != null && areaSites.size() > 0) {
                        areaIndex = areaSitesList.get(0).getAddressId() + "";
                        area = areaSites.get(0);
                    } else {
                        areaIndex = "";
                        area = "";
                    }
                    pickerArea.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
                        @Override
                        public void onItemClickPickerUI(int which, int pos, String valueText) {
                            areaIndex = areaSitesList.get(pos).getAddressId() + "";
                            area = valueText;
                        }
                    });
                    pickerCity.setItems(PersonCenterInfoActivity.this, citySites);
                    pickerCity.slideUp(0);
                    if (citySites.size() > 0) {
                        cityIndex = citySitesList.get(0).getAddressId() + "";
                        city = citySites.get(0);
                    } else {
                        cityIndex = "";
                        city = "";
                    }
                    tvSite.setText(province + "/" + city + "/" + area);

                    pickerCity.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
                        @Override
                        public void onItemClickPickerUI(int which, int pos, String valueText) {
                            cityIndex = citySitesList.get(pos).getAddressId() + "";
                            city = valueText;
                            tvSite.setText(province + "/" + city + "/" + area);
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("function", "plGetCityAndArea");
                            parentId = citySitesList.get(pos).getAddressId() + "";
                            paramsMap.put("parentId", parentId);
                            paramsMap.put("overseas", "1");
                            levelNum = 2;
                            currLevelNum = 2;
                            mAddressManagementModel.getResidenceInfo(paramsMap);

                        }
                    });
                    break;


                // New areas arrived after a city change; only the area picker restarts.
                case 2:
                    pickerArea.setItems(PersonCenterInfoActivity.this, areaSites);
                    pickerArea.slideUp(0);
                    if (areaSites != null && areaSites.size() > 0) {
                        areaIndex = areaSitesList.get(0).getAddressId() + "";
                        area = areaSites.get(0);
                    } else {
                        areaIndex = "";
                        area = "";
                    }
                    tvSite.setText(province + "/" + city + "/" + area);
                    pickerArea.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
                        @Override
                        public void onItemClickPickerUI(int which, int pos, String valueText) {
                            areaIndex = areaSitesList.get(pos).getAddressId() + "";
                            area = valueText;
                            tvSite.setText(province + "/" + city + "/" + area);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Shared by the region popup and the teaching-year popup; it closes whichever is showing.
     */
    private void dismissPopWindow() {
        if (mPopSite != null && mPopSite.isShowing()) {
            mPopSite.dismiss();
        }
        if (mPopupAge != null && mPopupAge.isShowing()) {
            mPopupAge.dismiss();
        }
    }


    /**
     * Does nothing when context or URL is null. Otherwise it records the URL, marks the avatar as
     * set for saveTeacherApply, stores it under "headPortrait" and loads it with Glide as a
     * circle, cached on disk.
     */
    public void setHeadImage(Context context, String headUrl, ImageView headerImage, int placeHolder, int placeError) {
        if (context == null || headUrl == null) {
            return;
        }
        this.headUrl = headUrl;
        isHeadUp = true;
        CaiboSetting.setStringAttr("headPortrait", headUrl);
        RequestBuilder<Drawable> request = Glide.with(context).load(headUrl);

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeHolder)
                .error(placeError);
        request.apply(requestOptions.transform(new CircleCrop()))
                .into(headerImage);
    }

    /**
     * Sends the system crop action. On API 24 and above the input is a content URI built from
     * filePath; below that, the given file URI is used.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = FileProviderUri.getFileProviderUri(this, new File(filePath));//通过FileProvider创建一个content类型的Uri
            FileProviderUtils.grantUriPermission(this, intent, uri);
            intent.setDataAndType(imageUri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        if (android.os.Build.BRAND.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

        // outputX,outputY 是剪裁图片的宽高,output是将裁剪的图片保存至本地
        intent.putExtra("outputX", ScreenUtils.getScreenWidth(this));
        intent.putExtra("outputY", ScreenUtils.getScreenWidth(this));

        // No bitmap comes back in the result; the crop is written to the temp file, which the
        // PHOTO_REQUEST_CUT branch uploads.
        intent.putExtra("return-data", false);
        intent.putExtra("scale", false);
        intent.putExtra("noFaceDetection", true); // no face detection

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = FileProviderUri.getFileProviderUri(this, getTempCropFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            FileProviderUtils.grantUriPermission(this, intent, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempCropFile()));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Creates the file on first use and reuses it afterwards.
     */
    private File getTempCropFile() {
        if (mTempCropFile == null) {
            mTempCropFile = getTempMediaFile();
        }
        return mTempCropFile;
    }

    /**
     * Returns null when external storage is not mounted; otherwise a new timestamped path in the
     * upload cache folder.
     */
    public File getTempMediaFile() {
        // 判断 SDCard 是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File mediaFile = null;
        if (sdcardExist) {
            String fileName = getTempMediaFileName();
            mediaFile = new File(fileName);
        }
        return mediaFile;
    }

    public String getTempMediaFileName() {

        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Makes sure the cache folder exists before a path inside it is returned; the result of mkdirs
     * is not checked.
     */
    private String getParentPath() {
        String parentPath = Environment.getExternalStorageDirectory() + File.separator + ROOT_NAME + File.separator;
        mkdirs(parentPath);
        return parentPath;
    }

    /**
     * @param filePath 需要创建的文件路径
     * @return true：创建成功，false：已经存在或创建失败
     */
    public boolean mkdirs(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return false;
        } else {
            return file.mkdirs();
        }
    }


    /**
     * Sets the opacity of the whole window. The wheel popup calls it with 1 on dismiss to restore
     * full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Registers the result handler first and then sends the request, so the response always finds
     * a handler.
     */
    private void getTeacherApplyInfo() {
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<TeacherApplyBean>() {
            @Override
            public void onSuccess(TeacherApplyBean mTeacherApplyBean) {
                if (mTeacherApplyBean != null) {
                    myTeacherApplyBean = mTeacherApplyBean;

                    // With no saved photo the avatar view is hidden and headUrl stays unset, so
                    // saving will require a new upload.
                    if (StringUtil.checkNull(mTeacherApplyBean.getPhotoUrl())) {
                        mHeaderImag.setVisibility(View.GONE);
                    } else {
                        mHeaderImag.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> request = Glide.with(PersonCenterInfoActivity.this)
                                .load(mTeacherApplyBean.getPhotoUrl());

                        RequestOptions requestOptions = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_head)
                                .error(R.drawable.ic_head);
                        request.apply(requestOptions.transform(new CircleCrop()))
                                .into(mHeaderImag);
                        headUrl = mTeacherApplyBean.getPhotoUrl();
                    }

                    etRealName.setText(mTeacherApplyBean.getRealName());
                    etTeachingYear.setText(mTeacherApplyBean.getTeachingAge());
                    etPhoneNumber.setText(mTeacherApplyBean.getPhone());
                    etSchool.setText(mTeacherApplyBean.getGraduateSchool());
                    etMajor.setText(mTeacherApplyBean.getMajor());
                    // Province, city and area names are joined with no separator here, while the
                    // pickers join them with "/".
                    tvCityName.setText(mTeacherApplyBean.getProvinceName() + mTeacherApplyBean.getCityName() + mTeacherApplyBean.getAreaName());
                    tvBirthday.setText(StringUtil.getMillToDate(mTeacherApplyBean.getBirthday()));
                    // Sex 1 shows the male label; any other value shows the female label.
                    tvPersonSex.setText(mTeacherApplyBean.getSex() == 1 ? "男" : "女");
                    // Restoring the saved ids lets saveTeacherApply pass the region check without
                    // the picker being opened again.
                    provinceIndex = mTeacherApplyBean.getProvinceId();
                    cityIndex = mTeacherApplyBean.getCityId();
                    areaIndex = mTeacherApplyBean.getAreaId();
                }
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("请检查网络...");
            }

            @Override
            public void onError(String code, String msg) {

            }

            // flag 1 tells onReLoginSuccess to repeat this request once the automatic login
            // succeeds.
            @Override
            public void onReLogin() {
                // 【处理刷新数据】onReLogin和onSuccess中的刷新请求方法
                // 需要的刷新数据 此处为此标识
                flag = 1;
                //调用自动登录
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("function", "plGetTeacherApply");
        teacherModel.getTeacherApply(paramsMap);
    }

    /**
     * 头像上传回调
     */
    FileUploadModel.FileUploadCallback MyFileUploadCallback = new FileUploadModel.FileUploadCallback() {
        @Override
        public void fileUploadSuccess(Response<UploadImageBean> response) {
            // Success needs both HTTP 200 and the body code "0000"; anything else shows a toast
            // with the HTTP message and status.
            if (response.code() == 200 && "0000".equals(response.body().getCode())) {
                Toast.makeText(PersonCenterInfoActivity.this, "上传图像成功", Toast.LENGTH_SHORT).show();
                UploadImageBean uploadImageBean = response.body();
                url = uploadImageBean.getData();
                mHeaderImag.setVisibility(View.VISIBLE);
                setHeadImage(PersonCenterInfoActivity.this, url, mHeaderImag, -1, -1);
            } else {
                Toast.makeText(PersonCenterInfoActivity.this, "上传图像" + response.message() + "错误代码是：" + response.code(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void fileUploadFailed() {
            Toast.makeText(PersonCenterInfoActivity.this, "网络问题....上传图像失败", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Fixed parameters that the PHOTO_REQUEST_CUT branch passes with every avatar upload.
     */
    String serviceType = "pl_user";
    String souceId = "Android";
    String remark = "教师入住头像";

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast. Each check sets
     * its bean field right after it passes, so a later failure leaves the earlier fields already
     * written. Example: a nine-character name passes and a ten-character name stops here.
     */
    public void saveTeacherApply() {
        if (StringUtil.checkNull(userInstrument) || userInstrument.length() <= 0) {
            showToast("请选择乐器");
            return;
        }
        myTeacherApplyBean.setUserInstrument(instrumentTag);
        // Blocks only when there is neither a saved photo URL nor an upload in this session.
        if (StringUtil.checkNull(headUrl) && !isHeadUp) {
            showToast("请设置头像");
            return;
        }
        myTeacherApplyBean.setPhotoUrl(headUrl);
        if (StringUtil.checkNull(realName) || realName.length() <= 0) {
            showToast("请输入真实姓名");
            return;
        }
        if (realName.length() > 9) {
            showToast("姓名最多9个字");
            return;
        }
        myTeacherApplyBean.setRealName(realName);

        if (StringUtil.checkNull(userSex) || userSex.length() <= 0) {
            showToast("请选择性别");
            return;
        }
        // The label from the sex dialog maps to 1 for male; every other label maps to 2.
        myTeacherApplyBean.setSex(userSex.equals("男") ? 1 : 2);
        if (StringUtil.checkNull(userBirthday) || userBirthday.length() <= 0) {
            showToast("请选择出生日期");
            return;
        }
        myTeacherApplyBean.setBirthday(StringUtil.getDataToMill(userBirthday));
        // Only the province id is required; the city and area ids may be empty strings when those
        // lists were empty.
        if (StringUtil.checkNull(provinceIndex) || provinceIndex.length() <= 0) {
            showToast("请选择城市地区");
            return;
        }
        myTeacherApplyBean.setAreaId(areaIndex);
        myTeacherApplyBean.setCityId(cityIndex);
        myTeacherApplyBean.setProvinceId(provinceIndex);
        if (StringUtil.checkNull(teachingYear) || teachingYear.length() <= 0) {
            showToast("请输入教龄");
            return;
        }
        myTeacherApplyBean.setTeachingAge(teachingYear);

        // The phone must be exactly 11 characters after trimming; both 10 and 12 are rejected.
        if (StringUtil.checkNull(etPhoneNumber.getText().toString().trim()) || etPhoneNumber.getText().toString().trim().length() != 11) {
            showToast("请输入联系方式");
            return;
        }
        myTeacherApplyBean.setPhone(etPhoneNumber.getText().toString().trim());

        if (StringUtil.checkNull(etSchool.getText().toString().trim()) || etSchool.getText().toString().trim().length() <= 0) {
            showToast("请输入毕业院校");
            return;
        }
        if (etSchool.getText().toString().trim().length() > 15) {
            showToast("毕业院校最多15个字");
            return;
        }
        myTeacherApplyBean.setGraduateSchool(etSchool.getText().toString().trim());
        if (StringUtil.checkNull(etMajor.getText().toString().trim()) || etMajor.getText().toString().trim().length() <= 0) {
            showToast("请输入专业");
            return;
        }
        // Major must be 2 to 10 characters, so "AB" passes and "A" does not.
        if (etMajor.getText().toString().trim().length() < 2 || etMajor.getText().toString().trim().length() > 10) {
            showToast("专业最多10个字,最少2个字");
            return;
        }
        myTeacherApplyBean.setMajor(etMajor.getText().toString().trim());

        Intent intent = new Intent(PersonCenterInfoActivity.this, TeacherEnterActivity.class);
        intent.putExtra("TeacherApplyBean", myTeacherApplyBean);
        // Started for a result so that its RESULT_OK finishes this screen as well.
        startActivityForResult(intent, requestCode);

    }

    /**
     * 选择城市
     */
    AddressManagementModel.OnCommonCallback myOnResidenceInfoCallback = new AddressManagementModel.OnCommonCallback<List<ResidenceBean>>() {
        @Override
        public void onSuccess(List<ResidenceBean> residenceBeanList) {
            switch (levelNum) {
                case 0:
                    provinceSites.clear();
                    provinceSitesList.clear();
                    provinceSitesList.addAll(residenceBeanList);
                    for (int i = 0; i < residenceBeanList.size(); i++) {
                        provinceSites.add(residenceBeanList.get(i).getAddressName());
                    }
                    break;
                case 1:
                    citySites.clear();
                    citySitesList.clear();
                    citySitesList.addAll(residenceBeanList);
                    for (int i = 0; i < residenceBeanList.size(); i++) {
                        citySites.add(residenceBeanList.get(i).getAddressName());
                    }
                    break;
                case 2:
                    areaSites.clear();
                    areaSitesList.clear();
                    areaSitesList.addAll(residenceBeanList);
                    for (int i = 0; i < residenceBeanList.size(); i++) {
                        areaSites.add(residenceBeanList.get(i).getAddressName());
                    }
                    // An empty area list gets one placeholder entry and an empty bean, so the area
                    // picker always has a row and positions still index both lists.
                    if (residenceBeanList.size() == 0) {
                        areaSitesList.add(new ResidenceBean());
                        areaSites.add("无");
                    }
                    break;

            }
            if (residenceBeanList.size() > 0 && levelNum < 2) {

                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("function", "plGetCityAndArea");
                parentId = residenceBeanList.get(0).getAddressId() + "";
                paramsMap.put("parentId", parentId);
                paramsMap.put("overseas", "1");
                levelNum++;
                mAddressManagementModel.getResidenceInfo(paramsMap);
            } else {
                initPopSite(levelNum);

            }


        }

        @Override
        public void onNetFailure(Call call, Throwable t) {
            showToast("请检查网络....");
        }

        @Override
        public void onError(String code, String msg) {
            showToast(msg);

        }

        // flag 2 makes onReLoginSuccess repeat the last region request with the saved parentId.
        // levelNum is left unchanged, so the reply fills the same list.
        @Override
        public void onReLogin() {
            flag = 2;
            //调用自动登录
            CaiboSetting.autoLogin();
        }
    };

    /**
     * Course types 1 and 2 relabel the first two instrument rows; other types are ignored.
     */
    private void getDefaultCourse() {
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<DefaultCourseNoPeriod>() {
            @Override
            public void onSuccess(DefaultCourseNoPeriod defaultCourseNoPeriod) {
                if (defaultCourseNoPeriod != null) {
                    List<DefaultCourseNoPeriod.DefaultCourse> courseTypes = defaultCourseNoPeriod.getPlCourses();
                    if (courseTypes != null && courseTypes.size() > 0) {
                        for (int i = 0; i < courseTypes.size(); i++) {
                            if (courseTypes.get(i).getCourseType() == 1) {
                                panio.setText("钢琴");
                            } else if (courseTypes.get(i).getCourseType() == 2) {
                                violin.setText("小提琴");
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("请检查网络...");
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("function", "plGetDefaultCourse");
        teacherModel.getDefaultCourse(paramsMap);
    }

    // 还需要一个标识，看是刷新前面哪一个接口
    private int flag = -1;

    /**
     * Repeats the request that hit the re-login, chosen by flag.
     */
    @Override
    public void onReLoginSuccess() {
        switch (flag) {
            case 1:
                getTeacherApplyInfo();
                break;
            case 2:
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("function", "plGetCityAndArea");
                paramsMap.put("parentId", parentId);
                paramsMap.put("overseas", "1");
                mAddressManagementModel.getResidenceInfo(paramsMap);
                break;
            default:
                break;

        }
    }

    @Override
    public void onReLoginFailed() {

    }

    /**
     * Registers again on each resume, because onPause and onStop remove this listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 【处理刷新数据】 在 onResume 中添加 :这里设置Activity为监听者，而onDestroy需要取消这个监听
        CaiboSetting.addReloginListener(this);
        MobclickAgent.onEvent(this, "1002");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 【处理刷新数据】 在 onPause、onStop中移除这个监听 解除绑定
        CaiboSetting.removeReloginListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 【处理刷新数据】 在 onPause、onStop中移除这个监听 解除绑定
        CaiboSetting.removeReloginListener(this);
    }
}
