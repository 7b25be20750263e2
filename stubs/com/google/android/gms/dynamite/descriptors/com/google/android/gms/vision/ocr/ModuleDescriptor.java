// Stand-in for the descriptor of the Play services OCR module: names the module and its version, so the module (TextRecognizerCreator in this stand-in) counts as present locally.
package com.google.android.gms.dynamite.descriptors.com.google.android.gms.vision.ocr;

public class ModuleDescriptor {
    public static final String MODULE_ID = "com.google.android.gms.vision.ocr";
    public static final int MODULE_VERSION = 1;
}
