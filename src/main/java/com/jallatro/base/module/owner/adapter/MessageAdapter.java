/*
 * Shows messages in three layouts chosen by contentType: 1 is image plus text, 3 is image only,
 * and any other value is text only. Each layout has its own item provider, whose viewType() must
 * match the value getViewType returns. Both image layouts share one LayoutParams object sized in
 * the constructor, and load images from FusionConfig.IMAGE_URL plus the message's banner path.
 * Tapping an image-text item opens a web page for the message. Tapping an image-only item opens
 * the image viewer.
 */
package com.jallatro.base.module.owner.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.adapter.recycler.MultipleItemRvAdapter;
import com.framework.lib.adapter.recycler.provider.BaseItemProvider;
import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.util.WindowDispaly;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.R;
import com.jallatro.base.common.ui.WebHtmlActivity;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.owner.model.MessageInfoV2;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends MultipleItemRvAdapter<MessageInfoV2, BaseViewHolder> {
    /**
     * Full width, with a height of half the screen width minus the x60 dimension. It is shared by
     * every image view both providers bind.
     */
    LinearLayout.LayoutParams mImgParams;

    public MessageAdapter(List<MessageInfoV2> data) {
        super(data);
        // If the screen is 1080px wide and x60 resolves to 60px, space is 1020 and each image is
        // 510px tall.
        final int space = WindowDispaly.getWidth() - FrameworkInitializer.getContext().getResources().getDimensionPixelSize(R.dimen.x60);
        mImgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, space / 2);
        finishInitialize();
    }

    @Override
    protected int getViewType(MessageInfoV2 messageInfo) {
        // Any contentType other than 1 or 3, including unknown ones, falls back to the text layout
        // (2).
        if (1 == messageInfo.contentType) {//图文
            return 1;
        } else if (3 == messageInfo.contentType) {//图
            return 3;
        }
        return 2;//文
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ImageTxtMessageItemProvider());
        mProviderDelegate.registerProvider(new ImageMessageItemProvider());
        mProviderDelegate.registerProvider(new TxtMessageItemProvider());
    }

    public class ImageTxtMessageItemProvider extends BaseItemProvider<MessageInfoV2, BaseViewHolder> {

        @Override
        public int viewType() {
            return 1;
        }

        @Override
        public int layout() {
            return R.layout.owner_message_pic_txt_item;
        }

        @Override
        public void convert(BaseViewHolder helper, MessageInfoV2 data, int position) {
            helper.setText(R.id.title_tv, data.title)
                    .setText(R.id.desc_tv, data.remark)
                    .setGone(R.id.desc_tv, !TextUtils.isEmpty(data.remark))
                    .setText(R.id.time_tv, data.createTimeStr);
            ImageView picIv = (ImageView) helper.getView(R.id.pic_iv);
            // An empty or null banner hides the picture, so a text-only item of this type shows no
            // blank space.
            if (!TextUtils.isEmpty(data.banner)) {
                picIv.setLayoutParams(mImgParams);
                ImageLoaderUtil.load(MessageAdapter.this.getContext(), picIv, FusionConfig.IMAGE_URL + data.banner, R.drawable.service_icon_default);
                picIv.setVisibility(View.VISIBLE);
            } else {
                picIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(BaseViewHolder helper, MessageInfoV2 data, int position) {
            // The message title is passed both as the page title and as a later argument, along
            // with the message's url and content.
            WebHtmlActivity.navigation(MessageAdapter.this.getContext(), data.title, data.url, data.title, data.content);
        }
    }

    public class ImageMessageItemProvider extends BaseItemProvider<MessageInfoV2, BaseViewHolder> {

        @Override
        public int viewType() {
            return 3;
        }

        @Override
        public int layout() {
            return R.layout.owner_message_pic_item;
        }

        @Override
        public void convert(BaseViewHolder helper, MessageInfoV2 data, int position) {
            helper.setText(R.id.time_tv, data.createTimeStr);
            ImageView picIv = (ImageView) helper.getView(R.id.pic_iv);
            // Unlike the image-text provider, this one does not check for an empty banner before
            // loading.
            picIv.setLayoutParams(mImgParams);
            ImageLoaderUtil.load(MessageAdapter.this.getContext(), picIv, FusionConfig.IMAGE_URL + data.banner, R.drawable.service_icon_default);
        }

        @Override
        public void onClick(BaseViewHolder helper, MessageInfoV2 data, int position) {
            ArrayList<String> imageUrls = new ArrayList<>();
            // The viewer receives the banner path as stored, without the IMAGE_URL prefix used
            // when loading the thumbnail.
            imageUrls.add(data.banner);
            ARouter.getInstance().build("/base/common/activity/image_viewer")
                    .withStringArrayList("image_list_path", imageUrls)
                    .navigation(MessageAdapter.this.getContext());
        }
    }

    public class TxtMessageItemProvider extends BaseItemProvider<MessageInfoV2, BaseViewHolder> {

        @Override
        public int viewType() {
            return 2;
        }

        @Override
        public int layout() {
            return R.layout.owner_message_txt_item;
        }

        @Override
        public void convert(BaseViewHolder helper, MessageInfoV2 data, int position) {
            // There is no onClick override here, so text-only messages open nothing when tapped.
            helper.setText(R.id.content_tv, data.content)
                    .setText(R.id.time_tv, data.createTimeStr);
        }
    }
}
