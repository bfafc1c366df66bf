/*
 * Main screen holding two fragments in one container. Both are added once in onCreate, and tab
 * clicks only hide one and show the other, so neither is destroyed or rebuilt on a switch.
 * currentFragment records which one is visible, so the next switch knows what to hide.
 */
package com.minonix.iportal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.minonix.iportal.mine.MineFragment;
import com.minonix.iportal.my.OwnerFragment;

/** The launcher: the two tabs share one container and are switched with hide/show. */
public class MainActivity extends SudyActivity {
    private Fragment mineFragment;
    private Fragment ownerFragment;
    private Fragment currentFragment;

    @Override
    protected void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mineFragment = MineFragment.newInstance();
        ownerFragment = OwnerFragment.newInstance();
        // The owner tab is added already hidden and the mine tab is added last and left visible,
        // so mine is the tab shown at start; this matches currentFragment below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, ownerFragment).hide(ownerFragment)
                .add(R.id.main_container, mineFragment).commit();
        currentFragment = mineFragment;
        findViewById(R.id.tab_mine).setOnClickListener(this);
        findViewById(R.id.tab_owner).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view that is not tab_owner selects the mine tab.
        Fragment target = v.getId() == R.id.tab_owner ? ownerFragment : mineFragment;
        // A click on the tab already shown does nothing, which avoids an empty transaction.
        if (target != currentFragment) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(target).commit();
            currentFragment = target;
        }
    }
}
