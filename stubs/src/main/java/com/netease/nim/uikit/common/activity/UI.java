// Stand-in for the NetEase NIM UI kit's activity base: the real UI kit cannot be had; this lets the app's code run.
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.common.fragment.TFragment;

public class UI extends AppCompatActivity {
    /** Puts fragment into its container (TFragment.getContainerId), replacing what is there, and returns it. */
    public TFragment switchContent(TFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
    }
}
