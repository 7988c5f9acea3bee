/*
 * Holds two objects whose types depend on the constructor used, and serves as one of four
 * callbacks that each cast first and second back to the pair their own constructor stored. A
 * callback used on an object built by a different constructor fails with ClassCastException. The
 * four callbacks handle a colour picker's OK, call two deferred handlers in a row, complete a task
 * with a fixed response or an error, and check whether any event row exists for a transport
 * context.
 */
package app.clock;

import android.database.Cursor;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dhanyaa.clockapp.R;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import responses.Response;
import storage.EventDatabase;

public final class CompletionCallback implements EventDatabase.DbFunction, Deferred.DeferredHandler, ColorPickerClickListener {
    public final Object first;
    public final Object second;

    public CompletionCallback(View first, ClockSettingsFragment second) {
        this.first = first;
        this.second = second;
    }

    public CompletionCallback(TaskCompletionSource first, Response second) {
        this.first = first;
        this.second = second;
    }

    public CompletionCallback(Deferred.DeferredHandler first, Deferred.DeferredHandler second) {
        this.first = first;
        this.second = second;
    }

    public CompletionCallback(EventDatabase first, TransportContext second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The colour picker's OK: stores the colour under the key of the tapped swatch for the
     * settings screen's clock (nothing for an id outside 1 to 4) and tints the swatch with it.
     */
    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        View swatch = (View) this.first;
        ClockSettingsFragment fragment = (ClockSettingsFragment) this.second;
        int id = swatch.getId();
        // Any view that is not one of the four named swatches falls back to "_DIAL_BACK_COLOR".
        // For example, the text colour on clock 2 is stored under "CLOCK2_NAME_COLOR".
        String suffix = id == R.id.tvTextColor ? "_NAME_COLOR"
                : id == R.id.tvStartGradientColor ? "_SHOW_GRADIENT_COLOR1"
                : id == R.id.tvEndGradientColor ? "_SHOW_GRADIENT_COLOR2"
                : id == R.id.tvBackGroundColor ? "_COLOR_BACK" : "_DIAL_BACK_COLOR";
        if (fragment.clockId >= 1 && fragment.clockId <= 4) {
            fragment.getPrefs().setInt("CLOCK" + fragment.clockId + suffix, selectedColor);
        }
        ((AppCompatTextView) swatch).setCompoundDrawableTintList(ColorStateList.valueOf(selectedColor));
    }

    @Override
    public void handle(Provider provider) {
        Deferred.DeferredHandler firstHandler = (Deferred.DeferredHandler) this.first;
        Deferred.DeferredHandler secondHandler = (Deferred.DeferredHandler) this.second;
        // The first handler always gets the provider before the second; if the first throws, the
        // second is not called.
        firstHandler.handle(provider);
        secondHandler.handle(provider);
    }

    /**
     * A null exception means success: the task gets the response fixed at construction. Otherwise
     * the task fails with that exception.
     */
    public void onComplete(Exception e) {
        TaskCompletionSource source = (TaskCompletionSource) this.first;
        Response response = (Response) this.second;
        if (e != null) {
            source.setException(e);
        } else {
            source.setResult(response);
        }
    }

    @Override
    public Object apply(Object param) {
        EventDatabase eventDatabase = (EventDatabase) this.first;
        TransportContext destination = (TransportContext) this.second;
        SQLiteDatabase database = (SQLiteDatabase) param;
        Boolean result;
        Long contextId = eventDatabase.getContextId(database, destination);
        // When the destination has no context id, the answer is false and no query runs.
        if (contextId == null) {
            result = Boolean.FALSE;
        } else {
            // LIMIT 1 returns at most one row, so moveToNext is true exactly when at least one
            // event exists for that context id; the query runs on getDatabase() rather than on
            // param.
            Cursor cursor = eventDatabase.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});

            try {
                result = cursor.moveToNext();
            } finally {
                // The cursor is closed in finally, so it is released even if moveToNext throws.
                cursor.close();
            }
        }
        return result;
    }
}
