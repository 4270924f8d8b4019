package com.sylevo.teacher.customview.PickerUI;

/**
 * Options handed to {@link PickerUI#setSettings(PickerUISettings)}, made with the Builder:
 * <pre>new PickerUISettings.Builder().withAutoDismiss(false).build()</pre>
 */
public class PickerUISettings {
    private final boolean autoDismiss;

    private PickerUISettings(Builder builder) {
        this.autoDismiss = builder.autoDismiss;
    }

    /**
     * True when the picker hides itself once an item has been picked.
     */
    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public static class Builder {
        private boolean autoDismiss = true;

        public Builder withAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public PickerUISettings build() {
            return new PickerUISettings(this);
        }
    }
}
