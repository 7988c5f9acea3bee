/*
 * Saves the trimmed text from the dialog as the name of the settings screen's clock, under "CLOCK"
 * plus the id plus "_NAME", shows the same text in tvName, and then closes the dialog.
 */
package app.clock;

import android.app.AlertDialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dhanyaa.clockapp.R;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.text.StringsKt;

public final class RenameClockListener implements View.OnClickListener {
            
    public final ClockSettingsFragment owner;
    public final TextInputEditText nameInput;
    public final AlertDialog dialog;

    public RenameClockListener( ClockSettingsFragment owner, TextInputEditText nameInput, AlertDialog dialog) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
            // Ids 1 to 4 each write their own key. Any other id saves nothing, but the label is
            // still updated and the dialog is still closed.
            switch(owner.clockId) {
                case 1:
                    owner.getPrefs().setString("CLOCK1_NAME", StringsKt.trim((CharSequence) String.valueOf(nameInput.getText())).toString());
                    break;
                case 2:
                    owner.getPrefs().setString("CLOCK2_NAME", StringsKt.trim((CharSequence) String.valueOf(nameInput.getText())).toString());
                    break;
                case 3:
                    owner.getPrefs().setString("CLOCK3_NAME", StringsKt.trim((CharSequence) String.valueOf(nameInput.getText())).toString());
                    break;
                case 4:
                    owner.getPrefs().setString("CLOCK4_NAME", StringsKt.trim((CharSequence) String.valueOf(nameInput.getText())).toString());
            }

            // The label gets the same trimmed text that was saved, so "  Work  " is both stored
            // and shown as "Work".
            View root = owner.getView();
            ((AppCompatTextView)(root == null ? null : root.findViewById(R.id.tvName))).setText(StringsKt.trim((CharSequence) String.valueOf(nameInput.getText())).toString());
            // The dialog closes only after the name has been saved and shown.
            dialog.dismiss();
    
    }
}
