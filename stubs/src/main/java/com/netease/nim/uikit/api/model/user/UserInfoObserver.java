// Stand-in for the NetEase NIM UI kit's user-info observer: the real UI kit cannot be had; this lets the app's code run.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
