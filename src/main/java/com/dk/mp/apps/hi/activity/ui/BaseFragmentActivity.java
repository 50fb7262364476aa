/*
 * Base class for fragment-based screens: it records the screen size in pixels on creation, then
 * has the subclass build its layout through setMyContentView. After a back press and on
 * destruction it asks the runtime for garbage collection and finalization.
 */
package com.dk.mp.apps.hi.activity.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

public abstract class BaseFragmentActivity extends FragmentActivity {
    public int mDisplayWidth;                    //屏幕宽
    public int mDisplayHeight;                   //屏幕高

    public void onAttach(Activity activity) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        mDisplayHeight = dm.heightPixels;
        mDisplayWidth = dm.widthPixels;
        // The size is read before this call, so subclasses can already use mDisplayWidth and
        // mDisplayHeight while building their layout.
        setMyContentView();
    }

    public abstract void setMyContentView();


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.gc();
        System.runFinalization();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        System.runFinalization();
    }
}
