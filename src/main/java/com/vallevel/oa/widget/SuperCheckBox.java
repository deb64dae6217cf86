package com.vallevel.oa.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SuperCheckBox extends AppCompatCheckBox {
    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // View.performClick plays the click sound itself only when a listener handled the click.
        // Before Android M, CompoundButton did not make up for that, so playing it here when
        // nothing handled it makes every click audible; later versions play it themselves.
        boolean handled = super.performClick();
        if (!handled && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }
}
