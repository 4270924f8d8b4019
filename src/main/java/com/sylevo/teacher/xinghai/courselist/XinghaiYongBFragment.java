package com.sylevo.teacher.xinghai.courselist;

/**
 * 儿童B组: the fifth tab of XingHaiListActivity, listing the rooms of roomType 5.
 */
public class XinghaiYongBFragment extends XinghaiChildBFragment {

    public static XinghaiYongBFragment getInstance() {
        return new XinghaiYongBFragment();
    }

    @Override
    protected String getRoomType() {
        return "5";
    }
}
