/*
 * Shows a layout that, in portrait orientation only, holds one view inflated from
 * R.layout.native_ad for the "ALARM" key. The fragment's create, resume, pause and destroy events
 * are each forwarded to a call on b. In landscape, when b.d("ALARM") is false or when b.a returns
 * null, the container stays empty.
 */
package com.im.alarm.clock;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.b;
import com.appsfun.alarm.clock.R;

public class LcdAdFragment extends Fragment {
    /**
     * Creates a new instance of this fragment with empty arguments.
     *
     * @return A new instance of fragment LcdAdFragment.
     */
    public static LcdAdFragment newInstance() {
        LcdAdFragment fragment = new LcdAdFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    private String mParam1;
    private String mParam2;

    public LcdAdFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance puts no "param1" or "param2" into the arguments, so both fields stay null
        // unless a caller adds these keys.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        b.a(getActivity(), new b.a());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lcd2, container, false);

        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            FrameLayout adContainerView = view.findViewById(R.id.lcd2_ad_container);
            if (b.d("ALARM")) {
                View layout = b.a("ALARM", R.layout.native_ad, new com.android.client.c.a() {
                });
                if (layout != null) {
                    adContainerView.addView(layout);
                }
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment lifecycle pairs each resume with a later pause, so calls to b.b and b.c
        // alternate.
        b.b(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        b.c();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        b.d();
    }

}
