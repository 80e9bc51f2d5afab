package com.aldatia.auth.util;

/**
 * One scan of the QR code scanner, as NPQRCodeTool.parseActivityResult reads it from the
 * scanner's result. The no-argument form is the empty result of a cancelled scan: all values null.
 */
public class NPQRCodeResult {
    private final String contents;              // 掃描到的內容
    private final String formatName;            // 條碼格式
    private final byte[] rawBytes;
    private final Integer orientation;
    private final String errorCorrectionLevel;
    private final String barcodeImagePath;

    public NPQRCodeResult() {
        this(null, null, null, null, null, null);
    }

    public NPQRCodeResult(String contents, String formatName, byte[] rawBytes, Integer orientation, String errorCorrectionLevel, String barcodeImagePath) {
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.barcodeImagePath = barcodeImagePath;
    }

    public String getContents() {
        return contents;
    }
}
