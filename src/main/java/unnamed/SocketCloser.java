/*
 * Shuts down one WallpaperUploadServer when get() runs: it clears the shared running flag, closes
 * the listening socket and any client socket in progress, and drops the activity's reference to
 * the server. Both modes do the same steps in the same order.
 */
package unnamed;

import dev.plume.MainActivity;

import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SocketCloser implements ValueSupplier {
    public final int mode;
    public final AtomicBoolean running;
    public final WallpaperUploadServer connection;
    public final MainActivity activity;

    public SocketCloser(AtomicBoolean atomicBoolean, WallpaperUploadServer wallpaperUploadServer, MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.running = atomicBoolean;
        this.connection = wallpaperUploadServer;
        this.activity = mainActivity;
    }

    @Override
    public final Object get() {
        try {
            switch (this.mode) {
                case 0: {
                    // The flag is cleared first, so it is already false even if a close call below
                    // throws.
                    this.running.set(false);
                    this.connection.server.close();
                    Socket socket = this.connection.activeSocket;
                    if (socket != null) {
                        socket.close();
                    }
                    // The reference is cleared only when the activity still points at this server,
                    // so a newer server started in the meantime keeps its reference.
                    if (this.activity.uploadServer == this.connection) {
                        this.activity.uploadServer = null;
                    }
                    return UnitToken.UNIT;
                }
                default: {
                    this.running.set(false);
                    this.connection.server.close();
                    Socket socket = this.connection.activeSocket;
                    if (socket != null) {
                        socket.close();
                    }
                    if (this.activity.uploadServer == this.connection) {
                        this.activity.uploadServer = null;
                    }
                    return UnitToken.UNIT;
                }
            }
        } catch (Throwable t) {
            // Nothing is swallowed, and a failed close leaves the later steps undone; for example,
            // a throw from server.close() skips closing activeSocket.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
