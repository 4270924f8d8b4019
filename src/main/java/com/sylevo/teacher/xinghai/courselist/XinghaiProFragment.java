package com.sylevo.teacher.xinghai.courselist;

/**
 * 幼儿组: the sixth tab of XingHaiListActivity, listing the rooms of roomType 6.
 */
public class XinghaiProFragment extends XinghaiChildBFragment {

    public static XinghaiProFragment getInstance() {
        return new XinghaiProFragment();
    }

    @Override
    protected String getRoomType() {
        return "6";
    }
}
