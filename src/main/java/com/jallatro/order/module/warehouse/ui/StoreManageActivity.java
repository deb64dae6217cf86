package com.jallatro.order.module.warehouse.ui;

import com.jallatro.base.module.home.ui.GridModuleActivity;

/**
 * 名称：网点管理<br>
 * 描述：网点管理<br>
 */
public class StoreManageActivity extends GridModuleActivity {
}
