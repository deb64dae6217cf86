/*
 * Builds and shows a themed alert dialog with a custom layout, in a plain variant and a variant
 * with an image. Each builder collects the title, message, button texts and click listeners
 * through chained setters, and nothing appears until create(). create() shows the dialog, installs
 * the layout, fills the views and wires the buttons. Mode SINGLE shows one button, and every other
 * value shows the left and right pair. A button click only calls the matching listener with the
 * dialog, so closing the dialog is up to that listener.
 */
package com.vallevel.oa.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.oa.R;

/**
 * 通用弹窗
 */
public class CommonDialog extends AlertDialog {

    /**
     * Button layout values passed to setMode; DOUBLE is the default in both builders.
     */
    public static final int SINGLE = 0; //单按钮
    public static final int DOUBLE = 1; //双按钮

    /**
     * Image type values for iconBuilder.iamgeType; they share the numbers 0 and 1 with SINGLE and
     * DOUBLE but are compared separately.
     */
    public static final int RIGHT = 0; //正确
    public static final int WARNING = 1; //警告


    /**
     * The constructors are private, so dialogs are only created through the builders, which always
     * pass the DialogTheme style.
     */
    private CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private CommonDialog(Context context) {
        super(context);
    }

    /**
     * Receives the dialog that owns the clicked button, so the handler can dismiss it.
     */
    public interface OnDialogClickListener {
        void onClick(CommonDialog dialog);
    }

    // 无图标样式
    public static class noIconBuilder {
        private Context context;
        /**
         * The plain and the Spanned message are kept in separate fields; create() prefers a
         * non-empty plain message and falls back to the Spanned one.
         */
        private String message;
        private Spanned spanned;
        private String title;
        private OnDialogClickListener listener;
        private String buttonText;
        private OnDialogClickListener leftListener;
        private String leftText;
        private OnDialogClickListener rightListener;
        private String rightText;
        private int mode = DOUBLE;

        public noIconBuilder(Context context) {
            this.context = context;
        }

        public noIconBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public noIconBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public noIconBuilder setMessage(Spanned spanned) {
            this.spanned = spanned;
            return this;
        }

        public noIconBuilder setTitle(String title) {
            this.title = title;
            return this;
        }


        public noIconBuilder setButtonClickListener(OnDialogClickListener onDialogClickListener) {
            this.listener = onDialogClickListener;
            return this;
        }

        public noIconBuilder setSingleButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public noIconBuilder setLeftButtonClickListener(OnDialogClickListener onDialogClickListener) {
            this.leftListener = onDialogClickListener;
            return this;
        }

        public noIconBuilder setLeftButtonText(String text) {
            this.leftText = text;
            return this;
        }

        public noIconBuilder setRightButtonClickListener(OnDialogClickListener onDialogClickListener) {
            this.rightListener = onDialogClickListener;
            return this;
        }

        public noIconBuilder setRightButtonText(String text) {
            this.rightText = text;
            return this;
        }

