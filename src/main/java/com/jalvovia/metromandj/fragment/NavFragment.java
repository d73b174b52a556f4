/*
 * The drawer menu: a plain ListView of four localized titles. A tap, or a call from MainActivity,
 * runs selectItem, which builds the chosen home fragment, clears every screen stacked on the back
 * stack, puts the home in R.id.container and closes the drawer. The drawer is the activity's
 * R.id.drawer_layout, looked up on each call, so this fragment works only while attached to an
 * activity holding that view.
 */
package com.jalvovia.metromandj.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvovia.engine.DM;
import com.jalvovia.metromandj.R;

public class NavFragment extends Fragment implements AdapterView.OnItemClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        // The title order must match the positions in selectItem: 0 search, 1 route map, 2
        // stations, 3 map.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                new String[] {DM.getL("Search"), DM.getL("RouteMap"), DM.getL("Station"), DM.getL("Map")}));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    // Shows home screen 0 search, 1 route map, 2 stations or 3 map in place of every screen in the container
    public void selectItem(int position) {
        Fragment home;
        if (position == 0) {
            home = SearchHomeFragment.newInstance();
        } else if (position == 1) {
            home = MetroHomeFragment.newInstance();
        } else if (position == 2) {
            home = StationHomeFragment.newInstance(StationHomeFragment.FROM_STATION);
        } else {
            home = MapHomeFragment.newInstance();
        }
        FragmentManager fm = getFragmentManager();
        // A null name with the inclusive flag pops every back stack entry, removing the screens
        // that BaseFragment.start added; the replace then swaps out the previous home, so the new
        // home ends up alone in the container.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.container, home).commitAllowingStateLoss();
        // Also runs when MainActivity calls selectItem directly, such as at start-up.
        getDrawer().closeDrawer(GravityCompat.START);
    }

    public boolean isDrawerOpen() {
        return getDrawer().isDrawerOpen(GravityCompat.START);
    }

    public void openDrawer() {
        getDrawer().openDrawer(GravityCompat.START);
    }

    private DrawerLayout getDrawer() {
        return (DrawerLayout)getActivity().findViewById(R.id.drawer_layout);
    }
}
