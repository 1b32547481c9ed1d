/*
 * Opens whatever a tapped home tile stands for. Tiles without a package name start an in-app
 * activity for result with request code 10. The first tile picks the music, photo or movie player
 * from the "media" preference, and the others use the tile's target activity. Tiles with a package
 * name launch that app instead. Any exception, including a position outside the list, is logged
 * under the activity's tag rather than crashing.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.zennolor.pasap.avn.asean.smartappcar.ui.movie.MoviePlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.music.MusicPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.photo.PhotoPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final DAHome activity;

    HomeItemClickListener(DAHome home) {
        activity = home;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
try{
	DAUtil.playClickSound();
    // The position indexes activity.items directly, so it must match the list the adapter is
    // showing.
    String packagename = ((HomeItem)activity.items.get(position)).getPackageName();
    Intent intent;
    if (packagename == null){
        if(position==0)
        {
            // The first tile opens the player chosen in the "media" preference.
            SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(activity);
            // A missing preference defaults to 1, the music player, and any value other than 0, 1
            // or 2 also falls back to music; for example, 2 opens MoviePlayer.
            int itemSelected = preferences.getInt("media",1);


            switch(itemSelected){

                case 1:
                    intent = new Intent(activity.getBaseContext(), MusicPlayer.class);
                    break;
                case 0:
                    intent = new Intent(activity.getBaseContext(),PhotoPlayer.class);
                    break;
                case 2:
                    intent = new Intent(activity.getBaseContext(),MoviePlayer.class);
                    break;
                default:
                    intent = new Intent(activity.getBaseContext(), MusicPlayer.class);
            }




        }
        else
        {
            intent = new Intent(activity.getBaseContext(), ((HomeItem)activity.items.get(position)).getTargetActivity());

        }

        // With SINGLE_TOP, a target already on top of the task is reused instead of a second copy
        // being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 10);
    }else{
        // getLaunchIntentForPackage returns null when the package has no launch activity; any
        // exception from starting it ends in the catch below.
        Intent launchIntent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(packagename);
        activity.startActivity(launchIntent);
    }

}catch (Exception e){
    DALog.logError(activity.getTag(), e.toString());
}
   }
}
