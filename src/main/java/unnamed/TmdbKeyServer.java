/*
 * Runs a small one-shot HTTP server on the given address so that another device on the network can
 * send a TMDB API key here. The constructor picks a random path token, opens a socket on a free
 * port and starts a background thread. handle serves one connection: it shows a form for GET and
 * accepts the key for POST only when the token path, Host, Origin and body shape all match. The
 * first valid key that arrives before the deadline closes the server and goes to keySink, so later
 * requests are refused.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class TmdbKeyServer {

    /**
     * Receives the accepted key at most once, after the server socket has been closed.
     */
    public final UiCallback2 keySink;

    /**
     * 16 random bytes in URL-safe Base64 without padding, which gives 22 characters; the form is
     * served only at this path.
     */
    public final String token;

    /**
     * The exact "address:port" text that the Host header must equal.
     */
    public final String hostPort;

    /**
     * Full link to the form, built from hostPort and the token.
     */
    public final String url;

    public final ServerSocket server;

    public TmdbKeyServer(InetAddress inetAddress, UiCallback2 uiCallback2) throws IOException {
        this.keySink = uiCallback2;
        Base64.Encoder encoder = Base64.getUrlEncoder();
        Base64.Encoder encoderWithoutPadding = encoder.withoutPadding();
        byte[] bArr = new byte[16];
        new SecureRandom().nextBytes(bArr);
        String encoded = encoderWithoutPadding.encodeToString(bArr);
        this.token = encoded;
        // Port 0 lets the system choose a free port, the backlog of 2 keeps few connections
        // pending, and binding to the given address limits which interface accepts connections.
        this.server = new ServerSocket(0, 2, inetAddress);
        String str = inetAddress.getHostAddress() + ':' + this.server.getLocalPort();
        this.hostPort = str;
        this.url = "http://" + str + '/' + encoded;
        // The thread starts last, after every final field has been set.
        new Thread(new BackgroundWorker(5, this), "tmdb-key-transfer").start();
    }

    /**
     * deadline is compared with System.nanoTime, so callers must compute it from that same clock.
     * A missing or overlong request line ends the call without writing a reply.
     */
    public final void handle(BufferedInputStream input, OutputStream output, long deadline) throws IOException {
        String requestLine = readLine(input);
        if (requestLine == null) {
            return;
        }
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        boolean headersDone = false;
        // Reads at most 24 header lines; the loop keeps counting after the blank line.
        for (int n = 0; n < 24; n++) {
            if (!headersDone) {
                String line = readLine(input);
                if (line == null) {
                    return;
                }
                if (line.length() == 0) {
                    headersDone = true;
                } else {
                    // Header names are lowercased and values are trimmed. A repeated header keeps
                    // only its last value, and a line without a colon is stored with the whole
                    // line as both name and value.
                    String name = Strings.substringBefore(line, ':').toLowerCase(Locale.ROOT);
                    headers.put(name, Strings.trim(Strings.substringAfter(line, ':', line)).toString());
                }
            }
        }
        // No reply is written when no blank line arrived within the 24 lines or the stream ended
        // early.
        if (!headersDone) {
            return;
        }
        // A request whose Host differs from hostPort in any way, even in case or by a missing
        // port, is dropped without a response.
        if (!MediaUtils.safeEquals(headers.get("host"), hostPort)) {
            return;
        }
        // Only exact "HTTP/1.1" request lines match; any other method, path or version falls
        // through to the 404 below.
        if (requestLine.equals("GET /" + token + " HTTP/1.1")) {
            writeResponse(output, "200 OK", "Send a TMDB key", "\n            <p>Copy your ValueSupplier key from <a href=\"https://www.themoviedb.org/settings/api\" target=\"_blank\" rel=\"noopener\">TMDB API settings</a>.</p>\n            <form method=\"post\">\n              <label for=\"key\">TMDB API key (ValueSupplier)</label>\n              <input id=\"key\" name=\"key\" type=\"password\" required pattern=\"[a-fA-F0-9]{32}\" autocomplete=\"off\" autocapitalize=\"none\" spellcheck=\"false\">\n              <button>Send to TV</button>\n            </form>\n            <p class=\"connection\">Use trusted Wi-Fi. The connection to the TV is unencrypted.</p>\n        ");
            return;
        }
        if (requestLine.equals("POST /" + token + " HTTP/1.1")) {
            String body;
            // Origin, Content-Length and Content-Type must each match exactly; otherwise the body
            // is treated as empty and the request ends in 400.
            if (MediaUtils.safeEquals(headers.get("origin"), "http://" + hostPort) && MediaUtils.safeEquals(headers.get("content-length"), "36") && MediaUtils.safeEquals(headers.get("content-type"), "application/x-www-form-urlencoded")) {
                // The form body is exactly "key=" followed by a 32-character key.
                byte[] bodyBytes = new byte[36];
                for (int i = 0; i < 36; i++) {
                    bodyBytes[i] = (byte) input.read();
                }
                body = new String(bodyBytes, StandardCharsets.UTF_8);
            } else {
                body = "";
            }
            String key = null;
            if (!body.startsWith("key=")) {
                body = null;
            }
            if (body != null) {
                // Example: a body of "key=" followed by 32 hex characters passes the prefix check,
                // and TmdbKeyFormat then validates those 32 characters.
                String candidate = Strings.removePrefix(body, "key=");
                if (TmdbApi.API_KEY_PATTERN.matches(candidate)) {
                    key = candidate;
                }
            }
            if (key != null) {
                // The closed check lets only the first valid key count, and a valid key that
                // arrives after the deadline is still refused with 400.
                if (!server.isClosed() && System.nanoTime() < deadline) {
                    // The socket is closed before the key is handed on, so any later request finds
                    // the server closed.
                    server.close();
                    keySink.onResult(key);
                    writeResponse(output, "200 OK", "Key sent", "<p>Select <strong>Done</strong> on the TV.</p>");
                    return;
                }
            }
            // The error page links back to the form under the same token, so the user can retry
            // while the server stays open.
            writeResponse(output, "400 Bad Request", "Key not sent", "<p>Check the key or scan a new code.</p><a href=\"/" + token + "\">Back to the form</a>");
            return;
        }
        writeResponse(output, "404 Not Found", "Code unavailable", "<p>Scan the code on the TV.</p>");
    }

    /**
     * Reads bytes up to a newline, at most 1024 of them, and drops one trailing carriage return.
     * Returns null at end of stream or when no newline appears within 1024 bytes. Each byte is
     * cast straight to a char, so bytes above 127 become U+0080 to U+00FF instead of being decoded
     * as UTF-8.
     */
    public static String readLine(BufferedInputStream bufferedInputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 1024; i++) {
            int i2 = bufferedInputStream.read();
            if (i2 == -1) {
                return null;
            }
            if (i2 == 10) {
                return Strings.removeSuffix(sb.toString(), '\r');
            }
            sb.append((char) i2);
        }
        return null;
    }

    /**
     * Takes the status text, the page title and the HTML placed inside the main block. The body is
     * encoded first so that Content-Length counts UTF-8 bytes; the "·" in the title takes two
     * bytes, so that count is larger than the character count.
     */
    public static void writeResponse(OutputStream outputStream, String str, String str2, String str3) throws IOException {
        Charset charset = StandardCharsets.UTF_8;
        byte[] bytes = ("\n            <!doctype html>\n            <html lang=\"en\">\n            <meta charset=\"utf-8\">\n            <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n            <title>" + str2 + " · Plume</title>\n            <style>\n            :root {\n              color-scheme: light dark;\n              font: 16px/1.5 system-ui, sans-serif;\n              --ground: #e5effb;\n              --halo: #bcd7f3;\n              --ink: #0d2540;\n              --muted: #37516a;\n              --glass: rgba(250, 253, 255, .8);\n              --line: #afc1d5;\n              --field: #f6faff;\n              --button: #0d2540;\n              --button-ink: #fff;\n            }\n            @media (prefers-color-scheme: dark) {\n              :root {\n                --ground: #0f1c33;\n                --halo: #304d6c;\n                --ink: #f4f8ff;\n                --muted: #c0cede;\n                --glass: rgba(24, 40, 62, .9);\n                --line: #637b96;\n                --field: #192b43;\n                --button: #f4f8ff;\n                --button-ink: #0d2540;\n              }\n            }\n            * { box-sizing: border-box; }\n            body {\n              margin: 0;\n              min-height: 100vh;\n              min-height: 100svh;\n              padding: 24px 16px;\n              display: grid;\n              place-items: center;\n              background: radial-gradient(ellipse at 28% 12%, var(--halo), transparent 72%), var(--ground);\n              color: var(--ink);\n            }\n            main {\n              width: min(100%, 400px);\n              padding: 28px;\n              border: 1px solid var(--line);\n              border-radius: 26px;\n              background: var(--glass);\n              box-shadow: 0 22px 50px -20px rgba(8, 22, 40, .4), inset 0 1px rgba(255, 255, 255, .18);\n              backdrop-filter: blur(20px);\n            }\n            h1 { margin: 8px 0 12px; font-size: 1.75rem; line-height: 1.12; letter-spacing: -.035em; }\n            p { margin: 0 0 20px; color: var(--muted); }\n            main > :last-child { margin-bottom: 0; }\n            a { color: var(--ink); text-underline-offset: 3px; }\n            .brand, label { color: var(--ink); font-size: .875rem; font-weight: 650; }\n            .brand { margin-bottom: 18px; }\n            label { display: block; margin-bottom: 6px; }\n            input, button { width: 100%; min-height: 48px; padding: 10px 14px; font: inherit; }\n            input { border: 1px solid var(--line); border-radius: 12px; background: var(--field); color: var(--ink); }\n            button {\n              margin-top: 12px;\n              border: 0;\n              border-radius: 999px;\n              background: var(--button);\n              color: var(--button-ink);\n              font-weight: 650;\n              cursor: pointer;\n            }\n            :focus-visible { outline: 2px solid var(--ink); outline-offset: 3px; }\n            .connection { margin: 16px 0 0; font-size: .8125rem; }\n        </style>\n            <main>\n              <p class=\"brand\">Plume</p>\n              <h1>" + str2 + "</h1>\n              " + str3 + "\n            </main>\n            </html>\n        ").getBytes(charset);
        // Connection: close and no-store tell the client not to reuse the connection or cache the
        // page; the policy allows only inline styles and form posts to the same origin.
        byte[] bytes2 = ("HTTP/1.1 " + str + "\r\nContent-Type: text/html; charset=utf-8\r\nCache-Control: no-store\r\nReferrer-Policy: same-origin\r\nContent-Security-Policy: default-src 'none'; style-src 'unsafe-inline'; form-action 'self'; frame-ancestors 'none'\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(charset);
        outputStream.write(bytes2);
        outputStream.write(bytes);
        outputStream.flush();
    }
}
