package com.belretra.xiaofeiduan.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belretra.xiaofeiduan.R;

public abstract class BaseFragment extends Fragment {

    protected Dialog dialoge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialoge = new Dialog(getActivity(), R.style.progress_dialog);
        dialoge.setContentView(R.layout.dialog);
        dialoge.setCancelable(true);
        dialoge.setCanceledOnTouchOutside(false);
        dialoge.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract String getFragmentTitle();
}
