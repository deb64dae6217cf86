package com.vallevel.oa.mvp.ui.activity;

public class HouseDetailActivity extends android.app.Activity {}
