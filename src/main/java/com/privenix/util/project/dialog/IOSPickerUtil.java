/*
 * Returns an option picker builder already bound to the listener and titled; the caller adds the
 * data and any further styling, then builds and shows the picker itself.
 */
package com.privenix.util.project.dialog;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

/**
 * 选择器
 */
public class IOSPickerUtil {
    public static OptionsPickerView.Builder getOptionsPickerBuilder(Context context,
                                                                    OptionsPickerView.OnOptionsSelectListener listener,
                                                                    String title) {
        return new OptionsPickerView.Builder(context, listener).setTitleText(title);
    }
}
