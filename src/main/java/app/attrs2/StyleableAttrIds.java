package app.attrs2;

import net.wellavik.launcher.R;

/** The styleable attributes the views read, by the names their callers use. */
public final class StyleableAttrIds {
    public static int[] UserSettingCellView = R.styleable.UserSettingCellView;
    public static int UserSettingCellView_settingTitle = R.styleable.UserSettingCellView_settingTitle;
    public static int UserSettingCellView_defaultValue = R.styleable.UserSettingCellView_defaultValue;

    private StyleableAttrIds() {
    }
}
