/*
 * Holds one app's icon, label, package and class name, install date, hidden and locked flags and
 * user; loaded is static, so one flag serves every instance.
 */
package app.ui.listeners;

import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.Date;

    public final class AppInfo {
        public Drawable icon;
        public String label="";
        public String packageName="";
        public String className="";
        public Date installDate;
        public boolean hidden = false;
        public boolean locked = false;
        public UserHandle user;
        public static boolean loaded=false;
    }
