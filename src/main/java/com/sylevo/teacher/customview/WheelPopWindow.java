/*
 * Shows a three-wheel cascading picker in a bottom-anchored popup, where the first wheel's choice
 * decides the second wheel's items and the second decides the third. The constructor loads fixed
 * lookup tables, binds the wheels and registers this object as their change listener. onChanged
 * then rebuilds the dependent wheels through updateCities and updateAreas and keeps the three
 * public name fields matched to the selection. One caller listener gets both the cancel and ok
 * taps and can read those fields.
 */
package com.sylevo.teacher.customview;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylevo.teacher.R;
import com.sylevo.teacher.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 *显示三级联动选择浮层
 */
public class WheelPopWindow implements OnWheelChangedListener {

    private PopupWindow mPopupWindow;
    WheelView mProvince;
    WheelView mCity;
    WheelView mLocation;
    Context mContext;
    TextView cancelTextView;
    TextView okTextView;

    String[] province = new String[]{"1", "2"};

    /**
     * Maps a first-wheel value to its second-wheel items; every item listed here is also a key of
     * location.
     */
    Map<String, String[]> city = new HashMap<>();

    Map<String, String[]> location = new HashMap<>();

    public String mCurrentProviceName;
    public String mCurrentCityName;
    public String mCurrentAreaName;

    public WheelPopWindow(Context context, PopupWindow.OnDismissListener onDismissListener, View.OnClickListener onClickListener) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_popup,null);
        view.setBackgroundResource(R.color.gray);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT,false);
        mPopupWindow.setFocusable(true); // 使其聚集
        mPopupWindow.setOnDismissListener(onDismissListener);
        mPopupWindow.setAnimationStyle(R.style.anim_popup_dir); // 设置动画
        if (Build.VERSION.SDK_INT == 26)
            mPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);


        city.put("1", new String []{"a","b","e",});
        city.put("2", new String []{"c", "d","f"});

        location.put("a", new String[]{"一","二","三","四"});
        location.put("b", new String[]{"五","六","七","八"});

        location.put("c", new String[]{"1","2","3","4"});
        location.put("d", new String[]{"5","6","7","8"});

        location.put("e", new String[]{"A","B","C","D"});
        location.put("f", new String[]{"E","F","G","H"});


        mProvince = (WheelView) view.findViewById(R.id.id_province);
        mCity = (WheelView) view.findViewById(R.id.id_city);
        mLocation = (WheelView) view.findViewById(R.id.id_area);


        cancelTextView = (TextView) view.findViewById(R.id.tv_wheel_cancel);
        okTextView = (TextView) view.findViewById(R.id.tv_wheel_ok);

        // Both buttons share one listener, so the caller tells them apart by the clicked view.
        cancelTextView.setOnClickListener(onClickListener);
        okTextView.setOnClickListener(onClickListener);

        mProvince.setViewAdapter(new ArrayWheelAdapter<>(context, province));
        // 添加change事件
        mProvince.addChangingListener(this);
        // 添加change事件
        mCity.addChangingListener(this);
        // 添加change事件
        mLocation.addChangingListener(this);

        // 设置可见条目数量
        mProvince.setVisibleItems(1);
        mCity.setVisibleItems(1);
        mLocation.setVisibleItems(1);

        // updateCities already ends by calling updateAreas, so this call builds the third wheel
        // again for the same city.
        updateCities();
        updateAreas();
    }

    /**
     *PopupWindow是否显示
     */
    public boolean isShow(){
        return mPopupWindow.isShowing();
    }

    private void updateCities() {
        int pCurrent = mProvince.getCurrentItem();
        // Example: at index 1 the name is "2", the second wheel gets c, d, f and is reset to its
        // first item.
        mCurrentProviceName = province[pCurrent];
        String[] cities = city.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mCity.setViewAdapter(new ArrayWheelAdapter<>(mContext, cities));
        mCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        int pCurrent = mCity.getCurrentItem();
        // Reads the city from the table, using the province name that updateCities set; with
        // province "2" and index 0 this gives "c", whose areas are 1 to 4.
        mCurrentCityName = city.get(mCurrentProviceName)[pCurrent];
        String[] areas = location.get(mCurrentCityName);

        if (areas == null) {
            areas = new String[]{""};
        }
        mLocation.setViewAdapter(new ArrayWheelAdapter<>(mContext, areas));
        mLocation.setCurrentItem(0);
        // Because the wheel was just reset to item 0, the area name is always the first entry of
        // the new list.
        mCurrentAreaName = areas[0];
    }

    public void show(View view){
        if (mPopupWindow != null && !mPopupWindow.isShowing()){
            mPopupWindow.showAtLocation(view,Gravity.BOTTOM,0,0);
        }
    }

    public void dismiss(View view){
        if (mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheels are told apart by identity: a first-wheel change cascades through both update
        // methods, while a second-wheel change rebuilds only the third wheel.
        if (wheel == mProvince) {
            updateCities();
        } else if (wheel == mCity) {
            updateAreas();
        } else if (wheel == mLocation) {
            //判读在第几个市的哪个区
            mCurrentAreaName = location.get(mCurrentCityName)[newValue];
        }
    }
}
