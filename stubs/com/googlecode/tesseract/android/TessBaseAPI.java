// Stand-in for tesseract4android's TessBaseAPI: hands the image on to the tesseract program (Debian's tesseract-ocr).
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TessBaseAPI {
    /** Program run for recognition; the system property tesseract.command overrides it. */
    public static final String COMMAND = System.getProperty("tesseract.command", "tesseract");

    private String dataPath;
    private String language = "tha";
    private String pageSegMode = "3";
    private Bitmap image;
    private List<ResultIterator.Word> words;

    public TessBaseAPI() {
    }

    /** init(dataPath) for the Thai model: dataPath holds tessdata/tha.traineddata. */
    public boolean d(String path) {
        return init(path, "tha");
    }

    public boolean init(String path, String lang) {
        File tessdata = new File(path, "tessdata");
        for (String one : lang.split("\\+")) {
            // Only checks that each model file named in lang exists; nothing loads until c runs
            // the program, unlike tesseract4android, whose init loads the engine.
            if (!new File(tessdata, one + ".traineddata").isFile()) {
                return false;
            }
        }
        this.dataPath = tessdata.getAbsolutePath();
        this.language = lang;
        return true;
    }

    /** setPageSegMode(PSM_AUTO). */
    public void g() {
        this.pageSegMode = "3";
    }

    /** setImage(bitmap). */
    public void f(Bitmap bitmap) {
        this.image = bitmap;
        // Dropping the old words makes the next c recognize the new image.
        this.words = null;
    }

    /** getUTF8Text(): runs recognition on the image set last. */
    public String c() {
        // Recognition is lazy and runs once per image. Unlike tesseract4android, which returns the
        // engine's own text, the text here is rebuilt from the joined words, with spaces within a
        // line and a newline when the line key changes, so blank lines between paragraphs are
        // lost.
        if (this.words == null) {
            this.words = recognize();
        }
        StringBuilder text = new StringBuilder();
        int line = -1;
        for (ResultIterator.Word word : this.words) {
            if (text.length() > 0) {
                text.append(word.line != line ? '\n' : ' ');
            }
            text.append(word.text);
            line = word.line;
        }
        return text.toString();
    }

    /** getResultIterator(): words of the last recognition, null before one ran. */
    public ResultIterator b() {
        // Null until c has run a recognition on the current image.
        return this.words == null ? null : new ResultIterator(this.words);
    }

    /** clear(). */
    public void a() {
        this.image = null;
        this.words = null;
    }

    /** recycle(). */
    public void e() {
        a();
        this.dataPath = null;
    }

    private List<ResultIterator.Word> recognize() {
        if (this.dataPath == null || this.image == null) {
            throw new IllegalStateException("init and setImage first");
        }
        File input = null;
        try {
            input = File.createTempFile("tess", ".pgm");
            writeGray(this.image, input);
            return run(input, this.dataPath, this.language, this.pageSegMode);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (input != null) {
                input.delete();
            }
        }
    }

    /** Writes the bitmap as a binary PGM, which leptonica reads. */
    public static void writeGray(Bitmap bitmap, File file) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] gray = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int alpha = p >>> 24;
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            int y = (r * 299 + g * 587 + b * 114) / 1000;
            // Transparent pixels count as white paper.
            gray[i] = (byte) ((y * alpha + 255 * (255 - alpha)) / 255);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("P5\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            out.write(gray);
        }
    }

    /**
     * Runs the program for its text and TSV outputs. The TSV rows of level 5 are the recognized
     * pieces with their boxes; pieces that the text output shows without a space between them
     * (as Thai words come) are joined into one word.
     */
    public static List<ResultIterator.Word> run(File image, String tessdata, String lang, String psm) throws IOException {
        File base = File.createTempFile("tess", "");
        File txt = new File(base.getPath() + ".txt");
        File tsv = new File(base.getPath() + ".tsv");
        try {
            ProcessBuilder builder = new ProcessBuilder(COMMAND, image.getAbsolutePath(), base.getAbsolutePath(),
                    "--tessdata-dir", tessdata, "-l", lang, "--psm", psm,
                    "-c", "preserve_interword_spaces=1", "-c", "tessedit_create_txt=1", "-c", "tessedit_create_tsv=1");
            builder.redirectErrorStream(true);
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            // The merged output is drained before waitFor, so the program cannot stall on a full
            // pipe.
            try (InputStream in = process.getInputStream()) {
                in.transferTo(OutputStream.nullOutputStream());
            }
            try {
                if (!process.waitFor(120, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                    throw new IOException("tesseract timed out");
                }
            } catch (InterruptedException e) {
                process.destroyForcibly();
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
            if (process.exitValue() != 0 || !tsv.isFile()) {
                throw new IOException("tesseract exited with " + process.exitValue());
            }
            // Without the text output, text is empty, the first piece is not found in it, and
            // words returns the pieces unjoined.
            String text = txt.isFile() ? new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8) : "";
            return words(new String(Files.readAllBytes(tsv.toPath()), StandardCharsets.UTF_8), text);
        } finally {
            base.delete();
            txt.delete();
            tsv.delete();
        }
    }

    static List<ResultIterator.Word> words(String tsv, String text) {
        List<ResultIterator.Word> pieces = new ArrayList<>();
        for (String row : tsv.split("\n")) {
            String[] cells = row.split("\t", -1);
            if (cells.length < 12 || !"5".equals(cells[0])) {
                continue;
            }
            String piece = cells[11].trim();
            if (piece.isEmpty()) {
                continue;
            }
            int left = Integer.parseInt(cells[6]);
            int top = Integer.parseInt(cells[7]);
            int width = Integer.parseInt(cells[8]);
            int height = Integer.parseInt(cells[9]);
            float conf = Float.parseFloat(cells[10]);
            // Block, paragraph and line numbers together name the line.
            int line = Integer.parseInt(cells[2]) * 1000000 + Integer.parseInt(cells[3]) * 1000 + Integer.parseInt(cells[4]);
            pieces.add(new ResultIterator.Word(piece, conf, new int[]{left, top, left + width, top + height}, line));
        }
        // Finds each piece in the text output; a piece that follows the previous one with no
        // space between them on the same line continues its word.
        boolean[] joined = new boolean[pieces.size()];
        int at = 0;
        for (int i = 0; i < pieces.size(); i++) {
            String piece = pieces.get(i).text;
            int found = text.indexOf(piece, at);
            if (found < 0) {
                return pieces;
            }
            // With pieces "ab" and "cd" on one line, text "abcd" finds "cd" at 2, which equals at,
            // so they join; with text "ab cd", "cd" is found at 3 and stays a separate word.
            joined[i] = i > 0 && found == at && pieces.get(i - 1).line == pieces.get(i).line;
            at = found + piece.length();
        }
        List<ResultIterator.Word> words = new ArrayList<>();
        for (int i = 0; i < pieces.size(); i++) {
            ResultIterator.Word piece = pieces.get(i);
            if (!joined[i] || words.isEmpty()) {
                words.add(piece);
                continue;
            }
            ResultIterator.Word word = words.remove(words.size() - 1);
            int[] box = {Math.min(word.box[0], piece.box[0]), Math.min(word.box[1], piece.box[1]),
                    Math.max(word.box[2], piece.box[2]), Math.max(word.box[3], piece.box[3])};
            // The joined word keeps the union of both boxes and the lower of the two confidences.
            words.add(new ResultIterator.Word(word.text + piece.text, Math.min(word.confidence, piece.confidence), box, word.line));
        }
        return words;
    }
}
