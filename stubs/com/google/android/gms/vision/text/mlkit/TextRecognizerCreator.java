// Stand-in for the Play services OCR module's text recognizer creator: its recognizers hand the bitmap on to Tesseract (Debian's tesseract-ocr) and answer with the module's result parcel.
package com.google.android.gms.vision.text.mlkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.RemoteException;

import com.googlecode.tesseract.android.ResultIterator;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ObjectWrapper;
import unnamed.ParcelablePayload;
import unnamed.ParcelableTextBlock;
import unnamed.RegionInfo;
import unnamed.RemoteTextRecognizer;
import unnamed.TextBlockInfo;
import unnamed.TextListResult;
import unnamed.TextRecognizerCreatorStub;
import unnamed.TransactionBinder;

public class TextRecognizerCreator extends TextRecognizerCreatorStub {
    /** Folder holding tessdata/; the system property tesseract.datapath overrides it. */
    public static final String DATA_PATH = System.getProperty("tesseract.datapath", "/usr/share/tesseract-ocr/5");

    public TextRecognizerCreator() {
        super("com.google.mlkit.vision.text.aidls.ITextRecognizerCreator");
    }

    @Override
    public RemoteTextRecognizer newTextRecognizer(ObjectWrapper context) {
        return new Recognizer("eng");
    }

    /** The options' second text is the model's language option; Tesseract languages are picked from it. */
    @Override
    public RemoteTextRecognizer newTextRecognizerWithOptions(ObjectWrapper context, ParcelablePayload options) {
        return new Recognizer(languagesFor(options == null ? null : options.secondaryText));
    }

    static String languagesFor(String option) {
        String wanted = "eng";
        if (option != null) {
            String lower = option.toLowerCase();
            if (lower.contains("chinese") || lower.contains("zh")) {
                wanted = "chi_sim+eng";
            } else if (lower.contains("japanese") || lower.contains("ja")) {
                wanted = "jpn+eng";
            } else if (lower.contains("korean") || lower.contains("ko")) {
                wanted = "kor+eng";
            } else if (lower.contains("devanagari") || lower.contains("hi")) {
                wanted = "hin+eng";
            }
        }
        // A language whose model is not installed falls back to Latin.
        for (String one : wanted.split("\\+")) {
            if (!new File(DATA_PATH + "/tessdata/" + one + ".traineddata").isFile()) {
                return "eng";
            }
        }
        return wanted;
    }

    /** One module recognizer; transaction 1 reads the wrapped bitmap and replies with the text. */
    public static final class Recognizer extends TransactionBinder implements RemoteTextRecognizer {
        private final String languages;

        public Recognizer(String languages) {
            super(0, "com.google.mlkit.vision.text.aidls.ITextRecognizer");
            this.languages = languages;
        }

        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException {
            if (code != 1) {
                return false;
            }
            ObjectWrapper bitmap = ObjectWrapper.fromBinder(data.readStrongBinder());
            TextListResult result = recognize(bitmap);
            reply.writeNoException();
            reply.writeInt(1);
            result.writeToParcel(reply, 0);
            return true;
        }

        @Override
        public TextListResult recognize(ObjectWrapper wrapper) throws RemoteException {
            Bitmap bitmap = (Bitmap) ObjectWrapper.unwrap(wrapper);
            TessBaseAPI api = new TessBaseAPI();
            try {
                if (!api.init(DATA_PATH, this.languages)) {
                    throw new RemoteException("OCR model not available: " + this.languages);
                }
                api.g();
                api.f(bitmap);
                // c must run before b, because b gives null until a recognition has run.
                String text = api.c();
                return toResult(text, api.b());
            } finally {
                api.e();
            }
        }
    }

    /** Groups Tesseract's words into lines and blocks and builds the module's result parcel. */
    static TextListResult toResult(String text, ResultIterator words) {
        Map<Integer, List<RegionInfo>> lines = new LinkedHashMap<>();
        Map<Integer, List<Float>> confidences = new LinkedHashMap<>();
        if (words != null) {
            words.a();
            do {
                String word = words.f();
                if (word == null) {
                    break;
                }
                int[] box = words.b();
                Rect bounds = new Rect(box[0], box[1], box[2], box[3]);
                // Tesseract gives 0 to 100 and ML Kit reports 0 to 1, so 87.5 becomes 0.875.
                float confidence = words.d() / 100.0f;
                int line = words.lineKey();
                lines.computeIfAbsent(line, k -> new ArrayList<>()).add(new RegionInfo(confidence, 0.0f, bounds, word, "und", corners(bounds), new ArrayList()));
                confidences.computeIfAbsent(line, k -> new ArrayList<>()).add(confidence);
            } while (words.c());
        }
        Map<Integer, List<ParcelableTextBlock>> blocks = new LinkedHashMap<>();
        for (Map.Entry<Integer, List<RegionInfo>> entry : lines.entrySet()) {
            List<RegionInfo> elements = entry.getValue();
            Rect bounds = new Rect(elements.get(0).bounds);
            StringBuilder lineText = new StringBuilder();
            float confidence = 0.0f;
            for (RegionInfo element : elements) {
                bounds.union(element.bounds);
                if (lineText.length() > 0) {
                    lineText.append(' ');
                }
                lineText.append(element.name);
            }
            for (float one : confidences.get(entry.getKey())) {
                confidence += one;
            }
            confidence /= elements.size();
            ParcelableTextBlock line = new ParcelableTextBlock(confidence, 0.0f, bounds, lineText.toString(), "und", corners(bounds), new ArrayList<>(elements));
            // Line keys are block * 1000000 + paragraph * 1000 + line, so key 2003004 lands in
            // block 2, and the lines of all paragraphs of a block share one block.
            blocks.computeIfAbsent(entry.getKey() / 1000000, k -> new ArrayList<>()).add(line);
        }
        ArrayList<TextBlockInfo> items = new ArrayList<>();
        for (List<ParcelableTextBlock> blockLines : blocks.values()) {
            Rect bounds = new Rect(blockLines.get(0).bounds);
            StringBuilder blockText = new StringBuilder();
            for (ParcelableTextBlock line : blockLines) {
                bounds.union(line.bounds);
                if (blockText.length() > 0) {
                    blockText.append('\n');
                }
                blockText.append(line.text);
            }
            items.add(new TextBlockInfo(blockText.toString(), bounds, corners(bounds), "und", new ArrayList<>(blockLines)));
        }
        return new TextListResult(text.trim(), items);
    }

    static ArrayList<Point> corners(Rect r) {
        ArrayList<Point> points = new ArrayList<>();
        points.add(new Point(r.left, r.top));
        points.add(new Point(r.right, r.top));
        points.add(new Point(r.right, r.bottom));
        points.add(new Point(r.left, r.bottom));
        return points;
    }
}
