/*
 * Holds one home tile and never changes it. A built-in screen has icon and title resource ids, an
 * activity class and a null package name. The builder creates installed-app tiles with only a
 * package name, zero resources and no activity.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.home;

public class HomeItem {
    private int iconRes;
    private int titleRes;
    private Class targetActivity;
    private String packageName;
   
    public HomeItem(int icon, int title, Class target, String packagename)
    {
        iconRes = icon;
        titleRes = title;
        targetActivity = target;
        packageName = packagename;
    }
    
    public final int getIconRes()
    {
        return iconRes;
    }
    
    public final int getTitleRes()
    {
        return titleRes;
    }

    public final Class getTargetActivity()
    {
        return targetActivity;
    }

    public final String getPackageName() { return packageName; }
}
