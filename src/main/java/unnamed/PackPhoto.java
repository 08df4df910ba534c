/*
 * Describes a WebP image by file name, exact byte size and 40-digit lowercase hex SHA-1, and
 * installs it into a directory. saveTo skips work when an existing file already verifies.
 * Otherwise it streams the supplied input into a hidden ".part" file, checks the RIFF/WEBP header
 * and verifyFile, then moves the result into place. verifyFile is the single check used both
 * before and after downloading. equals and hashCode cover all three fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.US_ASCII;

public final class PackPhoto {
    public final String fileName;
    public final long size;
    public final String sha;

    public PackPhoto(String fileName, long size, String sha) {
        // The lower bound of 12 means any file that passes the size check holds a full 12-byte
        // header. Hashes with uppercase hex digits are rejected.
        if (!AdbUtils.isWebpFileName(fileName) ||
            size < 12 ||
            size > 50 * 1000 * 1000 ||
            !Pattern.compile("[a-f0-9]{40}").matcher(sha).matches()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        this.fileName = fileName;
        this.size = size;
        this.sha = sha;
    }

    public boolean saveTo(File directory, ValueSupplier<InputStream> newInput) throws IOException, NoSuchAlgorithmException {
        File file = new File(directory, fileName);
        // Returning false tells the caller nothing was written because the file on disk already
        // matches.
        if (file.isFile() && verifyFile(file)) return false;
        if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("Cannot create " + directory);
        File tempFile = new File(directory, "." + fileName + ".part");
        try {
            try (InputStream input = newInput.get(); FileOutputStream os = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                long len = 0;
                int r;
                while ((r = input.read(buffer)) >= 0) {
                    len += r;
                    // Aborts before writing the chunk that crosses the limit: with size 1000, a
                    // 1001-byte stream fails here. A shorter stream gets past this loop but fails
                    // the length check in verifyFile.
                    if (len > size) {
                        throw new IOException("Oversized wallpaper: " + fileName);
                    }
                    os.write(buffer, 0, r);
                }
            }
            byte[] header = new byte[12];
            try (DataInputStream input = new DataInputStream(new FileInputStream(tempFile))) {
                // A temp file under 12 bytes makes readFully throw EOFException, which reaches the
                // caller as an IOException.
                input.readFully(header);
            }
            String headerText = new String(header, ISO_8859_1);
            // Only bytes 0–3 and 8–11 are checked; the RIFF length field in bytes 4–7 is ignored.
            boolean webp = headerText.startsWith("RIFF") && headerText.endsWith("WEBP");
            if (!webp || !verifyFile(tempFile)) throw new IOException("Invalid wallpaper: " + fileName);
            Files.move(tempFile.toPath(), new File(directory, fileName).toPath(), StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // After a successful move the temp path no longer exists, so this only removes
            // leftovers from a failed attempt.
            tempFile.delete();
        }
        return true;
    }

    public boolean verifyFile(File file) throws IOException, NoSuchAlgorithmException {
        // The cheap length comparison rejects wrong files before any hashing.
        if (file.length() != size) return false;
        String sha;
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        // Git blob hash: header "blob <size>\0" followed by the content
        digest.update(("blob " + size + "\0").getBytes(US_ASCII));
        try (FileInputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int r;
            while ((r = input.read(buffer)) >= 0) {
                digest.update(buffer, 0, r);
            }
        }
        sha = digest(digest);
        return sha.equals(this.sha);
    }

    @SuppressWarnings("StringConcatenationInLoop")
    private static String digest(MessageDigest digest) {
        String result = "";
        for (byte b : digest.digest()) {
            // Formatter treats a negative byte as unsigned, so each byte yields exactly two
            // lowercase hex digits, matching the pattern the constructor enforces.
            result += String.format("%02x", b);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PackPhoto)) return false;
        PackPhoto that = (PackPhoto) obj;
        return fileName.equals(that.fileName) && size == that.size && sha.equals(that.sha);
    }

    @Override
    public int hashCode() {
        int result = fileName.hashCode();
        result = 31 * result + Long.hashCode(size);
        result = 31 * result + sha.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PackPhoto(file=" + fileName + ", size=" + size + ", sha=" + sha + ")";
    }
}
