/*
 * Runs one of three jobs, chosen by kind, which each constructor sets together with the matching
 * target. Kind 0 redraws a detail screen's clock. It rebuilds the cached face in squareBitmap at
 * most once per minute or on request, lays that face onto the drawing canvas on every run, adds
 * the second hand when enabled, and gives drawBitmap to the image view. Kind 1 passes a scheduling
 * task to the scheduler's guard. Any other kind makes sure the stored installation entry has an
 * id, creating one under a static lock and a cross-process file lock, then reports the entry and
 * queues a registration task.
 */
package app.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.clock2.ClockFaceLegacyRenderer;
import app.clock2.ClockFaceRenderer;
import app.clock2.ClockFaceRenderer2;
import app.clock2.ClockRenderer;

import com.dhanyaa.clockapp.R;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import concurrency.ProcessLock;
import installations.InstallationsClient;
import installations.RegistrationTask;
import model.ClockData;
import scheduling.ContextScheduler;
import scheduling.ScheduleContextsTask;

import java.util.Calendar;

/**
 * target is stored as Object and cast back in run according to kind, so kind and target must
 * always be set as a pair; each constructor below does this.
 */
public final class ClockTaskRunnable implements Runnable {
    
    /**
     * 0 selects the detail-screen redraw and 1 the scheduler; 2 and any other value take the
     * default installation branch.
     */
    public final int kind;
    public final Object target;
    
