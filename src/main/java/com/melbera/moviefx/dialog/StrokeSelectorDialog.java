/*
 * Keeps the current and maximum stroke width in fragment arguments set by newInstance, so they
 * survive re-creation of the fragment, and builds an alert dialog around a SeekBar from them. Only
 * the OK button reports a value, adding one back to the bar's progress. The listener is a plain
 * field, set through its setter after newInstance.
 */
package com.melbera.moviefx.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;

/**
 * Picks a stroke width from 1 to a maximum with a SeekBar; OK hands it to the listener and
 * cancel changes nothing.
 */
public class StrokeSelectorDialog extends DialogFragment {
    private static final String ARG_STROKE = "stroke";
    private static final String ARG_MAX_STROKE = "maxStroke";

    public interface OnStrokeSelectedListener {
        void onStrokeSelected(int stroke);
    }

    /**
     * When this is null, OK closes the dialog without reporting anything.
     */
    private OnStrokeSelectedListener onStrokeSelectedListener;

    /**
     * Use this instead of the constructor, so that both widths reach onCreateDialog through the
     * arguments.
     */
    public static StrokeSelectorDialog newInstance(int stroke, int maxStroke) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_STROKE, stroke);
        arguments.putInt(ARG_MAX_STROKE, maxStroke);
        StrokeSelectorDialog dialog = new StrokeSelectorDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setOnStrokeSelectedListener(OnStrokeSelectedListener onStrokeSelectedListener) {
        this.onStrokeSelectedListener = onStrokeSelectedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The SeekBar counts from 0, so its progress is the stroke less one.
        final SeekBar seekBar = new SeekBar(getActivity());
        // With maxStroke 50 the bar runs from 0 to 49, that is, widths 1 to 50.
        seekBar.setMax(getArguments().getInt(ARG_MAX_STROKE) - 1);
        // A stroke of 10 starts the thumb at 9. SeekBar clamps a progress outside its range to the
        // nearest end.
        seekBar.setProgress(getArguments().getInt(ARG_STROKE) - 1);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Stroke width")
                .setView(seekBar)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onStrokeSelectedListener != null) {
                            // Progress 9 is reported as width 10, and the smallest width ever
                            // reported is 1.
                            onStrokeSelectedListener.onStrokeSelected(seekBar.getProgress() + 1);
                        }
                    }
                })
                .setNegativeButton("cancel", null)
                .create();
    }
}
