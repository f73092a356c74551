// Stand-in for the publisher SDK's draft store: the drafts saved by a business, one file each
// under the app's files/publisher_drafts/<business>/. Nothing in this app saves a draft there, so
// the store lists what is on disk and is empty on a fresh install.
package com.taobao.android.publisher.modules.publish.business.draft;

import com.taobao.tao.Globals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraftDataDao {

    private static final DraftDataDao instance = new DraftDataDao();

    public static DraftDataDao getInstance() {
        return instance;
    }

    /** The draft files of the business, or null when it has none saved. */
    public List<File> queryAll(String biz) {
        File[] files = new File(Globals.getApplication().getFilesDir(), "publisher_drafts/" + biz).listFiles();
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }
}
