/*
 * Settings screen that shows the app's version name and, from its rows, opens fixed web pages or
 * logs out. Each page row starts EmptyWebView with a "title" and a "url" extra, and exit posts
 * LoginUtil's token-expired event before closing this screen. getLayoutId and getCurrentTitle give
 * the base class the layout and the title.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.LoginUtil;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity3 {

    @Override
    public void initView() {
        super.initView();
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        String versionName = AppUtils.getPackageInfo(this).versionName;
        // The label reads 当前版本 ("current version") followed by the versionName from the package
        // info.
        tvVersion.setText("当前版本" + versionName);
    }

    /**
     * The about, agreement, privacy and help rows differ only in the title and address passed to
     * EmptyWebView.
     */
    @OnClick(R.id.ll_about)
    public void openAbout() {
        Intent intent=new Intent(this,EmptyWebView.class);
        intent.putExtra("title","关于我们");
        intent.putExtra("url","https://jcp.company.example/static/pages/staff/about.html");
        startActivity(intent);
    }

    @OnClick(R.id.ll_protocol)
    public void openProtocol() {
        Intent intent=new Intent(this,EmptyWebView.class);
        intent.putExtra("title","软件使用协议");
        intent.putExtra("url","https://m.company.example/home/mix/staffpolicy.html");
        startActivity(intent);
    }

    @OnClick(R.id.ll_privacy)
    public void openPrivacy() {
        Intent intent=new Intent(this,EmptyWebView.class);
        intent.putExtra("title","隐私政策");
        intent.putExtra("url","https://m.company.example/home/mix/staffprotect.html");
        startActivity(intent);
    }

    @OnClick(R.id.ll_help)
    public void openHelp() {
        Intent intent=new Intent(this,EmptyWebView.class);
        intent.putExtra("title","帮助");
        intent.putExtra("url","https://jcp.company.example/static/pages/staff/help.html");
        startActivity(intent);
    }

    @OnClick(R.id.tv_exit)
    public void exitClick() {
        // Logging out is left entirely to whatever handles this event; this method itself only
        // posts it and closes the screen.
        LoginUtil.sendTokenExpiredEvent();
        finish();
    }


    @Override
    protected int getCurrentTitle() {
        return R.string.common_settings;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
