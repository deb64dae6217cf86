/*
 * A radio button whose toggle flips its own checked state, so a second tap unchecks it; when it
 * ends unchecked inside a RadioGroup it also clears the group's checked id so the group reports no
 * selection.
 */
package com.vallevel.oa.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 可再次点击取消选中的单选按钮
 */
public class ToggleRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {

    public ToggleRadioButton(Context context) {
        super(context);
    }

    public ToggleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
        if (!isChecked() && getParent() instanceof RadioGroup) {
            ((RadioGroup) getParent()).clearCheck();
        }
    }
}
