/*
 * Runs one of two steps for a CategoryFragment, picked by kind. Kind 0 reads a comma-separated
 * asset named after the category and posts an AppScanTask carrying those entries to the shared
 * main handler. If the asset cannot be read or is empty, it posts a kind-1 task instead. Kind 1
 * shows the category's empty view and a short "unable to load" toast.
 */
package app.home;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import zennotec.launcher.orbitui.R;
import app.tasks2.AppScanTask;

public final class AssetLoaderTask implements Runnable {

    public final int kind;

    public final CategoryFragment host;

    public AssetLoaderTask(CategoryFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                CategoryFragment category = host;
                Handler handler = CategoryFragment.mainHandler;

                ArrayList<String> list = new ArrayList<>();

                list
                        .clear();

                // The asset name is the lowercased category key plus ".txt", so a key of "Games"
                // reads "games.txt".
                String fileName = category.categoryKey
                        .toLowerCase() + ".txt";

                // Comma-separated entries bundled as an asset per category
                String data;
                try {
                    InputStream stream = category.host
                            .getAssets()
                            .open(fileName);
                    byte[] buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                    data = new String(buffer);
                } catch (IOException e) {
                    // A failed read is logged and then treated like an empty file, which leads to
                    // the kind-1 path below.
                    Log.e("LoadData", "Error loading asset: " + fileName, e);
                    data = "";
                }

                if (data
                        .isEmpty()) {

                    handler
                            .post(
                                    new AssetLoaderTask(category,
                                            1));

                } else {

                    // Entries are kept exactly as written, without trimming; String.split drops
                    // trailing empty strings, so "a,b," yields two entries while "a,,b" yields
                    // three with an empty middle one.
                    String[] rawItems = data
                            .split(",");

                    Collections
                            .addAll(
                                    list,
                                    rawItems);

                    // Only the non-empty case reaches the scan task, which receives the whole
                    // entry list built above.
                    handler
                            .post(
                                    new AppScanTask(category,
                                            16, list));
                }
                break;
            default:
                // Reached when the task was created with any kind other than 0, which in this
                // class happens when the asset gave no data.
                CategoryFragment cat = host;
                cat.emptyView
                        .setVisibility(View.VISIBLE);
                Toast
                        .makeText(
                                cat.host,
                                cat.host
                                        .getString(
                                                R.string.unable_to_load_apps),
                                Toast.LENGTH_SHORT)
                        .show();
                return;
        }
    }
}
