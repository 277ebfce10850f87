/*
 * Handles taps on app-drawer grid cells. Outside edit mode it builds an Intent for the tapped cell
 * and starts it; in edit mode it hands the cell to MainActivity's item menu. It reads its context,
 * the app list and the PackageManager from MainActivity statics once, at construction, but reads
 * editState, appLaunchable and appsPerScreen on every tap. Cells on page 0 and page 100 are
 * resolved by their view tag, which maps named icons to installed packages, system actions or web
 * fallbacks; other pages treat the tag as a package name. Any exception while building or starting
 * the intent falls back to the MobileCore offer wall.
 */
package com.eltero.advanced.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ironsource.mobilcore.MobileCore;

/**
 * Opens an app when it is clicked
 */
public class DrawerClickListener implements AdapterView.OnItemClickListener {

    Context mContext;
    int position, page;
    Pac[] pacsForAdapter;
    PackageManager pmForListener;

    /**
     * Takes MainActivity's statics at construction time, so ctx, pacs and pm must be set before
     * any listener is created. If MainActivity later assigns a new pacs array, this listener keeps
     * the old one.
     */
    public DrawerClickListener(int page) {
        this.mContext = MainActivity.ctx;
        this.pacsForAdapter = MainActivity.pacs;
        this.pmForListener = MainActivity.pm;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the grid-relative position to an index across all pages; for example, with 20
        // apps per screen, item 3 on page 2 gives 43. Only the field keeps this value; the
        // branches below use the raw position.
        int absPosition = (MainActivity.appsPerScreen * page) + position;
        this.position = absPosition;

        if (!MainActivity.editState) {
            if (MainActivity.appLaunchable) {

                // Cases that show the offer wall return at once. Cases that match no tag leave this
                // empty Intent in place, and it is still passed to startActivity below.
                Intent launchIntent = new Intent();
                try {
                    // On page 100, positions above 15 index pacsForAdapter by the grid-relative
                    // position and launch that package. Positions 0 to 15 on page 100 go through
                    // the tag switch, as page 0 does.
                    if (page == 100 && position > 15) {
                        launchIntent = pmForListener
                                .getLaunchIntentForPackage(pacsForAdapter[position].packageName);

                    } else if (page == 0 || page == 100) {

                        // A null tag makes this switch throw, and the catch below turns that into
                        // the offer wall.
                        switch ((String) view.getTag()) {

                            // Store and iTunes both try the package at index 6 and fall back to
                            // the Play Store web address.
                            case "Store":
                                launchIntent = pmForListener
                                        .getLaunchIntentForPackage(Utils.packgesNamesForFrontPage[6]);

                                if (launchIntent == null) {
                                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store"));
                                }

                                break;

                            case "iTunes":
                                launchIntent = pmForListener
                                        .getLaunchIntentForPackage(Utils.packgesNamesForFrontPage[6]);

                                if (launchIntent == null) {
                                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store"));
                                }

                                break;

                            case "Music":
                                // No package is checked here; if nothing handles the music-player
                                // action, startActivity throws ActivityNotFoundException and the
                                // catch shows the offer wall.
                                launchIntent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);

                                break;

                            case "Videos":
                                // When the package is missing only the offer wall is shown.
                                launchIntent = pmForListener
                                        .getLaunchIntentForPackage(Utils.packgesNamesForFrontPage[0]);

                                if (launchIntent == null) {
                                    MobileCore.showOfferWall((Activity) MainActivity.ctx, null);
                                    return;
                                }
                                break;

                            case "FaceTime":
                                MobileCore.showOfferWall((Activity) MainActivity.ctx, null);

                                return;

                            case "Game Center":
                                MobileCore.showOfferWall((Activity) MainActivity.ctx, null);
                                return;

                            case "Passbook":
                                MobileCore.showOfferWall((Activity) MainActivity.ctx, null);
                                return;

                            case "Newsstand":
                                MobileCore.showOfferWall((Activity) MainActivity.ctx, null);
                                return;

                            case "Settings":
                                launchIntent = new Intent(Settings.ACTION_SETTINGS);
                                break;

                            case "Stocks":
                                MobileCore.showOfferWall((Activity) MainActivity.ctx, null);
                                return;

                            case "Reminders":
                                // Reminders uses the same index as Calendar but, unlike Calendar,
                                // tries no second package.
                                launchIntent = pmForListener
                                        .getLaunchIntentForPackage(Utils.packgesNamesForFrontPage[1]);

                                break;

                            case "Notes":
                                int i = 0;

                                // Tries each notes package in array order and stops at the first
                                // that has a launch intent. The do-while reads index 0 before
                                // checking the length, so an empty array throws and ends in the
                                // offer wall.
                                do {
                                    launchIntent = pmForListener
                                            .getLaunchIntentForPackage(Utils.notesPcks[i]);
                                    i++;
                                } while ((i < Utils.notesPcks.length) && (launchIntent == null));

                                if (launchIntent == null) {
                                    MobileCore.showOfferWall((Activity) MainActivity.ctx, null);
                                    return;
                                }
                                break;

                            case "Maps":
                                launchIntent = pmForListener
                                        .getLaunchIntentForPackage(Utils.packgesNamesForFrontPage[4]);

                                if (launchIntent == null) {
                                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/maps"));
                                }
                                break;

                            case "Photos":
                                // ACTION_PICK with an image MIME type asks the system for any
                                // image picker, not a particular gallery package.
                                launchIntent = new Intent(Intent.ACTION_PICK);
                                launchIntent.setType("image/*");

                                break;

                            case "Weather":
                                int ii = 0;
                                // Same first-match search over the weather packages; when none is
                                // installed it falls back to the weather website instead of the
                                // offer wall.
                                do {
                                    launchIntent = pmForListener
                                            .getLaunchIntentForPackage(Utils.weatherPcks[ii]);
                                    Log.i("LOG", Integer.toString(ii));
                                    ii++;
                                } while ((ii < Utils.weatherPcks.length) && (launchIntent == null));

                                if (launchIntent == null) {
                                    launchIntent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://www.weather.com/"));
                                    Log.i("LOG", "null");
                                }
                                break;

                            case "Clock":
                                int eye = 0;
                                // Same first-match search over the clock packages; when none is
                                // installed only the offer wall is shown.
                                do {
                                    launchIntent = pmForListener
                                            .getLaunchIntentForPackage(Utils.clocksPcks[eye]);
                                    Log.i("LOG", Integer.toString(eye));
                                    eye++;
                                } while ((eye < Utils.clocksPcks.length) && (launchIntent == null));

                                if (launchIntent == null) {
                                    MobileCore.showOfferWall((Activity) MainActivity.ctx, null);
                                    return;
                                }
                                break;

                            case "Calendar":
                                // Calendar tries index 1 first and then index 7.
                                launchIntent = pmForListener
                                        .getLaunchIntentForPackage(Utils.packgesNamesForFrontPage[1]);
                                if (launchIntent == null) {
                                    launchIntent = pmForListener
                                            .getLaunchIntentForPackage(Utils.packgesNamesForFrontPage[7]);
                                }
                                break;

                            case "Messages":
                                // Open SMS

                                String SMS_MIME_TYPE = "vnd.android-dir/mms-sms";

                                // ACTION_MAIN with the SMS/MMS conversation type lets the system
                                // pick a messaging app rather than naming a package.
                                launchIntent = new Intent(Intent.ACTION_MAIN);
                                launchIntent.setType(SMS_MIME_TYPE);

                                break;

                            default:
                                break;
                        }

                    } else {
                        // On pages other than 0 and 100, the tag holds the package name itself.
                        launchIntent = pmForListener
                                .getLaunchIntentForPackage((String) view.getTag());
                    }

                    mContext.startActivity(launchIntent);

                } catch (Exception e) {
                    // Any failure above, such as a null tag, a bad index or no matching activity,
                    // shows the offer wall instead of ending the tap with an error.
                    e.printStackTrace();

                    MobileCore.showOfferWall((Activity) MainActivity.ctx, null);
                }
            }

        } else {
            // In edit mode, taps on page 0 are ignored. Other pages open the item menu with the
            // grid-relative position, not the absolute one.
            if (page != 0) {
                MainActivity.showItemClickList(page, position);
            }
        }
    }
}
