// Stand-in for the SwipeBackLayout library's activity base: no registry serves it; this small replacement lets the
// app's code run. Swiping back is not implemented: the switch is only recorded.
// It extends RxLifecycle's RxAppCompatActivity (an AppCompatActivity): ModifyPassWordActivity calls bindToLifecycle()
// on itself through BaseActivity.
package me.imid.swipebacklayout.lib.app;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class SwipeBackActivity extends RxAppCompatActivity {
    private boolean swipeBackEnabled = true;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }
}
