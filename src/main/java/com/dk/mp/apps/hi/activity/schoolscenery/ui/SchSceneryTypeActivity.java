/*
 * Lists scenery types and opens SchSceneryActivity for the chosen one. init shows a progress
 * dialog and loads the types on a worker thread through SchSceneryManager.getTypeList, which
 * refreshes the cache when online; the Handler then builds the adapter on the main thread and
 * hides the dialog. A tap passes the type's id and name as the idType and nameType extras.
 */
package com.dk.mp.apps.hi.activity.schoolscenery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.schoolscenery.entity.Type;
import com.dk.mp.apps.hi.activity.schoolscenery.manager.SchSceneryManager;
import com.dk.mp.core.activity.MyActivity;

import java.util.List;

/**
 * 校园风景
 *
 */
public class SchSceneryTypeActivity extends MyActivity {

    private ListView mListView;
    private SchSceneryAdapter mTypeListAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_schscenery_type);
        setTitle("校园风光");
        findView();
        init();

    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.themelist);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Rows exist only after the Handler sets the adapter, by which time typeList has
                // been filled.
                intent.putExtra("idType",typeList.get(position).getId());
                intent.putExtra("nameType",typeList.get(position).getName());
                intent.setClass(SchSceneryTypeActivity.this, SchSceneryActivity.class);
                startActivity(intent);

            }
        });
    }
    private List<Type> typeList;
    private void init() {
        showProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
        // Runs off the main thread because getTypeList may make a network call and always reads
        // the database.
        typeList = SchSceneryManager.getTypeList(SchSceneryTypeActivity.this);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mTypeListAdapter = new SchSceneryAdapter(SchSceneryTypeActivity.this, typeList);
                    mListView.setAdapter(mTypeListAdapter);
                    break;
            }
            // The dialog is hidden after any message, not only message 1.
            hideProgressDialog();
        }
    };


}