    @Override
    public final void run() {
            switch (this.kind) {
            case 0: {
            DetailFragment fragment = (DetailFragment)this.target;
           
            // The minute test and the stored drawnMinute both read this one Calendar, so they
            // agree even if the clock ticks over during the run.
            Calendar calendar = Calendar.getInstance();
            ClockData clockData = fragment.clockData;
            // Ids 1 to 4 each have their own settings and renderer. Any other id draws nothing, but
            // the image view is still given drawBitmap.
            switch (clockData.id) {

                case 1:
                    // Redraw the face when the minute changed or a refresh was requested
                    if (calendar.get(Calendar.MINUTE) != fragment.drawnMinute || fragment.needsRefresh || fragment.clock1Settings.reset) {
                        // Flags are cleared before the redraw, so a request made during this run
                        // is handled on the next run. drawnMinute holds a minute of the hour (0 to
                        // 59), as last drawn. The face is rebuilt in squareBitmap only when the
                        // minute changes or a refresh is asked for, so runs at 10:05:10 and
                        // 10:05:50 reuse it and a run at 10:06:00 rebuilds it.
                        fragment.clock1Settings.reset = false;
                        fragment.needsRefresh = false;
                        // Settings are reloaded from shared preferences before each rebuild, so a
                        // changed colour or option shows up on the next redraw.
                        fragment.clock1Settings.load(fragment.getPreferences().sharedPreferences);
                        fragment.drawnMinute = calendar.get(Calendar.MINUTE);
                        // requireActivity throws if the fragment is not attached, so this branch
                        // must only run while the fragment is attached to an activity.
                        Context context = fragment.requireActivity().getApplicationContext();
                        Bitmap bitmap = fragment.squareBitmap;
                        ClockRenderer.drawDial(
                                context,
                                bitmap,
                                fragment.clock1Settings.toOddDiameter(fragment.bitmapSize),
                                fragment.clock1Settings
                                );
                    }

                    // Draw the cached face on the drawing canvas
                    fragment.drawBitmap.eraseColor(Color.TRANSPARENT);
                    // The face is laid down on every run, even when squareBitmap was not rebuilt,
                    // so only this overlay and the second hand cost anything on most runs.
                    Canvas canvas1 = fragment.drawCanvas;
                    Bitmap bitmap1 = fragment.squareBitmap;
                    ClockRenderer.drawOverlay(canvas1, bitmap1, 0, 0);

                    // The second hand is drawn after the face so that it lies on top of it, and it
                    // is drawn only when the setting is on.
                    if (fragment.clock1Settings.isSecondArrow()) {
                        Canvas canvas2 = fragment.drawCanvas;
                        ClockRenderer.drawSecondHand(
                                canvas2,
                                fragment.clock1Settings.toOddDiameter(fragment.bitmapSize),
                                fragment.clock1Settings,
                                0,
                                0
                        );
                    }
                    break;

                // Same steps as clock 1, with clock4Settings and ClockFaceRenderer; the order of
                // the cases does not matter.
                case 4:
                    if (calendar.get(Calendar.MINUTE) != fragment.drawnMinute || fragment.needsRefresh || fragment.clock4Settings.reset) {
                        fragment.clock4Settings.reset = false;
                        fragment.needsRefresh = false;
                        fragment.clock4Settings.load(fragment.getPreferences().sharedPreferences);
                        fragment.drawnMinute = calendar.get(Calendar.MINUTE);
                        Context context2 = fragment.requireActivity().getApplicationContext();
                        Bitmap bitmap2 = fragment.squareBitmap;
                        ClockFaceRenderer.drawClockFace(
                                context2,
                                bitmap2,
                                fragment.clock4Settings.toOddDiameter(fragment.bitmapSize),
                                fragment.clock4Settings
                        );
                    }

                    // Draw the cached face on the drawing canvas
                    fragment.drawBitmap.eraseColor(Color.TRANSPARENT);
                    Canvas canvas2 = fragment.drawCanvas;
                    Bitmap bitmap2 = fragment.squareBitmap;
                    ClockFaceRenderer.drawCenteredBitmap(canvas2, bitmap2, 0, 0);

                    // Clocks 4 and 2 read the secondArrow field directly, while clocks 1 and 3
                    // call isSecondArrow().
                    if (fragment.clock4Settings.secondArrow) {
                        Canvas canvas3 = fragment.drawCanvas;
                        ClockFaceRenderer.drawSecondHand(
                                canvas3,
                                fragment.clock4Settings.toOddDiameter(fragment.bitmapSize),
                                fragment.clock4Settings,
                                0,
                                0
                        );
                    }
                    break;

                // Same steps as clock 1, with clock2Settings and ClockFaceLegacyRenderer.
                case 2:
                    if (calendar.get(Calendar.MINUTE) != fragment.drawnMinute || fragment.needsRefresh || fragment.clock2Settings.reset) {
                        fragment.clock2Settings.reset = false;
                        fragment.needsRefresh = false;
                        fragment.clock2Settings.load(fragment.getPreferences().sharedPreferences);
                        fragment.drawnMinute = calendar.get(Calendar.MINUTE);
                        Context context3 = fragment.requireActivity().getApplicationContext();
                        Bitmap bitmap3 = fragment.squareBitmap;
                        ClockFaceLegacyRenderer.drawClockFace(
                                context3,
                                bitmap3,
                                fragment.clock2Settings.toOddDiameter(fragment.bitmapSize),
                                fragment.clock2Settings
                        );
                    }

                    // Draw the cached face on the drawing canvas
                    fragment.drawBitmap.eraseColor(Color.TRANSPARENT);
                    Canvas canvas3 = fragment.drawCanvas;
                    Bitmap bitmap3 = fragment.squareBitmap;
                    ClockFaceLegacyRenderer.drawCenteredBitmap(canvas3, bitmap3, 0, 0);

                    if (fragment.clock2Settings.secondArrow) {
                        Canvas canvas4 = fragment.drawCanvas;
                        ClockFaceLegacyRenderer.drawSecondHand(
                                canvas4,
                                fragment.clock2Settings.toOddDiameter(fragment.bitmapSize),
                                fragment.clock2Settings,
                                0,
                                0
                        );
                    }
                    break;

                // Same steps as clock 1, with clock3Settings and ClockFaceRenderer2; here the face
                // is centred without offsets.
                case 3:
                    if (calendar.get(Calendar.MINUTE) != fragment.drawnMinute || fragment.needsRefresh || fragment.clock3Settings.reset) {
                        fragment.clock3Settings.reset = false;
                        fragment.needsRefresh = false;
                        fragment.clock3Settings.load(fragment.getPreferences().sharedPreferences);
                        fragment.drawnMinute = calendar.get(Calendar.MINUTE);
                        Context context4 = fragment.requireActivity().getApplicationContext();
                        Bitmap bitmap4 = fragment.squareBitmap;
                        ClockFaceRenderer2.drawFace(
                                context4,
                                bitmap4,
                                fragment.clock3Settings.toOddDiameter(fragment.bitmapSize),
                                fragment.clock3Settings
                        );
                    }

                    fragment.drawBitmap.eraseColor(Color.TRANSPARENT);
                    Canvas canvas4 = fragment.drawCanvas;
                    Bitmap bitmap4 = fragment.squareBitmap;
                    ClockFaceRenderer2.drawBitmapCentered(canvas4, bitmap4);

                    if (fragment.clock3Settings.isSecondArrow()) {
                        Canvas canvas5 = fragment.drawCanvas;
                        // Unlike the other clocks, this one draws its hands through drawHands,
                        // which takes no x or y offset.
                        ClockFaceRenderer2.drawHands(
                                canvas5,
                                fragment.clock3Settings.toOddDiameter(fragment.bitmapSize),
                                fragment.clock3Settings
                        );
                    }
                    break;
            }

            // getView is null once the fragment's view is gone, and findViewById can return null,
            // so either case skips the image update and leaves drawBitmap unused for this run.
            View view = fragment.getView();
            AppCompatImageView ivItem = view == null ? null : ((AppCompatImageView)view.findViewById(R.id.ivItem));
            if (ivItem != null) {
                ivItem.setImageBitmap(fragment.drawBitmap);
            }
            return;
        }
        case 1: {
            ContextScheduler scheduler = (ContextScheduler)this.target;
            // The scheduling task is not run here; it goes through the guard, which decides how it
            // runs.
            scheduler.guard.runGuarded(new ScheduleContextsTask(scheduler));
            return;
        }
        default: {
            InstallationsClient client = (InstallationsClient)this.target;
            PersistedInstallationEntry entry;
            // The static lock keeps threads in this process apart, and the file lock keeps
            // processes apart, so only one of them can create and store an id at a time.
            synchronized (InstallationsClient.lock) {
                com.google.firebase.FirebaseApp app = client.app;
                // Create and store a new id under a cross-process file lock when the entry has none
                ProcessLock fileLock = ProcessLock.acquire(app.getApplicationContext(), "generatefid.lock");
                try {
                    entry = client.store.readPersistedInstallationEntryValue();
                    // An entry that already has an id is passed on unchanged, so repeated runs do
                    // not replace an existing id.
                    if (entry.isNotGenerated()) {
                        String fid = client.createFid(entry);
                        PersistedInstallation store = client.store;
                        PersistedInstallationEntry.Builder builder = entry.toBuilder();
                        builder.setFirebaseInstallationId(fid);
                        // The new id is stored with the UNREGISTERED status, and the entry
                        // variable is replaced by the stored copy so that the code below sees the
                        // new id.
                        builder.setRegistrationStatus(PersistedInstallation.RegistrationStatus.UNREGISTERED);
                        entry = builder.build();
                        // The write happens while both locks are still held, so a process that
                        // takes the lock next reads the stored id and does not create a second
                        // one.
                        store.insertOrUpdatePersistedInstallationEntry(entry);
                    }
                } finally {
                    // If acquire returned null, no release is attempted; the entry is still read
                    // and written under the in-process lock alone.
                    if (fileLock != null) {
                        fileLock.release();
                    }
                }
            }
            // Runs after both locks are released and receives either the freshly stored entry or
            // the one that was read.
            client.onEntryUpdated(entry);
            client.executor.execute(new RegistrationTask(client, false));
            return;
        }
    }

    }

    /**
     * Kind 1 makes run pass a ScheduleContextsTask for this scheduler to its guard.
     */
    public ClockTaskRunnable(final ContextScheduler scheduler) {
        this.kind = 1;
        this.target = scheduler;
    }

    /**
     * Kind 2 makes run take the default branch: ensure an id exists, then queue registration.
     */
    public ClockTaskRunnable(final InstallationsClient client) {
        this.kind = 2;
        this.target = client;
    }

    /**
     * Kind 0 makes run redraw this fragment's clock.
     */
    public ClockTaskRunnable(DetailFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }
}
