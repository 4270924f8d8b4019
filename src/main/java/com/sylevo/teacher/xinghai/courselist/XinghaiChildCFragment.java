package com.sylevo.teacher.xinghai.courselist;

/**
 * 少年C组: the third tab of XingHaiListActivity, listing the rooms of roomType 3.
 */
public class XinghaiChildCFragment extends XinghaiChildBFragment {

    public static XinghaiChildCFragment getInstance() {
        return new XinghaiChildCFragment();
    }

    @Override
    protected String getRoomType() {
        return "3";
    }
}
