/*
 * Swaps the base context stored in the Application's private mBase field by reflection.
 * replaceBaseContext saves the original base in a static field and installs a PluginBaseContext
 * built from that base and the plugin context. restoreBaseContext writes the saved base back and
 * clears the field. Both methods do nothing in the plugin process. The static field tells whether
 * a swap is in place, so calls are expected to alternate: replace, then restore.
 */
package com.cyledor.cocosplay.host;

import android.app.Application;
import android.content.Context;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;

public final class BaseContextSwapper {
    /**
     * Original Application base saved by replaceBaseContext. While it is non-null, a swap is
     * active and restoreBaseContext has something to put back.
     */
    private static Context baseContext;

    public static void restoreBaseContext(Context ctx) {
        if (baseContext != null && !CocosPlayHostUtils.isPluginProcess(ctx)) {
            // ctx may be any context. A context that is not an Application is replaced by its
            // application context, which is then cast to Application.
            Application app =
                    (ctx instanceof Application) ? ((Application) ctx) : (Application) ((ctx
                            .getApplicationContext()));
            try {
                Field baseField = CocosPlayHostUtils.findField(Application.class, "mBase");
                if (baseField != null) {
                    baseField.setAccessible(true);
                    baseField.set(app, baseContext);
                    // The saved base is cleared only after a successful write. If the field is
                    // missing or the write throws, the saved base is kept and a later restore can
                    // try again.
                    baseContext = null;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void replaceBaseContext(CocosPlayPluginContext context) {
        if (CocosPlayHostUtils.isPluginProcess(context.getBaseContext())) {
            return;
        }
        // Only a call with no swap in place swaps; later calls keep the current plugin context.
        if (baseContext == null) {
            Field baseField = CocosPlayHostUtils.findField(Application.class, "mBase");
            if (baseField != null) {
                Application app = (Application) context.getBaseContext().getApplicationContext();
                try {
                    baseField.setAccessible(true);
                    // The current base is read before it is overwritten below, so that restore can
                    // later put it back.
                    baseContext = (Context) baseField.get(app);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            Context pluginCtx = new PluginBaseContext(baseContext, context);
            baseField = CocosPlayHostUtils.findField(Application.class, "mBase");
            if (baseField != null) {
                Application app = (Application) context.getBaseContext().getApplicationContext();
                try {
                    baseField.setAccessible(true);
                    baseField.set(app, pluginCtx);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
