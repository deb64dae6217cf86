/*
 * Shows a bottom popup with one equal-width button per share channel plus a cancel button. Share
 * content is either built from the constructor arguments as type 2 (web page) or left null and
 * supplied at click time by the listener's onBefore. A click on the SMS channel opens the system
 * SMS composer with the content text. sendWxMessage hands WeChat sends to an IO thread and uses a
 * weakly referencing handler to show a progress dialog and later close it and the popup. onDismiss
 * clears that handler's pending messages.
 */
package com.jallatro.base.view.popup.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.view.dialog.CustomProgressDialog;
import com.jallatro.base.R;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.thridparty.share.WeChatShareUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class CommonSharePopupWindow extends BasePopupWindowV2 implements View.OnClickListener {

    private LinearLayout mShareChanelLayout;
    private ShareListener mShareListener;
    /**
     * With the listener-only constructors this stays null until onBefore returns content.
     */
    private ShareContentInfo mShareContent;
    private Dialog mLoadingDialog;
    /**
     * Channels in display order. A null or empty array leaves the share row without buttons.
     */
    private ShareChanel[] mShareChanels;

    public CommonSharePopupWindow(
            Context context,
            String title,
            String content,
            String imgUrl,
            String webPageUrl,
            ShareChanel[] shareChanels) {
        // A null listener means onBefore cannot replace the content and no outcome callbacks are
        // made.
        this(context, title, content, imgUrl, webPageUrl, shareChanels,null);
    }

    public CommonSharePopupWindow(
            Context context,
            String title,
            String content,
            String imgUrl,
            String webPageUrl,
            ShareChanel[] shareChanels,
            ShareListener shareListener) {
        super(context);
        this.mShareContent = new ShareContentInfo();
        this.mShareContent.title = title;
        this.mShareContent.content = content;
        this.mShareContent.imgUrl = imgUrl;
        this.mShareContent.webPageUrl = webPageUrl;
        // Content built from constructor arguments always takes the contentType 2 branch in
        // sendWxMessage.
        this.mShareContent.contentType = 2;
        this.mShareChanels = shareChanels;
        this.mShareListener = shareListener;
        // init() runs after the content, channels and listener are set.
        init();
    }

    public CommonSharePopupWindow(
            Context context,
            String title,
            String content,
            String imgUrl,
            String webPageUrl) {
        // Without an explicit channel list, only SHARE_CHANEL_WEICHAT and SHARE_CHANEL_PYQ are
        // offered.
        this(context, title, content, imgUrl, webPageUrl,
                new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ});
    }

    public CommonSharePopupWindow(
            Context context,
            ShareListener listener,
            ShareChanel[] shareChanels) {
        super(context);
        this.mShareChanels = shareChanels;
        this.mShareListener = listener;
        init();
    }

    public CommonSharePopupWindow(
            Context context,
            ShareListener listener) {
        this(context,  listener,
                new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ});
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.share_popupwindow;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
    }

    @Override
    protected void initViews() {
        // The loading dialog is created here. InnerHandler shows and hides it through messages 0
        // and 1.
        this.mLoadingDialog = new CustomProgressDialog(getContext(), false, R.string.please_wait);
        initListView();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        WeChatShareUtils.init();

    }

    private void initListView() {
        if (null != mShareChanels && mShareChanels.length > 0) {
            mShareChanelLayout = (LinearLayout) findViewById(R.id.share_list);
            for (int i = 0; i < mShareChanels.length; i++) {
                ShareItemEntity info = new ShareItemEntity();
                info.shareChanel = mShareChanels[i];
                // Each known channel gets its own selector icon and string label before its button
                // is built.
                if (info.shareChanel == ShareChanel.SHARE_CHANEL_WEICHAT) {
                    info.icon = findDrawable(R.drawable.share_wx_selector);
                    info.name = findString(R.string.share_to_wx);
                } else if (info.shareChanel == ShareChanel.SHARE_CHANEL_PYQ) {
                    info.icon = findDrawable(R.drawable.share_pyq_selector);
                    info.name = findString(R.string.share_to_pyq);
                } else if (info.shareChanel == ShareChanel.SHARE_CHANEL_SMS) {
                    info.icon = findDrawable(R.drawable.share_msg_selector);
                    info.name = findString(R.string.share_to_sms);
                }
                addItemView(info);
            }
        }
    }

    private void addItemView(ShareItemEntity info) {
        TextView viewItem = new TextView(getContext());
        // Zero width with weight 1 splits the row equally. For example, three channels each get
        // one third of the width.
        LinearLayout.LayoutParams params_linearLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        viewItem.setLayoutParams(params_linearLayout);
        viewItem.setText(info.name);
        // setCompoundDrawables draws with the drawable's current bounds, and default bounds are
        // empty. Setting them to the minimum size is what makes the icon visible above the text.
        info.icon.setBounds(0, 0, info.icon.getMinimumWidth(), info.icon.getMinimumHeight());
        viewItem.setTextAppearance(getContext(), R.style.Txt_1_R_24);
        viewItem.setCompoundDrawables(null, info.icon, null, null);
        viewItem.setOnClickListener(onItemClick);
        // onItemClick reads this tag to tell which channel was tapped.
        viewItem.setTag(info.shareChanel);
        viewItem.setGravity(Gravity.CENTER_HORIZONTAL);
        mShareChanelLayout.addView(viewItem);
    }

    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tag comes from addItemView, so it is always a ShareChanel.
            ShareChanel shareChanel = (ShareChanel) v.getTag();
            switch (shareChanel) {
                case SHARE_CHANEL_SMS:
                    // The listener gets a chance to supply fresh content for SMS before anything
                    // is checked.
                    updateContentBeforeShare(ShareChanel.SHARE_CHANEL_SMS);
                    if (mShareContent == null) {
                        if (mShareListener != null) {
                            mShareListener.onError(ShareChanel.SHARE_CHANEL_SMS);
                        }
                        return;
                    }
                    // Empty text skips both the composer and onComplete, but the popup is still
                    // dismissed below.
                    if (!TextUtils.isEmpty(mShareContent.content)) {
                        if (mShareListener != null) {
                            // onComplete fires when the composer is launched, before the user
                            // sends anything.
                            mShareListener.onComplete(ShareChanel.SHARE_CHANEL_SMS);
                        }
                        // "smsto:" with no number lets the user choose the recipient, and the text
                        // travels in the sms_body extra.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body", mShareContent.content);
                        getContext().startActivity(intent);
                    }
                    dismiss();
                    break;
                // Other channels have no action in this click handler.
                default:
                    break;
            }
        }
    };


    /**
     * Keeps the current content when there is no listener or onBefore returns null. Otherwise the
     * returned object replaces it for this share and any later ones.
     */
    private void updateContentBeforeShare(ShareChanel shareChanel) {
        if (mShareListener == null) {
            return;
        }
        ShareContentInfo content = mShareListener.onBefore(shareChanel);
        if (content == null) {
            return;
        }
        mShareContent = content;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel) {
            dismiss();
        }
    }


    @Override
    public void onDismiss() {
        super.onDismiss();
        // Removing pending messages stops a queued show (0) from reopening the dialog after
        // dismissal. Nulling the field lets the handler be collected.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * The handler holds the popup only weakly, so queued messages do not keep a dismissed popup
     * reachable. A cleared reference simply drops the message.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<CommonSharePopupWindow> window;

        public InnerHandler(CommonSharePopupWindow mPopup) {
            window = new WeakReference<CommonSharePopupWindow>(mPopup);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonSharePopupWindow window = this.window.get();
            if (window == null) {
                return;
            }
            if (msg.what == 0) {
                // Message 0 shows the loading dialog. Any other value closes the dialog and then
                // the popup.
                window.mLoadingDialog.show();
            } else {
                window.mLoadingDialog.dismiss();
                window.dismiss();
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before init(). The
     * no-argument Handler binds to the Looper of the thread that builds the popup, so dialog
     * changes run on that thread rather than on the IO thread.
     */
    private InnerHandler mHandler = new InnerHandler(this);


    private void sendWxMessage(int shareSceneType) {
        // The dialog is requested before the work moves to the IO thread.
        mHandler.sendEmptyMessage(0);
        // The scene type is passed through as the integer given to each WeChatShareUtils call.
        Observable.just(shareSceneType)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (mShareContent.contentType == 0) {
                            // For text, a local image, or a resource image, message 1 is queued
                            // just before the send call. For network images, it is queued from the
                            // download listener on either finished or error.
                            mHandler.sendEmptyMessage(1);
                            WeChatShareUtils.sendTxt(mShareContent.content, integer);
                        } else if (mShareContent.contentType == 1) {
                            if (!TextUtils.isEmpty(mShareContent.imgPath)) {
                                mHandler.sendEmptyMessage(1);
                                WeChatShareUtils.sendImg(mShareContent.imgPath, integer);
                            } else {
                                WeChatShareUtils.sendNetImg(mShareContent.imgUrl, integer, new WeChatShareUtils.DownloadListener() {
                                    @Override
                                    public void finished() {
                                        mHandler.sendEmptyMessage(1);
                                    }

                                    @Override
                                    public void error() {
                                        mHandler.sendEmptyMessage(1);
                                    }
                                });
                            }
                        } else if (mShareContent.contentType == 2) {
                            // A non-zero resource id takes priority over imgUrl for the web-page
                            // thumbnail.
                            if (mShareContent.imgId != 0) {
                                mHandler.sendEmptyMessage(1);
                                WeChatShareUtils.sendWebpage(mShareContent.webPageUrl, mShareContent.title, mShareContent.content, mShareContent.imgId, integer);
                            } else if (!TextUtils.isEmpty(mShareContent.imgUrl)) {
                                WeChatShareUtils.sendWebpage(mShareContent.webPageUrl, mShareContent.title, mShareContent.content,
                                        mShareContent.imgUrl, integer, new WeChatShareUtils.DownloadListener() {
                                            @Override
                                            public void finished() {
                                                mHandler.sendEmptyMessage(1);
                                            }

                                            @Override
                                            public void error() {
                                                mHandler.sendEmptyMessage(1);
                                            }
                                        });
                            }
                        }
                    }
                });

    }
}
