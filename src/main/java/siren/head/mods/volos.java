/*
 * Main screen: a ViewPager with two pages, the full list and the favorites list, plus a TabLayout
 * linked to it. changeColorStatusBar is also called by the detail screen and gives the status bar
 * a white background.
 */
package siren.head.mods;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import siren.head.mods.ui.home.FavoritesFragment;
import siren.head.mods.ui.home.HomeFragment;

public class volos extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPager();
    }

    public void setUpPager() {
        setContentView(R.layout.activity_main);
        changeColorStatusBar(this);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        ViewPager pager = findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        TabLayout tabDots = findViewById(R.id.tabDots);
        // Passing true makes the tabs rebuild whenever the adapter's data changes.
        tabDots.setupWithViewPager(pager, true);
    }

    public static void changeColorStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the
        // flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#FFFFFF"));
    }


    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
     * page yet. An existing page fragment is reused rather than rebuilt.
     */
    public static class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new FavoritesFragment();
                // getCount returns 2, so the pager only asks for positions 0 and 1.
                default:
                    return new HomeFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
