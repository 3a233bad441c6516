/*
 * Maps app components to drawables from an installed icon pack and resolves icons through that
 * mapping. `loadIconPack` fills a shared static map from the pack's `appfilter` resource, or from
 * its assets when the resource is missing, and keeps the pack's `Resources`. `getIconFor` loads
 * lazily on first use, then looks up the component key. All state is static and shared across
 * callers. Callers switching packs reset `loaded` and clear `componentDrawables` before reloading,
 * because loading never removes existing entries.
 */
package app.icons;

import app.util.TagBuilder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class IconPackManager {
    /**
     * Keys use the form `ComponentInfo{package/class}`; each value is the drawable resource name
     * inside the icon pack.
     */
    public static final HashMap<String, String> componentDrawables = new HashMap<>();
    public static Resources iconPackResources = null;

    public static boolean loaded = false;

    public static Drawable getIconFor(Context context, String iconPackPackage,
                                      String componentPackage, String componentClass,
                                      Drawable defaultIcon) {
        // Lazy load happens only while `loaded` is `false`; a failed load leaves it `false`, so
        // the next call retries.
        if (!loaded)
            loadIconPack(context, iconPackPackage);

        String key = TagBuilder.concat("ComponentInfo{", componentPackage, "/", componentClass, "}");
        String drawableName = componentDrawables.get(key);
        // An unmapped component returns the caller's default. A mapped one returns the pack
        // drawable, or `null` if the name does not resolve (an id of 0 means not found).
        if (drawableName != null) {
            // A mapped component without a usable drawable yields null
            Drawable drawable = null;
            if (iconPackResources != null) {
                int resourceId = iconPackResources.getIdentifier(drawableName, "drawable", iconPackPackage);
                if (resourceId > 0) {
                    try {
                        drawable = iconPackResources.getDrawable(resourceId);
                    } catch (Resources.NotFoundException e) {
                    }
                }
            }
            return drawable;
        }

        return defaultIcon;
    }

    public static void loadIconPack(Context context, String iconPackPackage) {
        if (context == null)
            return;

        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser xpp = parserFactory.newPullParser();

            // Throws `NameNotFoundException` if the pack is not installed; that is caught below,
            // and `loaded` stays `false`.
            iconPackResources = context.getPackageManager().getResourcesForApplication(iconPackPackage);

            int appfilterId = iconPackResources.getIdentifier("appfilter", "xml", iconPackPackage);

            if (appfilterId > 0) {
                // load appfilter.xml from xml file
                xpp = iconPackResources.getXml(appfilterId);
            } else {
                // fallback - load appfilter.xml from assets
                try {
                    // The fallback path re-fetches the pack's resources and reads `appfilter.xml`
                    // from its assets as UTF-8.
                    InputStream appfilterIs = (iconPackResources = context.getPackageManager()
                            .getResourcesForApplication(iconPackPackage)).getAssets().open("appfilter.xml");

                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    xpp = factory.newPullParser();
                    xpp.setInput(appfilterIs, "utf-8");
                } catch (IOException e) {
                    // If the asset is missing, `xpp` is still the fresh parser created above,
                    // which has no input, and parsing it throws an `XmlPullParserException` that
                    // the outer catch logs.
                    Log.d("IconPackManager", "No appfilter.xml file");
                }
            }

            if (xpp != null) {
                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equals("item")) {
                            String currentComponent = null;
                            String currentDrawable = null;
                            // An `item` tag may carry its attributes in any order; a missing
                            // `component` or `drawable` attribute leaves that value `null`.
                            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                if (xpp.getAttributeName(i).equals("component")) {
                                    currentComponent = xpp.getAttributeValue(i);
                                } else if (xpp.getAttributeName(i).equals("drawable")) {
                                    currentDrawable = xpp.getAttributeValue(i);
                                }
                            }
                            // Store the component mapping
                            if (!componentDrawables.containsKey(currentComponent)) {
                                // The first mapping for a component wins; later duplicates in the
                                // file, or entries left over from an earlier load, are kept.
                                componentDrawables.put(currentComponent, currentDrawable);
                            }
                        }
                    }
                    eventType = xpp.next();
                }
            }
            // Reached only when parsing finishes without an exception.
            loaded = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("IconPackManager", "Cannot load icon pack");
        } catch (XmlPullParserException e) {
            Log.d("IconPackManager", "Cannot parse icon pack appfilter.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
