/*
 * Holds the school list in a drawer-like fragment. On creation a worker thread fills filterList,
 * the full list, from the local database or, when the database is empty, from the server. It
 * mirrors filterList into menuList, the rows shown, and records the selected university in shared
 * preferences. The MENU_DATA message then binds the adapter on the main thread and reports the
 * selection to the host through MenuItemCheck. The search box narrows menuList by name. A tap
 * updates the stored selection, notifies the host, sends broadcasts and rebinds the full list
 * through selectHandler.
 */
package com.dk.mp.apps.hi.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.adapter.MenuListAdapter;
import com.dk.mp.apps.hi.activity.entity.MenuEntity;
import com.dk.mp.apps.hi.db.DBHelper;
import com.dk.mp.apps.hi.db.DBTable;
import com.dk.mp.apps.hi.http.HiHttpUtil;
import com.dk.mp.apps.hi.interfaces.MenuItemCheck;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校列表
 */
public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {
    private static final int MENU_DATA = 0x0;
    private static final int SELECT_MENU_DATA = 0x1;
    private MenuListAdapter menuAdapter = null;
    private ListView menuListView = null;
    private EditText searchSchool;
    /**
     * Rows currently shown, either all of filterList or only the entries matching the search
     * keyword.
     */
    private List<MenuEntity> menuList = new ArrayList<MenuEntity>();
    /**
     * Full school list. Its indices are the ones stored under select_university_index.
     */
    private List<MenuEntity> filterList = new ArrayList<MenuEntity>();
    /**
     * Set by updateList to the filterList index of the last keyword match.
     */
    private int olderIndex = 0;
    private SQLiteDatabase db;
    private ProgressDialog mProgressDialog;
    private MenuItemCheck menuItemCheck;
    String universId;
    CoreSharedPreferencesHelper shareHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hi_menu_fragment, null);
        db = DBHelper.getInstance(getActivity()).getWritableDatabase();
        shareHelper = new CoreSharedPreferencesHelper(getActivity());
        fillUi(view);
        getSchoolListsData();
        return view;
    }


    /**
     * 当Activity与Fragment建立关联的时候回调该方法
     */
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement MenuItemCheck, or this cast throws ClassCastException.
        menuItemCheck = (MenuItemCheck) activity;
        super.onAttach(activity);
    }

    /**
     * fillUi
     *
     * @param view
     */
    private void fillUi(View view) {
        menuListView = (ListView) view.findViewById(R.id.menu_listview);
        searchSchool = (EditText) view.findViewById(R.id.search_edit);
        // The worker thread fills the lists until MENU_DATA; the search stays off until then.
        searchSchool.setEnabled(false);
        menuListView.setOnItemClickListener(this);
        searchSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is trimmed and lower-cased to match updateList's lower-cased names.
                // For example, typing " Uni " filters on "uni". A new adapter is built on every
                // change.
                updateList(s.toString().trim().toLowerCase());
                menuAdapter = new MenuListAdapter(getActivity(), menuList);
                menuListView.setAdapter(menuAdapter);
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 异步获取学校或用户的数据
     */
    private void getSchoolListsData() {
        // Both branches start the same worker, so the list is loaded whether or not the network
        // check passes.
        if (DeviceUtil.checkNet(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMenuList();
                    // Sent after getMenuList returns even if it failed inside, so the list is
                    // bound and the search box is enabled regardless.
                    mHandler.sendEmptyMessage(MENU_DATA);
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMenuList();
                    mHandler.sendEmptyMessage(MENU_DATA);
                }
            }).start();
        }
    }

    /**
     * 获取菜单列表数据
     */
    private void getMenuList() {
        try {
            // Database path: the stored rows are loaded, first_open is set to "no", and the entry
            // at the saved index is marked selected with all others cleared. Its university id is
            // then saved.
            if (DBTable.getIntance(getActivity()).queryUniversity(db).size() >0) {   //数据库存在数据
                filterList.clear();
                filterList.addAll(DBTable.getIntance(getActivity()).queryUniversity(db));
                updateList("");
                shareHelper.setValue("first_open", "no");
                String selectIndex = shareHelper.getValue("select_university_index");
                menuList.get(Integer.parseInt(selectIndex)).setIsSelect("1");
                isSelect(Integer.parseInt(selectIndex));
                shareHelper.setValue("university_id", menuList.get(Integer.parseInt(selectIndex)).getUniversityId());
            } else {            //数据库无数据
                filterList.clear();
                filterList.addAll(HiHttpUtil.getIntence().getSchoolList(getActivity()));
                updateList("");
                if (menuList.size() > 0) {
                    menuList.get(0).setIsSelect("1");
                }
                DBTable.getIntance(getActivity()).insertUniversity(db, menuList);
                shareHelper.setValue("university_id", menuList.get(0).getUniversityId());
                shareHelper.setValue("select_university_index", "0");
                shareHelper.setValue("first_open", "yes");
                Intent intentUpdateHome = new Intent("update_home_ui");
                getActivity().sendBroadcast(intentUpdateHome);
            }
            universId = shareHelper.getValue("university_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the entry at selectIndex the only one flagged "1" in menuList. Every other entry is
     * set to "0".
     */
    private void isSelect(int selectIndex){
        for (int i = 0; i < menuList.size(); i++) {
            if (selectIndex == i) {
                menuList.get(i).setIsSelect("1");
            } else {
                menuList.get(i).setIsSelect("0");
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MENU_DATA:
                    // Runs on the main thread after the worker has finished. The host is told
                    // about the stored selection only when a listener is attached and the list is
                    // non-empty.
                    if (menuItemCheck!=null&&menuList.size()>0) {
                        String selectIndex = shareHelper.getValue("select_university_index");
                        menuItemCheck.CheckMenuItem(menuList.get(Integer.parseInt(selectIndex)));
                    }
                    menuAdapter = new MenuListAdapter(getActivity(), menuList);
                    menuListView.setAdapter(menuAdapter);
                    menuAdapter.notifyDataSetChanged();
                    searchSchool.setEnabled(true);
                    hideProgressDialog();
                    break;
            }
        }
    };
    private Handler selectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SELECT_MENU_DATA:
                    // After a selection the adapter shows the full filterList, because the search
                    // text has just been cleared.
                    menuAdapter = new MenuListAdapter(getActivity(), filterList);
                    menuListView.setAdapter(menuAdapter);
                    menuAdapter.notifyDataSetChanged();
                    hideProgressDialog();
                    break;
            }
        }
    };


    /**
     * 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // During a search, position counts rows in menuList, so the tapped entry is looked up in
        // filterList, whose index space select_university_index uses.
        if (searchSchool.getText().toString().length() > 0) {
            setSelectItem(filterList.indexOf(menuList.get(position)));
        } else {
            setSelectItem(position);
        }
        // Clearing the text fires onTextChanged, which restores the full menuList before
        // selectHandler rebinds the list.
        searchSchool.setText("");
        hideInputMethod();
    }

    /**
     * updateList
     *
     * @param keyword
     */
    public void updateList(String keyword) {
        if ("".equals(keyword)) {
            menuList.clear();
            for (MenuEntity entity : filterList) {
                menuList.add(entity);
            }
        } else {
            menuList.clear();
            for (int i = 0; i < filterList.size(); i++) {
                // Matching is a case-insensitive substring test on the university name. Only the
                // keyword is expected lower-cased by the caller.
                if (filterList.get(i).getUniversityName().toLowerCase().contains(keyword)) {
                    menuList.add(filterList.get(i));
                    olderIndex = i;
                }
            }
        }
    }

    /**
     * 设置选中的Item
     */
    private void setSelectItem(int position) {
        try {
            showProgressDialog(getActivity());
            String selectIndex = shareHelper.getValue("select_university_index");
            // position indexes filterList. For example, with a saved index of "2" and a tap at 5,
            // entry 2 is flagged "0", entry 5 is flagged "1", and "5" is stored.
            MenuEntity menuInfos = filterList.get(position);
            filterList.get(Integer.parseInt(selectIndex)).setIsSelect("0");
            filterList.get(position).setIsSelect("1");
            shareHelper.setValue("university_id", filterList.get(position).getUniversityId());
            shareHelper.setValue("select_university_index", String.valueOf(position));
            // The host callback and the update_home_ui and shut_menu broadcasts happen only when a
            // MenuItemCheck is attached. The list rebind below happens either way.
            if (menuItemCheck != null) {
                menuItemCheck.CheckMenuItem(menuInfos);
                Intent intentUpdateHome = new Intent("update_home_ui");
                getActivity().sendBroadcast(intentUpdateHome);
                Intent intentShutMenu = new Intent("shut_menu");
                getActivity().sendBroadcast(intentShutMenu);
            }
            selectHandler.sendEmptyMessage(SELECT_MENU_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(Context mContext) {
        // One dialog is created lazily and reused on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
        }
        try {
            mProgressDialog.show();
            // The content view is replaced after show(). Any exception from showing is swallowed,
            // so the call never fails.
            mProgressDialog.setContentView(R.layout.core_loading);
        } catch (Exception e) {
        }
    }


    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the search box's window token.
        imm.hideSoftInputFromWindow(searchSchool.getWindowToken(), 0);
        System.out.println(imm.isActive());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideInputMethod();
        // Returning false lets the touch continue to other handlers after the keyboard is hidden.
        return false;
    }
}
