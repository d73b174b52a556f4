/*
 * Base for the screens stacked in MainActivity's R.id.container. start adds a fragment above the
 * current one and records it on the back stack, pop undoes the last add, and startWithPop swaps
 * the top screen. Screens are added rather than replaced, so lower screens stay alive and
 * getPreFragment can find the one below. initToolbar wires the toolbar icon to either pop or the
 * MainActivity drawer, so these fragments must live in MainActivity, which getMainActivity casts
 * to.
 */
package com.jalvovia.metromandj.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.jalvovia.metromandj.MainActivity;
import com.jalvovia.metromandj.R;

public class BaseFragment extends Fragment {
    /**
     * Set by initToolbar and null until it runs.
     */
    protected Toolbar mToolbar;

    // A screen is added over the one below it, so it hides it and takes its touches
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);
    }

    protected void initToolbar(View view, boolean back, String title) {
        initToolbar(view, back, title, null, null);
    }

    // back: the icon is an arrow that goes back, otherwise it opens the drawer
    protected void initToolbar(View view, final boolean back, String title, String buttonText, View.OnClickListener listener) {
        mToolbar = (Toolbar)view.findViewById(R.id.toolbar);
        mToolbar.setTitle(title);
        DrawerArrowDrawable icon = new DrawerArrowDrawable(mToolbar.getContext());
        // Progress 1 draws the back arrow, 0 the three-line drawer icon.
        icon.setProgress(back ? 1 : 0);
        mToolbar.setNavigationIcon(icon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (back) {
                    pop();
                } else {
                    getMainActivity().navFragment.openDrawer();
                }
            }
        });
        Button button = (Button)view.findViewById(R.id.toolbar_button);
        // A null buttonText hides the button; the text and listener are still set, and a null
        // listener leaves it without a click action.
        button.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
        button.setText(buttonText);
        button.setOnClickListener(listener);
    }

    public MainActivity getMainActivity() {
        return (MainActivity)getActivity();
    }

    public void start(Fragment fragment) {
        // The back stack entry lets pop or the back key remove this screen again; committing with
        // state loss allowed avoids an exception after the state is saved, at the cost of the add
        // being lost on a restore.
        getFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public void startWithPop(Fragment fragment) {
        // popBackStack is queued, and the add in start is queued after it, so the old top is
        // removed before the new screen goes on.
        pop();
        start(fragment);
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    // The screen below this one in the container
    public Fragment getPreFragment() {
        Fragment result = null;
        // Relies on getFragments listing fragments in the order they were added; fragments outside
        // the container, such as the drawer, are skipped by the id check, and null comes back when
        // no container screen comes before this one.
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment == this) {
                break;
            }
            if (fragment.getId() == R.id.container) {
                result = fragment;
            }
        }
        return result;
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView must be non-null here, so this is only usable while the fragment's view exists.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
