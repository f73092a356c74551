/*
 * Maps a file extension to the badge of a file row and formats byte counts as size text.
 * setItemLogo compares the extension, ignoring case, with the EXTENSION_NAME values and copies the
 * matching EXTENSION_LOGO_BG value and EXTENSION_LOGO_TEXT label onto the holder's fileThumb.
 * Extensions that match nothing use the otf entries. bytes2KOrM picks the largest of GB, MB or KB
 * whose rounded value reaches 1.
 */
package com.taobao.message.filetransfer.message;

import java.math.BigDecimal;

public class FileTransferViewHelper {

    /**
     * Lowercase extensions. ppt, docx and xls have no entries in the other two interfaces and
     * reuse the pptx, doc and xlsx entries.
     */
    public interface EXTENSION_NAME {
        String pdf = "pdf";
        String ai = "ai";
        String pages = "pages";
        String sketch = "sketch";
        String pptx = "pptx";
        String ppt = "ppt";
        String psd = "psd";
        String key = "key";
        String doc = "doc";
        String docx = "docx";
        String numbers = "numbers";
        String xlsx = "xlsx";
        String xls = "xls";
        String txt = "txt";
        String zip = "zip";
        String otf = "otf";
    }

    /**
     * Every label has at most three letters; zip and otf are empty, so those badges show no text.
     */
    public interface EXTENSION_LOGO_TEXT {
        String pdf = "PDF";
        String ai = "AI";
        String pages = "PGS";
        String sketch = "SKE";
        String pptx = "PPT";
        String psd = "PS";
        String key = "KEY";
        String doc = "DOC";
        String numbers = "NUM";
        String xlsx = "EXC";
        String txt = "TXT";
        String zip = "";
        String otf = "";
    }

    /**
     * Each constant is set by its own static interface method and is passed to
     * setBackgroundResource. Equal values give the same background, so ai, pages, sketch and pptx
     * share one background, psd, key and doc share another, and numbers shares one with xlsx.
     */
    public interface EXTENSION_LOGO_BG {
        int pdf = initPdf();

        static int initPdf() {
            return 2131231199;
        }

        int ai = initAi();

        static int initAi() {
            return 2131231200;
        }

        int pages = initPages();

        static int initPages() {
            return 2131231200;
        }

        int sketch = initSketch();

        static int initSketch() {
            return 2131231200;
        }

        int pptx = initPptx();

        static int initPptx() {
            return 2131231200;
        }

        int psd = initPsd();

        static int initPsd() {
            return 2131231195;
        }

        int key = initKey();

        static int initKey() {
            return 2131231195;
        }

        int doc = initDoc();

        static int initDoc() {
            return 2131231195;
        }

        int numbers = initNumbers();

        static int initNumbers() {
            return 2131231198;
        }

        int xlsx = initXlsx();

        static int initXlsx() {
            return 2131231198;

        }

        int txt = initTxt();

        static int initTxt() {
            return 2131231197;
        }

        int zip = initZip();

        static int initZip() {
            return 2131231201;
        }

        int otf = initOtf();

        static int initOtf() {
            return 2131231196;
        }
    }

    /**
     * The parameter holds an extension without the dot, not a full name, and it must be non-null;
     * FileMessageView passes "" when there is no extension. Every branch sets both the background
     * and the text, so a recycled holder never keeps the previous row's badge.
     */
    public static void setItemLogo(FileMessageView.FileMessageViewHolder holder, String fileName) {
        if (fileName.equalsIgnoreCase(EXTENSION_NAME.pdf)) {
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.pdf);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.pdf);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.ai)) {
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.ai);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.ai);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.pages)) {
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.pages);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.pages);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.sketch)) {
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.sketch);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.sketch);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.pptx)
                || fileName.equalsIgnoreCase(EXTENSION_NAME.ppt)) {
            // Reached for both ppt and pptx, which share the pptx entries.
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.pptx);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.pptx);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.psd)) {
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.psd);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.psd);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.key)) {
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.key);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.key);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.doc)
                || fileName.equalsIgnoreCase(EXTENSION_NAME.docx)) {
            // Reached for both doc and docx.
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.doc);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.doc);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.numbers)) {
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.numbers);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.numbers);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.xlsx)
                || fileName.equalsIgnoreCase(EXTENSION_NAME.xls)) {
            // Reached for both xlsx and xls.
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.xlsx);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.xlsx);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.txt)) {
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.txt);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.txt);
        } else if (fileName.equalsIgnoreCase(EXTENSION_NAME.zip)) {
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.zip);
            // zip has a background of its own but an empty label.
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.zip);
        }
        else {
            // Any other extension, including "", gets the otf badge.
            holder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.otf);
            holder.fileThumb.setText(EXTENSION_LOGO_TEXT.otf);
        }
    }

    /**
     * Each scale is the number of decimals kept at that unit. GB and MB are truncated before the
     * >= 1 test, so a value just under a unit falls to the next unit down: with gScale 1,
     * 1073741823 bytes gives 0.9 GB, fails the test, and is shown as "1023.9MB". The KB step
     * rounds up, so any nonzero size shows at least one step: 5 bytes with kScale 1 is 0.0049,
     * rounded up to "0.1KB", while 0 gives "0.0KB".
     */
    public static String bytes2KOrM(long value, int kScale, int mScale, int gScale){

        BigDecimal b0 = new BigDecimal(value);
        // 1024 cubed is 1073741824, which still fits in an int, so the product does not overflow.
        BigDecimal b1 = new BigDecimal(1024 * 1024 * 1024);
        float k0 = b0.divide(b1, gScale, BigDecimal.ROUND_DOWN).floatValue();
        if (k0 >= 1) {
            // The float is appended through its string form; for example, 1.5 becomes "1.5GB".
            return k0 + "GB";
        }

        BigDecimal b2 = new BigDecimal(1024 * 1024);
        float k1 = b0.divide(b2, mScale, BigDecimal.ROUND_DOWN).floatValue();
        if (k1 >= 1) {
            return k1 + "MB";
        }

        BigDecimal b3 = new BigDecimal(1024);
        float k2 = b0.divide(b3, kScale, BigDecimal.ROUND_UP).floatValue();
        return k2 + "KB";
    }
}
