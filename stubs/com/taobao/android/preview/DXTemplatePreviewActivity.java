// Stand-in for DinamicX's template preview tool (a debug screen this build has not): only the hook through which an
// app adds its own widgets to the preview's engine.
package com.taobao.android.preview;

import com.taobao.android.dinamicx.ac;

public class DXTemplatePreviewActivity {

    public interface DXPreviewInterface {
        void previewEngineDidInitialized(ac dinamicXEngine);
    }
}
