package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageEditCompat;

import tb.EditorSession;

/** Gives the photo editor's pages (ImageEditCompat) to the editor session the modules read. */
public class EditCompatProvider {

    private final ImageEditCompat target;

    public EditCompatProvider(ImageEditCompat target) {
        this.target = target;
    }

    public void bind(EditorSession editor) {
        target.attach(editor);
    }
}
