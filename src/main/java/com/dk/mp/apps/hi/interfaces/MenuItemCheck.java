package com.dk.mp.apps.hi.interfaces;

import com.dk.mp.apps.hi.activity.entity.MenuEntity;

/**
 * 学校菜单选中回调, MenuFragment 的宿主 Activity 实现
 */
public interface MenuItemCheck {

	void CheckMenuItem(MenuEntity menuEntity);
}