        /**
         * The context must be an Activity because it is cast for this lifecycle check; a finishing
         * or destroyed activity makes create() return null without showing anything, so callers
         * must handle null.
         */
        public CommonDialog create() {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return null;
            }
            CommonDialog dialog = new CommonDialog(context, R.style.DialogTheme);
            // show() comes before setContentView, so the layout set below replaces the content the
            // dialog installs while being shown, and the later lookups search that layout.
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.common_no_icon_dialog);
            // The message and title views are made visible only when text is given, and an empty
            // string counts as absent, so otherwise the views keep the visibility set in the
            // layout.
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = dialog.findViewById(R.id.message);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            } else if (spanned != null) {
                TextView messageView = dialog.findViewById(R.id.message);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(spanned);
            }

            if (!TextUtils.isEmpty(title)) {
                TextView textView = (TextView) window.findViewById(R.id.title);
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }

            // Single mode hides the two-button group and keeps the layout's button label unless
            // setSingleButtonText was called.
            if (mode == CommonDialog.SINGLE) {
                window.findViewById(R.id.double_button).setVisibility(View.GONE);
                Button button = (Button) window.findViewById(R.id.single_button);
                if (this.buttonText != null) {
                    button.setText(buttonText);
                }
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog);
                        }
                    }
                });
            } else {
                // Any mode other than SINGLE hides the single button and wires the left and right
                // buttons, each with its own optional text and listener.
                window.findViewById(R.id.single_button).setVisibility(View.GONE);
                Button button = (Button) window.findViewById(R.id.left_button);
                if (this.leftText != null) {
                    button.setText(leftText);
                }
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (leftListener != null) {
                            leftListener.onClick(dialog);
                        }
                    }
                });

                button = (Button) window.findViewById(R.id.right_button);
                if (this.rightText != null) {
                    button.setText(rightText);
                }
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (rightListener != null) {
                            rightListener.onClick(dialog);
                        }
                    }
                });
            }
            return dialog;
        }
    }


    //带图标样式
    public static class iconBuilder {

        /**
         * The image variant has the same setters as noIconBuilder plus an icon resource and an
         * image type.
         */
        private Context context;
        private int iconRes;
        private String message;
        private String title;
        private Spanned spanned;
        private OnDialogClickListener listener;
        private String buttonText;
        private OnDialogClickListener leftListener;
        private String leftText;
        private OnDialogClickListener rightListener;
        private String rightText;
        private int mode = DOUBLE;
        /**
         * Defaults to 0, the RIGHT value, which leaves the image to iconRes.
         */
        private int imageType;

        public iconBuilder(Context context) {
            this.context = context;
        }

        public iconBuilder iamgeType(int type) {
            this.imageType = type;
            return this;
        }

        public iconBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public iconBuilder setIcon(int resId) {
            this.iconRes = resId;
            return this;
        }

        public iconBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public iconBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public iconBuilder setMessage(Spanned spanned) {
            this.spanned = spanned;
            return this;
        }

        public iconBuilder setButtonClickListener(OnDialogClickListener onDialogClickListener) {
            this.listener = onDialogClickListener;
            return this;
        }

        public iconBuilder setSingleButtonText(String text) {
            this.buttonText = text;
            return this;
        }

        public iconBuilder setLeftButtonClickListener(OnDialogClickListener onDialogClickListener) {
            this.leftListener = onDialogClickListener;
            return this;
        }

        public iconBuilder setLeftButtonText(String text) {
            this.leftText = text;
            return this;
        }

        public iconBuilder setRightButtonClickListener(OnDialogClickListener onDialogClickListener) {
            this.rightListener = onDialogClickListener;
            return this;
        }

        public iconBuilder setRightButtonText(String text) {
            this.rightText = text;
            return this;
        }

        public CommonDialog create() {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return null;
            }
            CommonDialog dialog = new CommonDialog(context, R.style.DialogTheme);
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.common_icon_dialog);
            /***带图的***/
            if (WARNING == this.imageType) {
                ImageView imageView = (ImageView) window.findViewById(R.id.image);
                imageView.setImageResource(R.drawable.warning);
            } else if (iconRes != 0) {
                ImageView imageView = (ImageView) window.findViewById(R.id.image);
                imageView.setImageResource(iconRes);
            }
            // Unlike noIconBuilder, title and message are tested only for null, so an empty string
            // is still written, and visibility is not changed here.
            if (title != null) {
                TextView textView = (TextView) window.findViewById(R.id.title);
                textView.setText(title);
            }
            if (message != null) {
                TextView messageView = (TextView) window.findViewById(R.id.message);
                messageView.setText(message);
            } else if (spanned != null) {
                TextView messageView = (TextView) window.findViewById(R.id.message);
                messageView.setText(spanned);
            }

            // Button setup follows the same rules as noIconBuilder: SINGLE gives one button and
            // any other mode gives two.
            if (mode == CommonDialog.SINGLE) {
                window.findViewById(R.id.double_button).setVisibility(View.GONE);
                Button button = (Button) window.findViewById(R.id.single_button);
                if (this.buttonText != null) {
                    button.setText(buttonText);
                }
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog);
                        }

                    }
                });
            } else {
                window.findViewById(R.id.single_button).setVisibility(View.GONE);
                Button button = (Button) window.findViewById(R.id.left_button);
                if (this.leftText != null) {
                    button.setText(leftText);
                }
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (leftListener != null) {
                            leftListener.onClick(dialog);
                        }
                    }
                });

                button = (Button) window.findViewById(R.id.right_button);
                if (this.rightText != null) {
                    button.setText(rightText);
                }
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (rightListener != null) {
                            rightListener.onClick(dialog);
                        }
                    }
                });
            }
            return dialog;
        }
    }
}
