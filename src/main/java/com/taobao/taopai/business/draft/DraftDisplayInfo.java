package com.taobao.taopai.business.draft;

import java.io.Serializable;

/**
 * A draft as the draft list shows it: its key (a hex number, ikey its value) and its cover.
 */
public class DraftDisplayInfo implements Serializable {
    public String draftKey;
    public long ikey;
    public String coverPath;
}
