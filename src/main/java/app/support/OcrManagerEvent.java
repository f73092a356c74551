package app.support;

/**
 * Asks whether the detail page can read a picture's text (its OCR manager).
 */
public class OcrManagerEvent extends BaseDetailModel {


    @Override
    public Object getParam() {
        return null;
    }
}
