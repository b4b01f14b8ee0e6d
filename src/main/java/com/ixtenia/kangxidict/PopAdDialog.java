/*
 * Builds and shows an exit prompt that embeds an AppConnect pop-up ad when one is available.
 * showPopAd creates a fresh translucent Dialog, asks the SDK whether an ad exists, and picks the
 * portrait or landscape builder by the current orientation. Each builder arranges a title, the ad
 * view and confirm_and_exit, exit and more_ad buttons, wiring the buttons to listeners that share
 * the same dialog and context. A builder returns null when the SDK gives no ad view. A null
 * layout, or no ad at all, falls back to a plain AlertDialog with the same confirm and exit
 * choices.
 */
package com.ixtenia.kangxidict;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.waps.AppConnect;
import cn.waps.SDKUtils;

public class PopAdDialog {
    /**
     * Single instance, created lazily by getInstance.
     */
    private static PopAdDialog instance;
    /**
     * Dialog for the latest showPopAd call. Each call replaces it, and the builders receive it so
     * their listeners and cancel handling act on the window that gets shown.
     */
    private static Dialog dialog;

    /**
     * Returns a full-screen root that centers a column of title bar, ad view and a row of three
     * buttons, or null when the SDK returns no ad view. On success it also sets the dialog's
     * cancel listener.
     */
    private LinearLayout buildPortraitLayout(Context context,
                                             Dialog dialog) {
        // The display size from SDKUtils picks the title padding below: 320 and 240 get tighter
        // padding, and any other value gets 15 on top, left and bottom.
        int window_width = SDKUtils.getDisplaySize(context);
        // RoundRectShape takes eight radii as x,y pairs for top-left, top-right, bottom-right and
        // bottom-left. This array rounds only the title bar's top corners, and the next one rounds
        // only the button row's bottom corners.
        float[] roundCorner = {10, 10, 10, 10, 0, 0, 0, 0};
        RoundRectShape r = new RoundRectShape(roundCorner, null, null);
        ShapeDrawable titleBg = new ShapeDrawable(r);
        titleBg.getPaint().setColor(Color.argb(240, 10, 10, 10));
        roundCorner = new float[]{0, 0, 0, 0, 10, 10, 10, 10};
        r = new RoundRectShape(roundCorner, null, null);
        ShapeDrawable buttonBg = new ShapeDrawable(r);
        buttonBg.getPaint().setColor(Color.argb(240, 20, 20, 20));
        LinearLayout rootLayout = new LinearLayout(context);
        ViewGroup.LayoutParams viewGroupParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(viewGroupParams);
        // Alpha 80 of 255 dims the screen behind the prompt; the root fills the dialog and centers
        // its child.
        rootLayout.setBackgroundColor(Color.argb(80, 0, 0, 0));
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout adLayout = new RelativeLayout(
                context);
        LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(adLayoutParams);
        adLayout.setGravity(Gravity.CENTER);
        LinearLayout adTitle = new LinearLayout(
                context);
        TextView tv = new TextView(
                context);
        tv.setText(R.string.doubleCheck);
        tv.setTextSize(18);
        tv.setTextColor(Color.WHITE);
        // Ids come from the clock so the RelativeLayout rules below can refer to these views. The
        // ad view takes the clock value plus one, so its id differs from the title's.
        adTitle.setId((int) System.currentTimeMillis());
        if (window_width == 320) {
            adTitle.setPadding(10, 10, 0, 10);
        } else if (window_width == 240) {
            adTitle.setPadding(10, 5, 0, 5);
        } else {
            adTitle.setPadding(15, 15, 0, 15);
        }
        adTitle.setBackgroundDrawable(titleBg);
        adTitle.addView(tv);
        LinearLayout adView = AppConnect
                .getInstance(context).getPopAdView(context);
        // A null ad view means nothing can be embedded. Returning null makes showPopAd fall back
        // to its AlertDialog.
        if (adView == null) {
            rootLayout = null;
        } else {
            adView.setBackgroundColor(Color.argb(200, 40, 40, 40));
            adView.setId((int) (System.currentTimeMillis() + 1));
            adView.setPadding(5, 0, 5, 0);
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setGravity(Gravity.CENTER);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setPadding(3, 10, 3, 10);
            buttonLayout.setBackgroundDrawable(buttonBg);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayout.setLayoutParams(linearLayoutParams);
            Button btnConfirm = new Button(context);
            // Each button gets weight 1, so the three share the row width equally.
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            btnConfirm.setLayoutParams(btnParams);
            btnConfirm.setText(R.string.confirm_and_exit);
            // The button listeners get this same dialog and context, which is why the builder
            // takes the dialog as a parameter.
            btnConfirm.setOnClickListener(new ConfirmExitClickListener(this, dialog, context));
            Button btnCancel = new Button(context);
            LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            btnCancel.setLayoutParams(btnParams2);
            btnCancel.setText(R.string.exit);
            btnCancel.setOnClickListener(new CancelClickListener(this, dialog));
            Button btnOffers = new Button(context);
            LinearLayout.LayoutParams btnParams3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            btnOffers.setLayoutParams(btnParams3);
            btnOffers.setText(R.string.more_ad);
            btnOffers.setOnClickListener(new OffersClickListener(this, context, dialog));
            buttonLayout.addView(btnConfirm);
            buttonLayout.addView(btnCancel);
            buttonLayout.addView(btnOffers);
            RelativeLayout.LayoutParams adTitleParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Aligning both side edges of the title to the ad view's id makes the title bar as
            // wide as the ad, and the ad is placed below the title.
            adTitleParam.addRule(RelativeLayout.ALIGN_LEFT, adView.getId());
            adTitleParam.addRule(RelativeLayout.ALIGN_RIGHT, adView.getId());
            RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParam.addRule(RelativeLayout.BELOW, adTitle.getId());
            adLayout.addView(adTitle, adTitleParam);
            adLayout.addView(adView, adParam);
            // instanceLayout stacks the ad block over the button row, so the root centers them as
            // one unit.
            LinearLayout instanceLayout = new LinearLayout(context);
            LinearLayout.LayoutParams insParam = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            instanceLayout.setLayoutParams(insParam);
            instanceLayout.setOrientation(LinearLayout.VERTICAL);
            instanceLayout.addView(adLayout);
            instanceLayout.addView(buttonLayout);
            rootLayout.addView(instanceLayout);
            // The cancel listener is attached only on this branch, built with the adLayout made
            // here.
            dialog.setOnCancelListener(new ClearOnCancelListener(this, adLayout));
        }
        return rootLayout;
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PopAdDialog getInstance() {
        if (instance == null) {
            instance = new PopAdDialog();
        }
        return instance;
    }

    /**
     * Landscape version that places a narrow title column to the left of the ad and a button
     * column to its right, returning null when no ad view is produced.
     */
    private LinearLayout buildLandscapeLayout(Context context,
                                              Dialog dialog) {
        // These radii round the title's left corners, and the next array rounds the button
        // column's right corners, closing the row at both ends.
        float[] roundCorner = {10, 10, 0, 0, 0, 0, 10, 10};
        RoundRectShape r = new RoundRectShape(roundCorner, null, null);
        ShapeDrawable titleBg = new ShapeDrawable(r);
        titleBg.getPaint().setColor(Color.argb(200, 10, 10, 10));
        roundCorner = new float[]{0, 0, 10, 10, 10, 10, 0, 0};
        r = new RoundRectShape(roundCorner, null, null);
        ShapeDrawable buttonBg = new ShapeDrawable(r);
        buttonBg.getPaint().setColor(Color.argb(200, 20, 20, 20));
        LinearLayout rootLayout = new LinearLayout(context);
        ViewGroup.LayoutParams viewGroupParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(viewGroupParams);
        rootLayout.setBackgroundColor(Color.argb(80, 0, 0, 0));
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout adLayout = new RelativeLayout(
                context);
        LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(adLayoutParams);
        adLayout.setGravity(Gravity.CENTER);
        LinearLayout adTitle = new LinearLayout(
                context);
        TextView tv = new TextView(
                context);
        tv.setText(R.string.doubleCheck);
        tv.setTextSize(18);
        // A one-em width forces the title text into a single-character column, so it reads
        // vertically beside the ad.
        tv.setEms(1);
        tv.setTextColor(Color.WHITE);
        adTitle.setId((int) System.currentTimeMillis());
        adTitle.setPadding(10, 10, 10, 0);
        adTitle.setBackgroundDrawable(titleBg);
        adTitle.addView(tv);
        LinearLayout adView = null;
        // The context must be an Activity here. In landscape the display height is the shorter
        // side, and it sizes the ad.
        Display currDisplay = ((Activity) context)
                .getWindowManager().getDefaultDisplay();
        // The size is the height minus 75 and then minus 55. A 480-pixel height gives 480 - 130 =
        // 350, used as both ad width and height; taller displays use the SDK's default size.
        int displayWidth = currDisplay.getHeight() - 75;
        displayWidth = displayWidth - 55;
        if (currDisplay.getHeight() <= 480) {
            adView = AppConnect.getInstance(context)
                    .getPopAdView(context, displayWidth, displayWidth);
        } else {
            adView = AppConnect.getInstance(context)
                    .getPopAdView(context);
        }
        if (adView == null) {
            rootLayout = null;
        } else {
            adView.setBackgroundColor(Color.argb(200, 40, 40, 40));
            adView.setId((int) (System.currentTimeMillis() + 1));
            adView.setPadding(2, 0, 2, 0);
            // The button column holds a top-aligned group with the confirm and exit buttons and a
            // fill-height, bottom-aligned group, which puts the offers button at the foot of the
            // column.
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            buttonLayout.setBackgroundDrawable(buttonBg);
            buttonLayout.setPadding(3, 8, 3, 3);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            buttonLayout.setLayoutParams(linearLayoutParams);
            LinearLayout firstLayout = new LinearLayout(context);
            LinearLayout.LayoutParams firstParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            firstLayout.setLayoutParams(firstParam);
            firstLayout.setOrientation(LinearLayout.VERTICAL);
            firstLayout.setGravity(Gravity.TOP);
            LinearLayout secondLayout = new LinearLayout(context);
            LinearLayout.LayoutParams secondParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            secondLayout.setLayoutParams(secondParam);
            secondLayout.setGravity(Gravity.BOTTOM);
            Button btnConfirm = new Button(context);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            btnConfirm.setLayoutParams(btnParams);
            btnConfirm.setText(R.string.confirm_and_exit);
            // Confirm cancels the dialog and finishes the Activity, exit only cancels, and offers
            // opens the offers list and then cancels.
            btnConfirm.setOnClickListener(new AdCancelFinishListener(this, dialog, context));
            Button btnCancel = new Button(context);
            LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            btnCancel.setLayoutParams(btnParams2);
            btnCancel.setText(R.string.exit);
            btnCancel.setOnClickListener(new AdCancelDialogListener(this, dialog));
            Button btnOffers = new Button(context);
            LinearLayout.LayoutParams btnParams3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            btnOffers.setLayoutParams(btnParams3);
            btnOffers.setText(R.string.more_ad);
            btnOffers.setOnClickListener(new AdShowOffersListener(this, context, dialog));
            firstLayout.addView(btnConfirm);
            firstLayout.addView(btnCancel);
            secondLayout.addView(btnOffers);
            buttonLayout.addView(firstLayout);
            buttonLayout.addView(secondLayout);
            RelativeLayout.LayoutParams adTitleParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Matching the title's top and bottom to the ad view makes the title column as tall as
            // the ad, which sits to its right.
            adTitleParam.addRule(RelativeLayout.ALIGN_TOP, adView.getId());
            adTitleParam.addRule(RelativeLayout.ALIGN_BOTTOM, adView.getId());
            RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParam.addRule(RelativeLayout.RIGHT_OF, adTitle.getId());
            adLayout.addView(adTitle, adTitleParam);
            adLayout.addView(adView, adParam);
            LinearLayout instanceLayout = new LinearLayout(context);
            LinearLayout.LayoutParams insParam = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            instanceLayout.setLayoutParams(insParam);
            instanceLayout.setOrientation(LinearLayout.HORIZONTAL);
            instanceLayout.addView(adLayout);
            instanceLayout.addView(buttonLayout);
            rootLayout.addView(instanceLayout);
            // From here on, cancelling the dialog, whether through the exit or offers button or
            // otherwise, empties adLayout.
            dialog.setOnCancelListener(new AdDismissLayoutListener(this, adLayout));
        }
        return rootLayout;
    }

    /**
     * Needs an Activity context, since the orientation check and the landscape builder both cast
     * it.
     */
    public void showPopAd(Context context) {
        // A new translucent, title-less Dialog is made on every call, before the ad check, and
        // stored in the static field.
        PopAdDialog.dialog = new Dialog(
                context,
                android.R.style.Theme_Translucent_NoTitleBar);
        if (AppConnect.getInstance(context)
                .hasPopAd(context)) {
            LinearLayout rootLayout;
            // Portrait picks the vertical layout; any other orientation value, including
            // landscape, uses the horizontal one.
            if (((Activity) context)
                    .getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                rootLayout = this.buildPortraitLayout(context, dialog);
            } else {
                rootLayout = this.buildLandscapeLayout(context, dialog);
            }
            // Null here means the SDK reported an ad but gave no view. The translucent dialog is
            // then never shown, and a plain AlertDialog with the two choices appears instead.
            if (rootLayout != null) {
                dialog.setContentView(rootLayout);
                dialog.show();
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.shanxue_dict).setMessage(R.string.doubleCheck)
                        .setPositiveButton(R.string.confirm_and_exit,
                                new AdConfirmFinishListener(this, context))
                        .setNegativeButton(R.string.exit,
                                new AdNegativeCancelListener(this)).create().show();
            }
        } else {
            // With no ad, the same AlertDialog is built with the NoAd listeners. Their behavior
            // matches the Ad ones: confirm cancels and finishes, exit only cancels.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.shanxue_dict).setMessage(R.string.doubleCheck)
                    .setPositiveButton(R.string.confirm_and_exit,
                            new NoAdConfirmFinishListener(this, context))
                    .setNegativeButton(R.string.exit,
                            new NoAdCancelListener(this)).create().show();
        }
    }
}
