/*
 * Fragment that only inflates hi_setting_fragment_view into its container without attaching it,
 * leaving attachment to the fragment manager, and adds no behaviour of its own.
 */
package com.dk.mp.apps.hi.activity.setting.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dk.mp.apps.hi.R;

/**
 * 设置 (第四个标签页), 只显示设置页面
 */
public class SettingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hi_setting_fragment_view, container, false);
	}
}
