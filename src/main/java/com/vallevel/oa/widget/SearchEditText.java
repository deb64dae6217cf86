/*
 * A single-line search field that styles itself in code, keeps a search icon on the left and shows
 * a clear icon on the right only while there is text, and reports to an optional SearchListener.
 * Each text change updates the icons and calls clear or keyChanged. The keyboard's search action
 * hides the keyboard and calls search. Tapping the clear icon empties the text, which in turn
 * reports clear through the text watcher. The cursor stays hidden until the field is touched or
 * gains focus.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.vallevel.oa.R;
import com.vallevel.oa.utils.DesityUtils;

public class SearchEditText extends AppCompatEditText {

    /**
     * Indexes into getCompoundDrawables(), whose array is ordered left, top, right, bottom.
     */
    private final int LEFT = 0, RIGHT = 2;
    private Drawable mClearDrawable = null;
    private Drawable mSearchDrawable = null;
    private SearchListener mSearchListener;

    public interface SearchListener{
        void keyChanged(String keyword);
        void clear();
        void search(String keyword);
    }

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.shape_bg_search);
        setCompoundDrawablePadding(DesityUtils.dip2px(10));
        setGravity(Gravity.CENTER_VERTICAL);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setInputType(EditorInfo.TYPE_CLASS_TEXT);
        setMaxLines(1);
        setPadding(DesityUtils.dip2px(10), DesityUtils.dip2px(5), DesityUtils.dip2px(10), DesityUtils.dip2px(5));
        setTextColor(Color.parseColor("#333333"));
        setTextSize(12);
        setHintTextColor(Color.parseColor("#999999"));

        // A hint given in the XML attributes is kept; the default search string is used only when
        // none was set.
        String hint = (String) getHint();
        if(hint == null || hint.length() == 0) {
            setHint(getResources().getString(R.string.common_search));
        }

        mClearDrawable = getResources().getDrawable(R.drawable.icon_close);
        mSearchDrawable = getResources().getDrawable(R.drawable.ic_search2);
        // 初始化清空图标和搜索图标
        mClearDrawable.setBounds(0, 0, mClearDrawable.getMinimumWidth(), mClearDrawable.getMinimumHeight());
        mSearchDrawable.setBounds(0, 0, mSearchDrawable.getMinimumWidth(), mSearchDrawable.getMinimumHeight());

        // setCompoundDrawables draws nothing without bounds, which is why both icons were given
        // their minimum size above.
        setCompoundDrawables(mSearchDrawable, null, null, null);

        setOnTouchListener((v, event) -> {
                setCursorVisible(true);
                // The clear-icon hit is checked only when the finger lifts, so a drag counts by
                // where it ends.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = getCompoundDrawables()[RIGHT];
                    if (drawable != null) {
                        // A lift to the right of the width minus the right padding minus the icon
                        // width hits the icon: width 300, padding 20 and icon 40 mean any x above
                        // 240.
                        if (event.getX() > getWidth() - getPaddingRight() - drawable.getIntrinsicWidth()) {
                            setText("");
                            setCompoundDrawables(mSearchDrawable, null, null, null);
                            // Consuming the event keeps the tap from also being handled as a
                            // cursor placement.
                            return true;
                        }
                    }
                }
               return false;

         });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Recomputed on every change, so the clear icon appears with the first character
                // and goes away when the text is empty.
                setCompoundDrawables(mSearchDrawable, null, keyword.length() != 0 ? mClearDrawable : null, null);
                if(mSearchListener != null) {
                    // Empty text reports clear instead of keyChanged, so keyChanged never receives
                    // an empty keyword.
                    if(keyword.length() == 0) {
                        mSearchListener.clear();
                    } else {
                        mSearchListener.keyChanged(keyword);
                    }
                }
            }
        });

        setOnEditorActionListener((v, actionId, event) -> {
            String keyword = getText().toString();
            // Any other action, or an empty keyword, returns false and leaves the action to the
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(keyword)) {

                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if(mSearchListener != null) {
                    mSearchListener.search(keyword);
                    // The cursor is hidden only when a listener has taken the search.
                    setCursorVisible(false);
                }
                return true;
            }
            return false;
        });

        setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                setCursorVisible(true);
            }
        });

        // Posted to run after setup, so the cursor starts hidden and shows only once the user
        // touches or focuses the field.
        post(() -> setCursorVisible(false));
    }

    public void setSearchListener(SearchListener searchListener) {
        this.mSearchListener = searchListener;
    }
}
