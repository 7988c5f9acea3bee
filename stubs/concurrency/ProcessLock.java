// Stand-in for part of the installation-id library (not to be had with these members): only what
// the app's merged code calls.
package concurrency;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/** A lock on a file in the app's files folder, held across processes. */
public final class ProcessLock {
    private final FileChannel channel;
    private final FileLock lock;

    private ProcessLock(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }

    /** Null when the file can't be opened or locked. */
    public static ProcessLock acquire(Context context, String name) {
        FileChannel channel = null;
        try {
            channel = new RandomAccessFile(new File(context.getFilesDir(), name), "rw").getChannel();
            return new ProcessLock(channel, channel.lock());
        } catch (IOException e) {
            try {
                if (channel != null) {
                    channel.close();
                }
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    public void release() {
        try {
            lock.release();
            channel.close();
        } catch (IOException ignored) {
        }
    }
}
