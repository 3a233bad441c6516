/*
 * Lists the drawables of an icon pack, named by the "pack" extra, in a five-column grid. onCreate
 * creates an empty iconsList shared with the adapter, hides the grid and title behind a progress
 * bar, and starts a BackgroundTask. loadAppFilterIcons fills that same list from the pack's
 * appfilter XML resource. The package name is held in a static field, so every instance shares it
 * and it stays set after the activity is gone.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.listeners.AppUtils;

import app.orbit.ui.MultiTypeAdapter2;

import app.background.BackgroundTask;

import app.icons.IconEntry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShowAllIcons extends Activity
{
    /**
     * Lowercased and trimmed in onCreate before it is passed to getResourcesForApplication and
     * getIdentifier.
     */
    public static String targetPackage;
    public int screenWidth;
    public ProgressBar loadingBar;
    public TextView titleText;
    public boolean firstRun = true;
    /**
     * The adapter is given this same list object, so entries added later reach it without building
     * a new adapter.
     */
    public ArrayList iconsList;
    public MultiTypeAdapter2 iconAdapter;
    public RecyclerView iconRecycler;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wp_picker_dialog);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        iconRecycler = findViewById(R.id.icon_pack_recycler);
        iconRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        Bundle extras = getIntent().getExtras();
        targetPackage = extras.getString("pack").toLowerCase().trim();

        iconsList = new ArrayList();
        iconAdapter = new MultiTypeAdapter2(this, this, iconsList, 5);

        iconRecycler.setAdapter(iconAdapter);
        // Starts hidden, with the progress bar shown in its place.
        iconRecycler.setVisibility(View.GONE);

        loadingBar = findViewById(R.id.progress_bar);
        loadingBar.setVisibility(View.VISIBLE);

        titleText = findViewById(R.id.title);
        titleText.setShadowLayer(1, 1, 1, 0xff000000);
        titleText.setTypeface(AppUtils.getSelectedTypeface(this));
        int padding = screenWidth * 5 / 100;
        // 5% of the width on each side, which is 54 px at 1080.
        titleText.setPadding(padding, padding, padding, padding);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleText.setVisibility(View.GONE);

        RelativeLayout mainContainer = findViewById(R.id.dashboard_container);
        mainContainer.setBackground(AppUtils.createRoundedBackground(ShowAllIcons.this, 0, false));

        // Started last, after every field above has been set.
        new BackgroundTask(ShowAllIcons.this, 2).execute();
    }

    /**
     * Adds entries to iconsList only; the adapter is not notified here. A missing pack or missing
     * appfilter leaves the list unchanged.
     */
    public final void loadAppFilterIcons()
    {
        Resources iconPackRes = null;

        try { iconPackRes = getPackageManager().getResourcesForApplication(targetPackage); }
        catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

        if (iconPackRes != null)
        {
            // getIdentifier returns 0 when the pack has no xml resource named appfilter, which
            // ends the load with nothing added.
            int appFilterId = iconPackRes.getIdentifier("appfilter", "xml", targetPackage);
            if (appFilterId == 0) return;
            XmlPullParser appFilter = iconPackRes.getXml(appFilterId);

            try
            {
                // The parser is walked event by event up to the end of the document, and only
                // start tags named item are read.
                while (appFilter.getEventType() != XmlPullParser.END_DOCUMENT)
                {
                    if (appFilter.getEventType() == XmlPullParser.START_TAG)
                    {
                        if (appFilter.getName().equals("item"))
                        {
                            if (appFilter.getAttributeCount() > 0)
                            {
                                // Attributes are read by position, not by name: the first is taken
                                // as the component and the second as the drawable name to look up
                                // in the pack.
                                int drawableId = iconPackRes.getIdentifier(appFilter.getAttributeValue(1), "drawable", targetPackage);
                                String componentName = appFilter.getAttributeValue(0);
                                IconEntry iconEntry = new IconEntry();
                                iconEntry.packageName = componentName;
                                iconEntry.id = drawableId;
                                // Items whose drawable name doesn't resolve get id 0 and are
                                // dropped.
                                if (drawableId != 0) iconsList.add(iconEntry);
                            }
                        }
                    }

                    // An IO failure on a step is logged and the loop continues; a parse error ends
                    // the whole walk through the outer catch.
                    try { appFilter.next(); }
                    catch (IOException e) { e.printStackTrace(); }
                }
            }
            catch (XmlPullParserException e1) { e1.printStackTrace(); }
        }
    }
}
