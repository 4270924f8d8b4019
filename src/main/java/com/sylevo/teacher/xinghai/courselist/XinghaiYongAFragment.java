package com.sylevo.teacher.xinghai.courselist;

/**
 * 儿童A组: the fourth tab of XingHaiListActivity, listing the rooms of roomType 4.
 */
public class XinghaiYongAFragment extends XinghaiChildBFragment {

    public static XinghaiYongAFragment getInstance() {
        return new XinghaiYongAFragment();
    }

    @Override
    protected String getRoomType() {
        return "4";
    }
}
