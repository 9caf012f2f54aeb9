/*
 * Gives subclasses the host context and activity as fields that are set in onAttach; both stay
 * null until that call runs.
 */
package com.zenbefen.android.main;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类：attach 时保存宿主的 Context 与 Activity
 */
public class BaseSimpleFragment extends Fragment {

    protected Context mContext;

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }
}
