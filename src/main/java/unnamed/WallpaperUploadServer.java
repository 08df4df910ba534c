/*
 * Runs a small HTTP/1.1 server that lets a browser on the network send a picture or video to this
 * device. The constructor creates a random URL token, binds a listening socket and starts a
 * background thread. handleClient serves one request per connection: GET gets an upload page, and
 * POST streams the body into uploadFile, passes it to the callback and deletes it. Every response
 * closes the connection, and any request whose path is not the token gets 404.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;

public final class WallpaperUploadServer {
    /**
     * Volatile so that a thread closing the server sees the socket currently being served.
     */
    public volatile Socket activeSocket;
    public final UploadCallback callback;
    /**
     * When true, only pictures up to 5 MB are accepted and the page text switches to app-picture
     * wording.
     */
    public final boolean pictureOnly;
    public final ServerSocket server;
    public final String token;
    public final File uploadFile;

    public WallpaperUploadServer(File file, boolean pictureOnly, UploadCallback uploadCallback) throws IOException {
        this.uploadFile = file;
        this.pictureOnly = pictureOnly;
        this.callback = uploadCallback;
        // 24 random bytes encode to exactly 32 URL-safe characters without padding, so the token
        // fits in a path with no escaping.
        Base64.Encoder withoutPadding = Base64.getUrlEncoder().withoutPadding();
        byte[] randomBytes = new byte[24];
        new SecureRandom().nextBytes(randomBytes);
        String encodeToString = withoutPadding.encodeToString(randomBytes);
        this.token = encodeToString;
        // Prefer port 8080, fall back to any free port.
        ServerSocket serverSocket;
        try {
            serverSocket = new ServerSocket(8080);
        } catch (IOException e) {
            serverSocket = new ServerSocket(0);
        }
        this.server = serverSocket;
        // All fields are assigned before the thread starts, so the worker never sees an unset
        // server or token.
        Thread thread = new Thread(new BackgroundWorker(6, this), "wallpaper-upload");
        thread.start();
    }

    public static String readLine(BufferedInputStream bufferedInputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (true) {
            // A line is capped at 8192 characters; longer input is rejected rather than buffered.
            if (sb.length() >= 8192) {
                throw new IOException("header line too long");
            }
            int read = bufferedInputStream.read();
            // At end of stream a partial line is still returned; null means no bytes were read at
            // all.
            if (read < 0) {
                if (sb.length() == 0) {
                    return null;
                }
                return sb.toString();
            }
            if (read == 10) {
                return Strings.removeSuffix(sb.toString(), '\r');
            }
            // Each byte is taken as one char, so headers are read as single-byte text.
            sb.append((char) read);
        }
    }

    public static void writeResponse(OutputStream outputStream, int status, String contentType, String body) throws IOException {
        Charset charset = StandardCharsets.UTF_8;
        byte[] bytes = body.getBytes(charset);
        // Any status other than 200 gets the reason text Error, including 404, 405, 413 and 415.
        String statusText = status == 200 ? "OK" : "Error";
        // Content-Length is the byte count of the encoded body, not its character count.
        String header = "HTTP/1.1 " + status + " " + statusText + "\r\nContent-Type: " + contentType + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        byte[] headerBytes = header.getBytes(charset);
        outputStream.write(headerBytes);
        outputStream.write(bytes);
        outputStream.flush();
    }

    public final void handleClient(Socket socket) throws IOException {
        // Each read may block for at most 30 seconds before a SocketTimeoutException ends the
        // request.
        socket.setSoTimeout(30000);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(socket.getInputStream());
        OutputStream outputStream = socket.getOutputStream();
        String line = readLine(bufferedInputStream);
        if (line == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        // Headers are read until a blank line or end of stream. Keys are lower-cased with
        // Locale.ROOT so lookups such as content-length ignore case, and a repeated header keeps
        // its last value.
        while (true) {
            String line2 = readLine(bufferedInputStream);
            if (line2 == null) {
                break;
            }
            if (line2.length() <= 0) {
                line2 = null;
            }
            if (line2 == null) {
                break;
            }
            String key = Strings.trim(Strings.substringBefore(line2, ':')).toString();
            Locale locale = Locale.ROOT;
            String lowerCase = key.toLowerCase(locale);
            hashMap.put(lowerCase, Strings.trim(Strings.substringAfter(line2, ':', line2)).toString());
        }
        String method = Strings.substringBefore(line, ' ');
        String requestPath = Strings.substringBefore(Strings.substringAfter(line, ' ', line), ' ');
        // The token check comes before the method check, so a wrong path always gets 404, even for
        // PUT.
        if (!requestPath.equals("/" + this.token)) {
            writeResponse(outputStream, 404, "text/plain", "Not found. Scan the code on the TV again.");
            return;
        }
        if (!method.equals("GET")) {
            if (!method.equals("POST")) {
                writeResponse(outputStream, 405, "text/plain", "Not allowed");
                return;
            }
            String lengthHeader = (String) hashMap.get("content-length");
            Long parsedLength;
            // A missing or unparsable Content-Length becomes -1, which the size check below
            // rejects.
            long contentLength = (lengthHeader != null && (parsedLength = IntParser.parseLongOrNull(lengthHeader)) != null) ? parsedLength : -1L;
            String typeHeader = (String) hashMap.get("content-type");
            if (typeHeader == null) {
                typeHeader = "";
            }
            boolean isVideo = typeHeader.startsWith("video/");
            if (this.pictureOnly && isVideo) {
                writeResponse(outputStream, 415, "text/plain", "Choose a picture, not a video.");
                return;
            }
            // The limits are 5,242,880 bytes (5 MB) in picture mode, 367,001,600 (350 MB) for
            // video and 26,214,400 (25 MB) otherwise. The message divides by 1024 twice, giving 5,
            // 350 or 25.
            long maxBytes = this.pictureOnly ? 5242880L : isVideo ? 367001600L : 26214400L;
            // A zero length is rejected too, so an empty body never reaches the file.
            if (contentLength < 1 || contentLength > maxBytes) {
                writeResponse(outputStream, 413, "text/plain", "That file is too big (" + (maxBytes / 1024 / 1024) + " MB at most).");
                return;
            }
            File file = this.uploadFile;
            // uploadFile is overwritten from the start on every upload.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[65536];
                long remaining = contentLength;
                while (remaining > 0) {
                    // Each read asks for at most the bytes still owed, in 64 KiB chunks, so
                    // nothing past the declared length is consumed.
                    int read = bufferedInputStream.read(buffer, 0, (int) Math.min(65536L, remaining));
                    if (read < 0) {
                        throw new IOException("upload cut short");
                    }
                    fileOutputStream.write(buffer, 0, read);
                    remaining -= read;
                }
            } catch (Throwable t) {
                // On any failure the stream is passed to c6.e with the error, and the error is
                // then rethrown to end the request.
                MediaUtils.closeWithSuppressed(fileOutputStream, t);
                throw t;
            }
            fileOutputStream.close();
            String addedName;
            try {
                addedName = (String) this.callback.addFile(file, Boolean.valueOf(isVideo));
            } finally {
                // The file is deleted whether addFile returns or throws, so the callback must
                // finish with it before returning.
                file.delete();
            }
            // A non-null name means the callback accepted the file; null turns into a 415 with a
            // message for the media type.
            if (addedName != null) {
                writeResponse(outputStream, 200, "text/plain", "Added \"" + addedName + "\" to your TV.");
                return;
            } else {
                writeResponse(outputStream, 415, "text/plain", isVideo ? "Use an H.264 or HEVC MP4 video up to 1080p." : "That doesn't look like a photo the TV can open.");
                return;
            }
        }
        // Any GET on the token path returns the upload page. Its script posts the chosen file as
        // the raw body to the same path, with no multipart wrapping.
        boolean picture = this.pictureOnly;
        String heading = picture ? "Change app picture" : "Add a wallpaper";
        String description = picture ? "Choose a PNG, JPEG or WebP picture up to 5 MB. Icons keep transparent areas. Banners crop to 16:9 around the centre." : "Pick a photo, or an H.264 or HEVC MP4 video up to 1080p and 350 MB. A photo shows on your TV a moment after you upload it; a video plays there first.";
        String accept = picture ? "image/png,image/jpeg,image/webp" : "image/*,video/mp4";
        String chooseLabel = picture ? "Choose picture" : "Choose photo or video";
        writeResponse(outputStream, 200, "text/html; charset=utf-8", "\n            <!doctype html>\n            <html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n            <title>" + (picture ? "Plume app picture" : "Plume wallpaper") + "</title>\n            <style>\n              body{font:17px system-ui,sans-serif;margin:0;padding:32px 20px;background:#f7f8fa;color:#111214}\n              @media (prefers-color-scheme:dark){body{background:#09090b;color:#f5f5f7}}\n              h1{font-size:24px;margin:0 0 8px} p{opacity:.7;margin:0 0 24px}\n              label,button{display:block;width:100%;box-sizing:border-box;padding:16px;border-radius:12px;font:inherit;text-align:center;margin-bottom:12px}\n              label{border:1.5px dashed currentColor;cursor:pointer} button{border:0;background:#111214;color:#fff}\n              @media (prefers-color-scheme:dark){button{background:#f5f5f7;color:#111214}}\n              button:disabled{opacity:.35} input{display:none} #s{min-height:1.5em}\n            </style></head><body>\n            <h1>" + heading + "</h1>\n            <p>" + description + "</p>\n            <label><input id=\"f\" type=\"file\" accept=\"" + accept + "\"><span id=\"n\">" + chooseLabel + "</span></label>\n            <button id=\"b\" disabled>Upload to TV</button>\n            <div id=\"s\"></div>\n            <script>\n              const f=document.getElementById('f'),b=document.getElementById('b'),s=document.getElementById('s'),n=document.getElementById('n');\n              f.onchange=()=>{b.disabled=!f.files.length;n.textContent=f.files.length?f.files[0].name:'" + chooseLabel + "';s.textContent=''};\n              b.onclick=async()=>{\n                b.disabled=true;s.textContent='Uploading\u2026';\n                try{const r=await fetch(location.pathname,{method:'POST',body:f.files[0]});\n                  s.textContent=(await r.text())+(r.ok?' You can send another.':'');}\n                catch(e){s.textContent='Couldn\\'t reach the TV. Is the upload screen still open?';}\n                b.disabled=false;\n              };\n            </script></body></html>\n        ");
    }
}
