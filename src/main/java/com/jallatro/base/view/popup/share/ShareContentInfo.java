package com.jallatro.base.view.popup.share;

/**
 * Which fields are read depends on contentType. imgId 0 means no resource image.
 */
public class ShareContentInfo {
    public int contentType;// 0 文字, 1 图片, 2 网页

    public String title;//网页分享
    public String content;


    public int imgId;//网页分享的图片资源
    public String imgPath;//本地图片的路径
    public String imgUrl;//网络图片的路径

    public String webPageUrl;//网页分享的网页地址

    public int shareSceneType = -1;//微信分享的场景（会话 或 朋友圈）
}
