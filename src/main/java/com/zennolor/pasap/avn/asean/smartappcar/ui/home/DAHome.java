/*
 * Shows the home screen: a grid of tiles built by HomeItemsBuilder, a logout button, a volume seek
 * bar and music status text. onCreate builds the item list first, then initControls wires the
 * logout button and creates the grid adapter over that list. The shared items field is also read
 * by HomeItemClickListener to map a tapped position to its tile. refreshItems replaces it on every
 * resume and on message 100, so the adapter and the listener see the same list.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.widget.GridView;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;

import java.util.List;

@SuppressLint("ParserError")
public class DAHome extends BaseActivity {
    private GridView gridView;
    /**
     * Package-visible so HomeItemClickListener can find the tapped tile. refreshItems reassigns
     * it, so a reference kept elsewhere goes stale after a refresh.
     */
    List items;

    private void refreshItems() {
        items = HomeItemsBuilder.buildItems(this);
        // Assumes initGrid has already run; before that gridView is null.
        HomeGridAdapter homeGridAdapter = (HomeGridAdapter) gridView.getAdapter();
        homeGridAdapter.setItems(items);
        homeGridAdapter.notifyDataSetChanged();
    }

    private void initControls() {
        new ImageButtonController(findViewById(R.id.logoutbutton),
                this,
                1,
                1,
                R.drawable.ic_action_logout,
                R.drawable.ic_action_logout,
                R.drawable.ic_action_logout,
                R.drawable.ic_action_logout,
                new HomeLogoutClickListener(this));
        initGrid();
        bindSeekBar(R.id.volSeekBar);
    }

    private void initGrid() {
        // Creates the grid's adapter and click listener; refreshItems depends on this having run
        // first.
        gridView = findViewById(R.id.gridCar);
        gridView.setAdapter(new HomeGridAdapter(this,items));
        gridView.setOnItemClickListener(new HomeItemClickListener(this));
    }

    @Override
    protected final void handleMessage(Message message) {
        switch (message.what) {
            default:break;
            // A message whose what is 100 rebuilds the tiles; every other code falls through to
            // the default and is ignored.
            case 100:
                refreshItems();
                break;
        }
    }

    /**
     * Left empty; this activity sets up its views in onCreate.
     */
    @Override
    protected void initViews() {}

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dahome);
        // Items must exist before initControls, which creates the adapter from them.
        items = HomeItemsBuilder.buildItems(this);
        initControls();
        bindTextViews(
                R.id.hmeMusExtn,
                R.id.txtMusicStatus,
                R.id.musicfileClock,
                R.id.artistName);
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshItems();
    }
}
