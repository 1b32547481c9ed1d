/*
 * Builds the list of tiles for the home grid. The three parallel arrays give, index by index, the
 * icon, title and activity of each built-in tile, so they must keep the same length and order. The
 * media tile stays first, which HomeItemClickListener relies on for position 0. When the HUD mode
 * is 3, each whitelisted package that is installed is appended as an app tile after the built-ins,
 * in whitelist order.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.service.monitor.WhitelistManager;
import com.zennolor.pasap.avn.asean.smartappcar.ui.appsetting.Applicationsetting;
import com.zennolor.pasap.avn.asean.smartappcar.ui.music.MusicPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import java.util.ArrayList;
import java.util.List;

public final class HomeItemsBuilder {
    public static final Integer  ICONS[] = new Integer[] {
            R.drawable.ic_media,
            R.drawable.ic_settings,
    };

    public static final Integer TITLES[] = new Integer[] {
            R.string.MediaButton,
            R.string.menu_settings
    };

    public static final Class ACTIVITIES[] = new Class [] {
            MusicPlayer.class,
            Applicationsetting.class
    };

    public static List buildItems(Context context) {
        List items = new ArrayList();
        int i = 0;
        // The loop count comes from ICONS.length, so a shorter TITLES or ACTIVITIES array would
        // throw ArrayIndexOutOfBoundsException.
        while (i < ICONS.length) {
            items.add(new HomeItem(ICONS[i].intValue(), TITLES[i].intValue(), ACTIVITIES[i], null));
            i++;
        }
        // Installed whitelisted apps are only added in mode 3.
        if (DAUtil.getHudState().getMode() == 3) {
            List<String> whitelist = WhitelistManager.getInstance().getPackages();
            for (String packagename:whitelist){
                Log.d("Android DA", "WhiteList name=" + packagename);
                if (isInstalled(packagename, context)) {
                    items.add(new HomeItem(0, 0, null, packagename));
                }
            }
            return items;
        }
        return items;
    }

    /**
     * Checks whether PackageManager knows the package; an unknown name throws
     * NameNotFoundException, which is printed and turned into false.
     */
    private static boolean isInstalled(String packagename, Context context)
    {
        PackageManager pm = context.getPackageManager();
        boolean isInstalled  = false;
        try
        {
            pm.getApplicationInfo(packagename,PackageManager.GET_META_DATA);
            isInstalled = true;
        }
        catch(PackageManager.NameNotFoundException ex)
        {
            ex.printStackTrace();
        }
        return(isInstalled);

    }
}
