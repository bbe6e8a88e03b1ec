package com.zalbelor.android.live.wallpaper.conway.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/**
 * A list preference that lets several entries be ticked, such as the neighbour counts of the
 * live and birth rules, and stores their values as one string joined by SEPARATOR.
 */
public class ListPreferenceMultiSelect
extends ListPreference {

  public static final String SEPARATOR = ",";

  private boolean[] mChecked;

  public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    final CharSequence[] values = getEntryValues();
    final String[] stored = parseStoredValue(getValue());
    final List<String> ticked = Arrays.asList(stored == null ? new String[0] : stored);

    mChecked = new boolean[values.length];
    for (int i = 0; i < values.length; i++) {
      mChecked[i] = ticked.contains(values[i].toString());
    }

    builder.setMultiChoiceItems(getEntries(), mChecked, new DialogInterface.OnMultiChoiceClickListener() {
      public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        mChecked[which] = isChecked;
      }
    });
  }

  @Override
  protected void onDialogClosed(boolean positiveResult) {
    if (!positiveResult) return;

    final CharSequence[] values = getEntryValues();
    final StringBuilder value = new StringBuilder();
    for (int i = 0; i < values.length; i++) {
      if (mChecked[i]) {
        if (value.length() > 0) value.append(SEPARATOR);
        value.append(values[i]);
      }
    }

    if (callChangeListener(value.toString())) {
      setValue(value.toString());
    }
  }

  /**
   * Turns a stored value back into the ticked values: null when nothing is stored, an empty
   * array when nothing was ticked.
   */
  public static String[] parseStoredValue(String value) {
    if (value == null) return null;
    if (value.length() == 0) return new String[0];
    return value.split(SEPARATOR);
  }
}
