/*
 * Settings screen for one of four clocks, chosen by clockId. initViews reads CLOCK_ID and
 * CLOCK_NAME from the arguments and loads that clock's stored settings into the checkboxes, color
 * rows, size bar and name. It then registers this fragment as the click and checked-change
 * listener, so every later edit goes straight back to SharedPreferences through getPrefs under a
 * CLOCK<id>_ key. Color rows open a color picker and the name rows open a rename dialog. Reset
 * writes fixed defaults and pops the screen, after first showing an interstitial ad if one was
 * loaded in onResume. initViews also requests native ads.
 */
package app.clock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import app.clock2.AnalogClockSettings;
import app.clock2.ClockPrefs;
import app.clock2.ClockVariantSettings;

import com.dhanyaa.clockapp.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;


import preferences.AppPreferences;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class ClockSettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set by initViews from the CLOCK_ID argument. The values 1 to 4 select a clock. Any other
     * value, including the default 0 when no arguments were given, makes every per-clock branch in
     * this class write nothing and skip its work.
     */
    public int clockId;
    /**
     * Built in initViews with NativeAdLoadedListener for loaded ads and AdFailedListener for
     * failures, and replaced on each initViews call.
     */
    public AdLoader adLoader;
    /**
     * Holds the last loaded interstitial. It is null until InterstitialAd.load succeeds and null
     * again after a failed load. onResume tests it to decide whether to load, and the reset click
     * tests it to decide whether to show an ad first.
     */
    public InterstitialAd interstitialAd;
    /**
     * Resolved on the first getPrefs call through PrefsProvider, which looks up AppPreferences in
     * Koin, and then reused. PrefsProvider does not keep the two null arguments.
     */
    public final kotlin.Lazy prefsLazy = kotlin.LazyKt.lazy(new PrefsProvider(this, null, null));
    /**
     * Copied from the CLOCK_NAME argument. When arguments are present it must be non-empty,
     * because initViews reads its first character.
     */
    public String clockName = "";
    /**
     * Passed to AdLoader.loadAds, so each initViews call asks for up to five native ads with one
     * request.
     */
    public int adRequestLimit = 5;
    public int retryCount = 1;

    /**
     * Writes a fixed default set for the current clock in one editor, then pops this fragment off
     * the parent back stack. Each clock lists its own keys: clock 3 gets no gradient or offset
     * keys, and clock 2 gets no name color or minute-circle key. Keys a branch does not list keep
     * their stored value. For an id outside 1 to 4 nothing is written, but the pop still happens.
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public final void resetToDefaults() {
        int id = this.clockId;
        if (id == 1) {
            SharedPreferences.Editor editor = getPrefs().sharedPreferences.edit();
            // The RESET flag is always written as true here, and nothing in this class reads it or
            // sets it to false.
            editor.putBoolean("CLOCK1_RESET", true);
            editor.putBoolean("CLOCK1_SECOND_ARROW", true);
            editor.putBoolean("CLOCK1_SHOW_DATE", true);
            editor.putBoolean("CLOCK1_SHOW_MONTH", true);
            editor.putBoolean("CLOCK1_SHOW_WEEK", true);
            editor.putBoolean("CLOCK1_SHOW_DIGITAL_CLOCK", true);
            editor.putBoolean("CLOCK1_SHOW_GRADIENT_COLOR", false);
            editor.putBoolean("CLOCK1_MINUTE_CIRCLE_LARGE", true);
            editor.putBoolean("CLOCK1_SHOW_15_MINUTE_INTERVAL", false);
            // font_index has no clock prefix, so resetting any one clock resets the same shared
            // key.
            editor.putInt("font_index", 0);
            editor.putInt("CLOCK1_SHOW_GRADIENT_COLOR1", Color.WHITE);
            editor.putInt("CLOCK1_SHOW_GRADIENT_COLOR2", Color.WHITE);
            editor.putInt("CLOCK1_NAME_COLOR", Color.WHITE);
            editor.putInt("CLOCK1_COLOR_BACK", Color.WHITE);
            editor.putInt("CLOCK1_DIAL_BACK_COLOR", Color.BLACK);
            editor.putInt("CLOCK1_SIZE", 95);
            editor.putInt("CLOCK1_DX_NUM", 0);
            editor.putInt("CLOCK1_DY_NUM", 0);
            editor.putString("CLOCK1_NAME", "Analog");
            editor.apply();
        } else if (id == 2) {
            SharedPreferences.Editor editor = getPrefs().sharedPreferences.edit();
            editor.putBoolean("CLOCK2_RESET", true);
            editor.putBoolean("CLOCK2_SECOND_ARROW", true);
            editor.putBoolean("CLOCK2_SHOW_DATE", true);
            editor.putBoolean("CLOCK2_SHOW_MONTH", true);
            editor.putBoolean("CLOCK2_SHOW_WEEK", true);
            editor.putBoolean("CLOCK2_SHOW_DIGITAL_CLOCK", true);
            editor.putBoolean("CLOCK2_SHOW_GRADIENT_COLOR", true);
            editor.putInt("font_index", 0);
            editor.putInt("CLOCK2_DIAL_BACK_COLOR", Color.BLACK);
            // "#%06X" turns the masked value into '#' plus six uppercase hex digits (for example,
            // 255 gives "#0000FF"). Color.parseColor then reads that back as an int with full
            // opacity, because a six-digit color string carries no alpha.
            String colorCode = String.format("#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(65408 & 16777215)}, 1));
            editor.putInt("CLOCK2_SHOW_GRADIENT_COLOR1", Color.parseColor(colorCode));
            // Same format-and-parse step for the second gradient color, so both gradient ends are
            // stored fully opaque.
            editor.putInt("CLOCK2_SHOW_GRADIENT_COLOR2", Color.parseColor(String.format("#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(16763694 & 16777215)}, 1))));
            editor.putInt("CLOCK2_COLOR_BACK", Color.BLACK);
            editor.putInt("CLOCK2_SIZE", 95);
            editor.putInt("CLOCK2_DX_NUM", 0);
            editor.putInt("CLOCK2_DY_NUM", 0);
            editor.putString("CLOCK2_NAME", "Analog");
            editor.apply();
        } else if (id == 3) {
            SharedPreferences.Editor editor = getPrefs().sharedPreferences.edit();
            editor.putBoolean("CLOCK3_RESET", true);
            editor.putBoolean("CLOCK3_SECOND_ARROW", true);
            editor.putBoolean("CLOCK3_SHOW_DATE", true);
            editor.putBoolean("CLOCK3_SHOW_MONTH", true);
            editor.putBoolean("CLOCK3_SHOW_WEEK", true);
            editor.putBoolean("CLOCK3_SHOW_DIGITAL_CLOCK", true);
            editor.putBoolean("CLOCK3_TEXT_COLOR", false);
            editor.putInt("font_index", 0);
            editor.putInt("CLOCK3_DIAL_BACK_COLOR", Color.BLACK);
            editor.putInt("CLOCK3_NAME_COLOR", Color.BLACK);
            // Clock 3 stores its colors as the literal ints, without the format-and-parse step
            // used for clock 2.
            editor.putInt("CLOCK3_SECOND_HAND_COLOR", 33023);
            editor.putInt("CLOCK3_COLOR_BACK", 33023);
            editor.putInt("CLOCK3_SIZE", 95);
            editor.putString("CLOCK3_NAME", "Analog");
            editor.apply();
        } else if (id == 4) {
            SharedPreferences.Editor editor = getPrefs().sharedPreferences.edit();
            editor.putBoolean("CLOCK4_RESET", true);
            editor.putBoolean("CLOCK4_SECOND_ARROW", true);
            editor.putBoolean("CLOCK4_SHOW_DATE", true);
            editor.putBoolean("CLOCK4_SHOW_MONTH", true);
            editor.putBoolean("CLOCK4_SHOW_WEEK", true);
            editor.putBoolean("CLOCK4_SHOW_DIGITAL_CLOCK", true);
            editor.putBoolean("CLOCK4_SHOW_GRADIENT_COLOR", true);
            editor.putBoolean("CLOCK4_MINUTE_CIRCLE_LARGE", true);
            editor.putBoolean("CLOCK4_SHOW_15_MINUTE_INTERVAL", true);
            editor.putInt("font_index", 0);
            editor.putInt("CLOCK4_SHOW_GRADIENT_COLOR1", Color.WHITE);
            editor.putInt("CLOCK4_SHOW_GRADIENT_COLOR2", Color.WHITE);
            editor.putInt("CLOCK4_COLOR_BACK", Color.WHITE);
            editor.putInt("CLOCK4_DIAL_BACK_COLOR", Color.BLACK);
            editor.putInt("CLOCK4_NAME_COLOR", Color.WHITE);
            editor.putInt("CLOCK4_SIZE", 95);
            editor.putInt("CLOCK4_DX_NUM", 0);
            editor.putInt("CLOCK4_DY_NUM", 0);
            editor.putString("CLOCK4_NAME", "Analog");
            editor.apply();
        }
        // Runs after apply() on every path, including unknown ids. By then the new values are
        // already visible to anything reading the same SharedPreferences.
        getParentFragmentManager().popBackStack();
    }

    /**
     * Starts a load only when no interstitial is held. A loaded ad is kept across resumes, and
     * after a failed load the field is null again, so the next resume retries.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    /**
     * Maps the changed checkbox and the current clockId to one boolean key and stores isChecked
     * under it. The button is compared, in turn, with the date, month, weekday, digital, seconds
     * and gradient boxes found in the current view. The key is CLOCK<id>_ plus that option's
     * suffix: for example, clock 2 with chbShowSeconds gives CLOCK2_SECOND_ARROW. Any other
     * button, an id outside 1 to 4, or the gradient box on clock 3 returns without writing.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String key;
        AppPreferences prefs = null;
        View root = getView();
        // When getView() is null every lookup yields null, so no box matches, and the final
        // gradient check returns without writing.
        if (Objects.equals(compoundButton, root == null ? null : root.findViewById(R.id.chbShowDate))) {
            int id = this.clockId;
            if (id == 1) {
                prefs = getPrefs();
                key = "CLOCK1_SHOW_DATE";
            } else if (id == 2) {
                prefs = getPrefs();
                key = "CLOCK2_SHOW_DATE";
            } else if (id == 3) {
                prefs = getPrefs();
                key = "CLOCK3_SHOW_DATE";
            } else if (id != 4) {
                return;
            } else {
                prefs = getPrefs();
                key = "CLOCK4_SHOW_DATE";
            }
        } else {
            root = getView();
            if (Objects.equals(compoundButton, root == null ? null : root.findViewById(R.id.chbShowMonth))) {
                int id = this.clockId;
                if (id == 1) {
                    prefs = getPrefs();
                    key = "CLOCK1_SHOW_MONTH";
                } else if (id == 2) {
                    prefs = getPrefs();
                    key = "CLOCK2_SHOW_MONTH";
                } else if (id == 3) {
                    prefs = getPrefs();
                    key = "CLOCK3_SHOW_MONTH";
                } else if (id != 4) {
                    return;
                } else {
                    prefs = getPrefs();
                    key = "CLOCK4_SHOW_MONTH";
                }
            } else {
                root = getView();
                if (Objects.equals(compoundButton, root == null ? null : root.findViewById(R.id.chbShowWeekDay))) {
                    int id = this.clockId;
                    if (id == 1) {
                        prefs = getPrefs();
                        key = "CLOCK1_SHOW_WEEK";
                    } else if (id == 2) {
                        prefs = getPrefs();
                        key = "CLOCK2_SHOW_WEEK";
                    } else if (id == 3) {
                        prefs = getPrefs();
                        key = "CLOCK3_SHOW_WEEK";
                    } else if (id != 4) {
                        return;
                    } else {
                        prefs = getPrefs();
                        key = "CLOCK4_SHOW_WEEK";
                    }
                } else {
                    root = getView();
                    if (Objects.equals(compoundButton, root == null ? null : root.findViewById(R.id.chbShowDigital))) {
                        int id = this.clockId;
                        if (id == 1) {
                            prefs = getPrefs();
                            key = "CLOCK1_SHOW_DIGITAL_CLOCK";
                        } else if (id == 2) {
                            prefs = getPrefs();
                            key = "CLOCK2_SHOW_DIGITAL_CLOCK";
                        } else if (id == 3) {
                            prefs = getPrefs();
                            key = "CLOCK3_SHOW_DIGITAL_CLOCK";
                        } else if (id != 4) {
                            return;
                        } else {
                            prefs = getPrefs();
                            key = "CLOCK4_SHOW_DIGITAL_CLOCK";
                        }
                    } else {
                        root = getView();
                        if (Objects.equals(compoundButton, root == null ? null : root.findViewById(R.id.chbShowSeconds))) {
                            int id = this.clockId;
                            if (id == 1) {
                                prefs = getPrefs();
                                key = "CLOCK1_SECOND_ARROW";
                            } else if (id == 2) {
                                prefs = getPrefs();
                                key = "CLOCK2_SECOND_ARROW";
                            } else if (id == 3) {
                                prefs = getPrefs();
                                key = "CLOCK3_SECOND_ARROW";
                            } else if (id != 4) {
                                return;
                            } else {
                                prefs = getPrefs();
                                key = "CLOCK4_SECOND_ARROW";
                            }
                        } else {
                            root = getView();
                            if (!Objects.equals(compoundButton, root == null ? null : root.findViewById(R.id.chbShowGradient))) {
                                return;
                            }
                            // Clock 3 has no gradient option.
                            int id = this.clockId;
                            if (id == 1) {
                                prefs = getPrefs();
                                key = "CLOCK1_SHOW_GRADIENT_COLOR";
                            } else if (id == 2) {
                                prefs = getPrefs();
                                key = "CLOCK2_SHOW_GRADIENT_COLOR";
                            } else {
                                if (id != 4) {
                                    return;
                                }
                                prefs = getPrefs();
                                key = "CLOCK4_SHOW_GRADIENT_COLOR";
                            }
                        }
                    }
                }
            }
        }
        // Every path that reaches this line has set both prefs and key. Each other path returned
        // earlier.
        prefs.setBoolean(key, isChecked);
    }

    /**
     * Lets the base class handle the click first, then dispatches on the view id. The five color
     * rows open a color picker, the name label or value opens a rename dialog, and tvReset resets
     * the clock. A null view or any other id ends without further action.
     */
    @Override
    public void onClick(View view) {
        Integer viewId;
        super.onClick(view);
        // A null view gives a null id. A null id matches none of the checks below, so the method
        // returns at the tvReset test.
        if (view == null) {
            viewId = null;
        } else {
            viewId = Integer.valueOf(view.getId());
        }
        boolean nameClicked = false;
        if ((viewId != null && viewId.intValue() == R.id.tvTextColor) || (viewId != null && viewId.intValue() == R.id.tvStartGradientColor) || (viewId != null && viewId.intValue() == R.id.tvEndGradientColor) || (viewId != null && viewId.intValue() == R.id.tvBackGroundColor) || (viewId != null && viewId.intValue() == R.id.tvDialBackground)) {
            Context context = getContext();
            // CompletionCallback is the picker's positive-button listener and receives the clicked
            // row together with this fragment. One picker setup therefore serves all five color
            // rows.
            CompletionCallback completionCallback = new CompletionCallback(view, this);
            // The picker offers lightness and alpha sliders, so a chosen color can carry
            // transparency. The cancel button uses the shared DismissDialogListener instance.
            ColorPickerDialogBuilder.with(context)
                    .setTitle("Choose color")
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .showLightnessSlider(true)
                    .showAlphaSlider(true)
                    .showBorder(true)
                    .setPositiveButton("ok", completionCallback)
                    .setNegativeButton("cancel", DismissDialogListener.instance)
                    .build()
                    .show();
            // Returning here keeps a color-row click from reaching the name and reset checks
            // below.
            return;
        }
        if ((viewId != null && viewId.intValue() == R.id.tvName) || (viewId != null && viewId.intValue() == R.id.tvLblName)) {
            nameClicked = true;
        }
        if (nameClicked) {
            // Builds the rename dialog from dialog_name with the CustomDialog style, filled in
            // with the current clock's stored name.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_name, null);
            TextInputEditText nameInput = (TextInputEditText) dialogView.findViewById(R.id.edName);
            MaterialButton saveButton = (MaterialButton) dialogView.findViewById(R.id.btnSave);
            int id = this.clockId;
            // Stays empty for an id outside 1 to 4, so the field then opens blank.
            String name = "";
            if (id == 1) {
                name = getPrefs().getString("CLOCK1_NAME");
            } else if (id == 2) {
                name = getPrefs().getString("CLOCK2_NAME");
            } else if (id == 3) {
                name = getPrefs().getString("CLOCK3_NAME");
            } else if (id == 4) {
                name = getPrefs().getString("CLOCK4_NAME");
            }
            nameInput.setText(name);
            // Places the cursor after the prefilled text; for example, with "Analog" it lands at
            // position 6.
            nameInput.setSelection(String.valueOf(nameInput.getText()).length());
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The save listener is attached after show() and receives the input field and the
            // dialog itself.
            saveButton.setOnClickListener(new RenameClockListener(this, nameInput, dialog));
            return;
        }
        // Only the tvReset row gets past this check.
        if (viewId == null || viewId.intValue() != R.id.tvReset) {
            return;
        }
        // Copied to a local so that the null check and the show() call act on the same ad.
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            // The reset runs once the ad has been shown.
            interstitialAd.setFullScreenContentCallback(new ResetAfterAdCallback(this));
            // requireActivity throws if the fragment is no longer attached to an activity.
            interstitialAd.show(requireActivity());
            return;
        }
        // With no loaded ad, the reset and back-stack pop happen immediately.
        resetToDefaults();
    }

    /**
     * Fills the screen for the clock given in the arguments and then wires all listeners.
     * getView() must already return the inflated layout with every id used here, because each
     * looked-up view is dereferenced without a null check. The checkboxes and size bar get their
     * values before any listener is attached, so loading them writes nothing back to preferences.
     */
    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when CLOCK_ID is absent, and 0 matches none of the clock branches
            // below.
            this.clockId = bundle.getInt("CLOCK_ID");
            this.clockName = bundle.getString("CLOCK_NAME", "");
            View root = getView();
            AppCompatTextView clockNameView = (AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvClockName));
            // An empty CLOCK_NAME, which is also what a missing one defaults to, throws here
            // before any view is filled.
            if (this.clockName.length() == 0) {
                throw new NoSuchElementException("Char sequence is empty.");
            }
            // Only the first letter of the name is shown, in bold.
            String firstLetter = String.valueOf(this.clockName.charAt(0));
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            SpannableString spannableString = new SpannableString(firstLetter);
            spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            clockNameView.setText(spannableString);
        }
        // Each branch loads one settings object from the shared preferences and copies its values
        // into the views. Clocks 1 and 4 use ClockVariantSettings with variants 1 and 0, clock 2
        // uses AnalogClockSettings, and clock 3 uses ClockPrefs.
        int id = this.clockId;
        if (id == 1) {
            ClockVariantSettings settings = new ClockVariantSettings(1);
            settings.load(getPrefs().sharedPreferences);
            View root = getView();
            View groupCommon = root == null ? null : root.findViewById(R.id.groupCommon);
            // The group visibility sets which controls the clock offers: clocks 1, 2 and 4 show
            // both groups, and clock 3 hides the gradient group.
            groupCommon.setVisibility(View.VISIBLE);
            root = getView();
            View groupGradient = root == null ? null : root.findViewById(R.id.groupGradient);
            groupGradient.setVisibility(View.VISIBLE);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowDate))).setChecked(settings.isShowDate());
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowMonth))).setChecked(settings.isShowMonth());
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowWeekDay))).setChecked(settings.isShowWeek());
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowDigital))).setChecked(settings.isShowDigitalClock());
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowGradient))).setChecked(settings.isShowGradientColor());
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowSeconds))).setChecked(settings.isSecondArrow());
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvDialBackground))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.getDialBackColor()));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvBackGroundColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.getBackColor()));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvTextColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.getNameColor()));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvStartGradientColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.getGradientColor1()));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvEndGradientColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.getGradientColor2()));
            root = getView();
            AppCompatSeekBar sizeBar = (AppCompatSeekBar) (root == null ? null : root.findViewById(R.id.sbSize));
            int size;
            // Both variants keep the size in the same field.
            switch (settings.variant) {
                case 0:
                    size = settings.size;
                    break;
                default:
                    size = settings.size;
                    break;
            }
            // Setting the progress before the seek bar listener exists keeps this load from being
            // stored again as CLOCKn_SIZE.
            sizeBar.setProgress(size);
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvName))).setText(settings.getName());
        } else if (id == 2) {
            AnalogClockSettings settings = new AnalogClockSettings();
            settings.load(getPrefs().sharedPreferences);
            View root = getView();
            View groupCommon = root == null ? null : root.findViewById(R.id.groupCommon);
            groupCommon.setVisibility(View.VISIBLE);
            root = getView();
            View groupGradient = root == null ? null : root.findViewById(R.id.groupGradient);
            groupGradient.setVisibility(View.VISIBLE);
            root = getView();
            View textColor = root == null ? null : root.findViewById(R.id.tvTextColor);
            // Clock 2 hides the text color row, yet it is still tinted further down.
            textColor.setVisibility(View.GONE);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowDate))).setChecked(settings.showDate);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowMonth))).setChecked(settings.showMonth);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowWeekDay))).setChecked(settings.showWeek);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowDigital))).setChecked(settings.showDigitalClock);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowGradient))).setChecked(settings.showGradientColor);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowSeconds))).setChecked(settings.secondArrow);
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvDialBackground))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.dialBackColor));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvBackGroundColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.backColor));
            root = getView();
            AppCompatTextView textColorView = (AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvTextColor));
            AppPreferences prefs = getPrefs();
            // Read straight from preferences rather than from AnalogClockSettings. It falls back
            // to 0 when CLOCK2_NAME_COLOR was never written, and resetToDefaults does not write
            // that key for clock 2.
            textColorView.setCompoundDrawableTintList(ColorStateList.valueOf(prefs.sharedPreferences.getInt("CLOCK2_NAME_COLOR", 0)));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvStartGradientColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.gradientColor1));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvEndGradientColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.gradientColor2));
            root = getView();
            ((AppCompatSeekBar) (root == null ? null : root.findViewById(R.id.sbSize))).setProgress(settings.size);
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvName))).setText(settings.name);
        } else if (id == 3) {
            ClockPrefs settings = new ClockPrefs();
            settings.load(getPrefs().sharedPreferences);
            View root = getView();
            View groupCommon = root == null ? null : root.findViewById(R.id.groupCommon);
            groupCommon.setVisibility(View.VISIBLE);
            root = getView();
            View groupGradient = root == null ? null : root.findViewById(R.id.groupGradient);
            // Clock 3 hides the gradient group and never sets chbShowGradient, which matches
            // onCheckedChanged writing no gradient key for clock 3.
            groupGradient.setVisibility(View.GONE);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowDate))).setChecked(settings.showDate);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowMonth))).setChecked(settings.showMonth);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowWeekDay))).setChecked(settings.showWeek);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowDigital))).setChecked(settings.showDigital);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowSeconds))).setChecked(settings.secondArrow);
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvDialBackground))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.dialBackColor));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvBackGroundColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.backColor));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvTextColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.nameColor));
            root = getView();
            ((AppCompatSeekBar) (root == null ? null : root.findViewById(R.id.sbSize))).setProgress(settings.size);
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvName))).setText(settings.name);
        } else if (id == 4) {
            // Clock 4 uses variant 0 of ClockVariantSettings, while clock 1 uses variant 1. The
            // views are filled the same way for both.
            ClockVariantSettings settings = new ClockVariantSettings(0);
            settings.load(getPrefs().sharedPreferences);
            View root = getView();
            View groupCommon = root == null ? null : root.findViewById(R.id.groupCommon);
            groupCommon.setVisibility(View.VISIBLE);
            root = getView();
            View groupGradient = root == null ? null : root.findViewById(R.id.groupGradient);
            groupGradient.setVisibility(View.VISIBLE);
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowDate))).setChecked(settings.isShowDate());
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowMonth))).setChecked(settings.isShowMonth());
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowWeekDay))).setChecked(settings.isShowWeek());
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowDigital))).setChecked(settings.isShowDigitalClock());
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowGradient))).setChecked(settings.isShowGradientColor());
            root = getView();
            ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowSeconds))).setChecked(settings.isSecondArrow());
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvDialBackground))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.getDialBackColor()));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvBackGroundColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.getBackColor()));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvTextColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.getNameColor()));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvStartGradientColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.getGradientColor1()));
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvEndGradientColor))).setCompoundDrawableTintList(ColorStateList.valueOf(settings.getGradientColor2()));
            root = getView();
            AppCompatSeekBar sizeBar = (AppCompatSeekBar) (root == null ? null : root.findViewById(R.id.sbSize));
            int size;
            // Both variants keep the size in the same field.
            switch (settings.variant) {
                case 0:
                    size = settings.size;
                    break;
                default:
                    size = settings.size;
                    break;
            }
            sizeBar.setProgress(size);
            root = getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvName))).setText(settings.getName());
        }
        // Builds a native ad loader for the native_ad unit and requests adRequestLimit ads.
        Context context = requireContext();
        String adUnitId = getString(R.string.native_ad);
        NativeAdLoadedListener nativeAdLoadedListener = new NativeAdLoadedListener(this);
        AdFailedListener adFailedListener = new AdFailedListener();
        AdLoader builtLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAdLoadedListener)
                .withAdListener(adFailedListener)
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // Kept in a field; each call to initViews replaces the previous loader.
        this.adLoader = builtLoader;
        AdRequest request = new AdRequest.Builder().build();
        // A failed load only reaches adFailedListener. The screen works without native ads.
        this.adLoader.loadAds(request, this.adRequestLimit);
        // Listeners are registered on every row, even rows hidden for the current clock. A view
        // set to GONE cannot be tapped, and onCheckedChanged ignores the gradient box for clock 3
        // in any case.
        View root = getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvStartGradientColor))).setOnClickListener(this);
        root = getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvEndGradientColor))).setOnClickListener(this);
        root = getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvTextColor))).setOnClickListener(this);
        root = getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvDialBackground))).setOnClickListener(this);
        root = getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvBackGroundColor))).setOnClickListener(this);
        root = getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvLblName))).setOnClickListener(this);
        root = getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvName))).setOnClickListener(this);
        root = getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.tvReset))).setOnClickListener(this);
        // From here on, every change to these boxes, whether from the user or from code, is saved
        // through onCheckedChanged.
        root = getView();
        ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowSeconds))).setOnCheckedChangeListener(this);
        root = getView();
        ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowDate))).setOnCheckedChangeListener(this);
        root = getView();
        ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowMonth))).setOnCheckedChangeListener(this);
        root = getView();
        ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowWeekDay))).setOnCheckedChangeListener(this);
        root = getView();
        ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowDigital))).setOnCheckedChangeListener(this);
        root = getView();
        ((AppCompatCheckBox) (root == null ? null : root.findViewById(R.id.chbShowGradient))).setOnCheckedChangeListener(this);
        root = getView();
        ((AppCompatSeekBar) (root != null ? root.findViewById(R.id.sbSize) : null)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AppPreferences prefs;
                String key;
                int id = ClockSettingsFragment.this.clockId;
                if (id == 1) {
                    prefs = ClockSettingsFragment.this.getPrefs();
                    key = "CLOCK1_SIZE";
                } else if (id == 2) {
                    prefs = ClockSettingsFragment.this.getPrefs();
                    key = "CLOCK2_SIZE";
                } else if (id == 3) {
                    prefs = ClockSettingsFragment.this.getPrefs();
                    key = "CLOCK3_SIZE";
                } else if (id != 4) {
                    return;
                } else {
                    prefs = ClockSettingsFragment.this.getPrefs();
                    key = "CLOCK4_SIZE";
                }
                prefs.setInt(key, progress);
            }

            // Nothing is needed when a drag starts or ends, because each step is already saved in
            // onProgressChanged.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Starts an asynchronous load of the interstitial ad unit and returns at once. The result
     * arrives later through the callback, which sets or clears interstitialAd. requireActivity
     * throws when the fragment is not attached, so callers such as onResume must run while it is
     * attached.
     */
    public final void loadInterstitialAd() {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(requireActivity(), getString(R.string.interstitial_ad), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On failure the field is cleared, so the next onResume call tries again.
                ClockSettingsFragment.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ClockSettingsFragment.this.interstitialAd = ad;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Returns the AppPreferences instance, which is resolved through Koin on the first call only
     * and reused after that.
     */
    public final AppPreferences getPrefs() {
        return (AppPreferences) this.prefsLazy.getValue();
    }
}
