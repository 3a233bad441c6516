/*
 * Handles taps for three kinds of entry, chosen by kind: a news filter preset, an icon pack entry,
 * or a package to add as a category. The constructors store an activity, a payload and an index,
 * and onClick casts them back according to kind. Kind 0 rewrites the NewsActivity's country,
 * category and language fields, saves them to preferences and reloads the feed. Kind 1 opens the
 * icon list for a pack, and any other kind adds the package found at the index of
 * PopupHelper.pendingList.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.icons.PopupHelper;
import zennotec.launcher.orbitui.ui.NewsActivity;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;
import base.BaseActivity;

import java.util.ArrayList;
import app.util.RefreshBroadcasts;

    public final class ActionClickListener implements View.OnClickListener {
        public final Activity owner;
        public final Object payload;
        public final int index;
        public final int kind;

        /**
         * Always produces kind 1; the list element at i must be a String pack name.
         */
        public ActionClickListener(EditIconActivity activity, ArrayList list, int i) {
            kind = 1;
            owner = activity;
            payload = list;
            index = i;
        }

        /**
         * The caller picks kind; with 0 the activity must be a NewsActivity, because onClick casts
         * owner to it.
         */
        public ActionClickListener(BaseActivity activity, int i, Dialog dialog, int kind) {
            this.kind = kind;
            owner = activity;
            index = i;
            payload = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (kind) {
                case 0:
                    NewsActivity activity = (NewsActivity) owner;
                    Dialog dialog = (Dialog) payload;
                    // All three filters are cleared first so a value from an earlier preset does
                    // not linger; for example, choosing 2 after 6 drops the technology category.
                    activity.country=null;
                    activity.category=null;
                    activity.language=null;

                    // Index 1 to 8 picks a preset, and any other index leaves all three null,
                    // which are saved below as empty strings. Index 4, for example, stores country
                    // "", category "" and language "spanish".
                    switch (index) {
                        case 1: activity.country="united states";activity.language="english";break;
                        case 2: activity.country="india";activity.language="english";break;
                        case 3: activity.country="united kingdom";activity.language="english";break;
                        case 4: activity.language="spanish";break;
                        case 5: activity.country="spain";activity.language="spanish";break;
                        case 6: activity.category="technology";activity.language="english";break;
                        case 7: activity.category="sports";activity.language="english";break;
                        case 8: activity.category="entertainment";activity.language="english";break;
                    }

                    activity.getSharedPreferences("app_prefs",Context.MODE_PRIVATE)
                            .edit()
                            .putString("news_country",activity.country!=null?activity.country:"")
                            .putString("news_category",activity.category!=null?activity.category:"")
                            .putString("news_language",activity.language!=null?activity.language:"")
                            .apply();

                    activity.updateHeaderText();
                    // The old list is replaced with an empty one and the view refreshed before
                    // loadNews, so articles from the previous filter are gone before loading
                    // starts.
                    activity.newsAdapter.host = new ArrayList<>();
                    activity.newsAdapter.notifyDataSetChanged();
                    activity.loadNews();

                    dialog.dismiss();
                    break;


                case 1:
                    ArrayList list1= ((ArrayList) payload);
                    EditIconActivity activity1 = (EditIconActivity) owner;
                    Intent i = new Intent(activity1, ShowAllIcons.class);
                    i.putExtra("pack", (String) list1.get(index));
                    activity1.startActivity(i);
                    break;
                default:
                    // pendingList is a static list owned by PopupHelper, and index must fall
                    // within it.
                    String packageName= (String) PopupHelper.pendingList.get(index);
                    BaseActivity activity2 = (BaseActivity) owner;
                    AppUtils.addCategory(activity2, packageName);
                    RefreshBroadcasts.reloadCategories(activity2);
                    ((Dialog) payload).dismiss();
            }
        }
    }
