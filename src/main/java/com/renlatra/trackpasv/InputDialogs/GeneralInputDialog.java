/*
 * Shows a dialog form with title, number and date fields and passes the three texts to the hosting
 * activity when Save is pressed. onAttach first captures the activity as the listener,
 * onCreateDialog builds the view and wires its listeners, and onStart fetches the Save button and
 * sets its state. Save stays enabled only while both title and number are non-empty, and the two
 * text watchers recheck this on each edit. The date field is filled from a date picker rather than
 * by typing.
 */
package com.renlatra.trackpasv.InputDialogs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.renlatra.trackpasv.R;

import java.util.Calendar;

public class GeneralInputDialog extends AppCompatDialogFragment {
    private EditText et_title;
    private EditText et_number;
    private EditText et_date;
    /**
     * Set in onAttach from the hosting context; the Save handler calls it without a null check, so
     * the dialog must be attached before Save is pressed.
     */
    private GeneralInputDialogListener listener;
    /**
     * Null until onStart runs, which is why both text watchers return early while it is unset.
     */
    Button positiveButton;
    /**
     * Today's date, captured each time the date field is tapped and used only as the picker's
     * starting selection.
     */
    int mYear, mMonth, mDay;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout must contain the det_title, det_number and det_date views looked up below, or
        // findViewById returns null and wiring their listeners fails.
        View view = inflater.inflate(R.layout.layout_general_input_dialog, null);
        builder.setView(view)
                .setTitle(R.string.enter_details)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fields are read at click time, so the date is an empty string if the
                        // picker was never used.
                        String title = et_title.getText().toString();
                        String number = et_number.getText().toString();
                        String date = et_date.getText().toString();

                        listener.applyTexts(title, number, date);

                    }
                });

        et_title = view.findViewById(R.id.det_title);
        et_number = view.findViewById(R.id.det_number);
        et_date = view.findViewById(R.id.det_date);
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // The picker reports a zero-based month, so adding 1 gives the calendar
                        // month: month index 2 with day 5 writes 5/3/ followed by the year. Day
                        // and month are not zero-padded.
                        et_date.setText(day + "/" + (month + 1) + "/" + year);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        // Save needs both fields non-empty; this watcher checks the new number text against the
        // current title.
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // positiveButton is assigned in onStart; text restored before it (after a
                // rotation) is left to onStart, which sets Save from both fields.
                if (positiveButton == null) return;
                if (s.length() != 0) {
                    if (et_title.getText().length() != 0) {
                        positiveButton.setEnabled(true);
                    } else {
                        positiveButton.setEnabled(false);
                    }

                } else {
                    positiveButton.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Mirrors the number watcher: checks the new title text against the current number text.
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (positiveButton == null) return;
                if (s.length() != 0) {
                    if (et_number.getText().length() != 0) {
                        positiveButton.setEnabled(true);
                    } else {
                        positiveButton.setEnabled(false);
                    }

                } else {
                    positiveButton.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return builder.create();
    }

    /**
     * Creates a second instance of this dialog, sets this one as its target fragment with request
     * code 0, and shows it through the parent fragment manager under the tag CrearD.
     */
    public void openDialog() {
        GeneralInputDialog dialog = new GeneralInputDialog();
        dialog.setTargetFragment(GeneralInputDialog.this, 0);
        dialog.show(getParentFragmentManager(), "CrearD");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement GeneralInputDialogListener; otherwise the cast
            // fails and a new ClassCastException naming the context is thrown, which stops the
            // attachment.
            this.listener = (GeneralInputDialogListener) context;
        } catch (ClassCastException e) {
            Log.d("LISTENNER", e.toString());
            throw new ClassCastException(
                    context.toString() + "Must be implemented with listener"
            );
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Save starts disabled, so an empty form cannot be submitted before both required fields
        // are typed; fields still filled on return or after a rotation keep it enabled.
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            // An AlertDialog's buttons can be looked up only once the dialog has been created, so
            // this lookup happens here and not in onCreateDialog.
            positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setEnabled(et_title.getText().length() != 0 && et_number.getText().length() != 0);
        } else {
            Log.d("BUTTOMCON", "PASO A ELSE");
        }
    }

    public interface GeneralInputDialogListener {
        void applyTexts(String title, String number, String date);
    }


}
