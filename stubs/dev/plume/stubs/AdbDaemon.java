/*
 * Stand-in for the TV's own adbd with network debugging on (port 5555 of the loopback address),
 * which the island's network debugging (On this TV, AdbUtils.openAdbShell) talks to. It speaks
 * the ADB messages (CNXN, AUTH, OPEN, OKAY, WRTE, CLSE): it trusts no key before, so a signed
 * challenge gets a new challenge, and the public key offered then is allowed at once, as a person
 * would on the TV's prompt. A shell runs the two commands that Plume sends on Robolectric's
 * device: cmd notification allow_listener grants a listener its notification access, appops set
 * ... SYSTEM_ALERT_WINDOW allow lets an app draw over others; other commands are not found.
 * start() listens until close().
 */
package dev.plume.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.robolectric.shadows.ShadowSettings;

public final class AdbDaemon implements Closeable {
    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f, CLSE = 0x45534c43, WRTE = 0x45545257;
    private final ServerSocket server;
    private final Context context;

    private AdbDaemon(Context context) throws IOException {
        this.context = context;
        server = new ServerSocket(5555, 4, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::accept, "stub-adbd");
        thread.setDaemon(true);
        thread.start();
    }

    public static AdbDaemon start(Context context) throws IOException {
        return new AdbDaemon(context);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
            } catch (IOException e) {
                // The client went away, or close() ended the daemon.
            }
        }
    }

    private void serve(DataInputStream in, OutputStream out) throws IOException {
        int streams = 0;
        while (true) {
            int[] header = new int[3];
            byte[] data = read(in, header);
            switch (header[0]) {
                case CNXN:
                    challenge(out);
                    break;
                case AUTH:
                    if (header[1] == 3) {
                        write(out, CNXN, 0x1000000, 4096, "device::\0".getBytes(StandardCharsets.UTF_8));
                    } else {
                        challenge(out);
                    }
                    break;
                case OPEN:
                    int local = ++streams;
                    int remote = header[1];
                    write(out, OKAY, local, remote, new byte[0]);
                    String text = new String(data, StandardCharsets.UTF_8).replace("\0", "");
                    byte[] output = shell(text.substring(text.indexOf(':') + 1)).getBytes(StandardCharsets.UTF_8);
                    if (output.length > 0) {
                        write(out, WRTE, local, remote, output);
                        read(in, header);
                    }
                    write(out, CLSE, local, remote, new byte[0]);
                    break;
                case CLSE:
                    return;
                default:
                    throw new IOException("unknown command");
            }
        }
    }

    private static void challenge(OutputStream out) throws IOException {
        byte[] token = new byte[20];
        new SecureRandom().nextBytes(token);
        write(out, AUTH, 1, 0, token);
    }

    /** Runs the ;-separated commands on the device's main thread, before the stream closes. */
    private String shell(String commands) {
        StringBuilder output = new StringBuilder();
        for (String command : commands.split(";")) {
            String[] words = command.trim().split("\\s+");
            if (words.length == 4 && words[0].equals("cmd") && words[1].equals("notification") && words[2].equals("allow_listener")) {
                ComponentName listener = ComponentName.unflattenFromString(words[3]);
                new Handler(Looper.getMainLooper()).post(() -> shadowOf(context.getSystemService(NotificationManager.class)).setNotificationListenerAccessGranted(listener, true));
            } else if (words.length == 5 && words[0].equals("appops") && words[1].equals("set") && words[2].equals(context.getPackageName())
                    && words[3].equals("SYSTEM_ALERT_WINDOW") && words[4].equals("allow")) {
                new Handler(Looper.getMainLooper()).post(() -> ShadowSettings.setCanDrawOverlays(true));
            } else {
                output.append("/system/bin/sh: ").append(words[0]).append(": not found\n");
            }
        }
        return output.toString();
    }

    /** Reads one message: its command, arg0 and arg1 into header, and returns its data. */
    private static byte[] read(DataInputStream in, int[] header) throws IOException {
        byte[] bytes = new byte[24];
        in.readFully(bytes);
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        header[0] = buffer.getInt();
        header[1] = buffer.getInt();
        header[2] = buffer.getInt();
        byte[] data = new byte[buffer.getInt()];
        buffer.getInt();
        if (buffer.getInt() != ~header[0]) {
            throw new IOException("bad magic");
        }
        in.readFully(data);
        return data;
    }

    private static void write(OutputStream out, int command, int arg0, int arg1, byte[] data) throws IOException {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xff;
        }
        ByteBuffer buffer = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(sum).putInt(~command).put(data);
        out.write(buffer.array());
        out.flush();
    }
}
