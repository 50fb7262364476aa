package com.dk.mp.apps.hi.slidingmenu.lib;

/**
 * 侧滑菜单类型。
 * Only named as a type by SlidingActivityBase; no member of it is used.
 */
public class SlidingMenu {
}
