// Stand-in for the NetEase NIM UI kit's fragment base: the real UI kit cannot be had; this lets the app's code run.
// It carries the id of the container UI.switchContent puts it in.
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public class TFragment extends Fragment {
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
