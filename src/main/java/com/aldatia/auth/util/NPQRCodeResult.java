package com.aldatia.auth.util;

/** SKELETON */
public class NPQRCodeResult {
    private final String contents;

    public NPQRCodeResult() { this(null, null, null, null, null, null); }

    public NPQRCodeResult(String contents, String formatName, byte[] rawBytes, Integer orientation, String errorCorrectionLevel, String barcodeImagePath) {
        this.contents = contents;
    }

    public String getContents() { return contents; }
}
