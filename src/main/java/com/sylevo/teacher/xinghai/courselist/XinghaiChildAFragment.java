package com.sylevo.teacher.xinghai.courselist;

/**
 * 少年A组: the first tab of XingHaiListActivity, listing the rooms of roomType 1.
 */
public class XinghaiChildAFragment extends XinghaiChildBFragment {

    public static XinghaiChildAFragment getInstance() {
        return new XinghaiChildAFragment();
    }

    @Override
    protected String getRoomType() {
        return "1";
    }
}
