/*
 * Collects text contents that arrive one per url in any order. Once every url in the list has
 * reported, it hands them to the ListCallback sorted back into the list's url order. Entries and
 * the counter live in the instance, so one sorter serves one batch.
 */
package com.taobao.taopai.business.image.util;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexedResultSorter implements UrlContentLoader.ContentCallback
{
    private List<String> urls;
    private List<IndexedEntry> entries = new ArrayList<>();
    private int count;
    private ListCallback callback;

    public IndexedResultSorter(List<String> urlList, ListCallback listCallback)
    {
        urls = urlList;
        callback = listCallback;
    }

    @Override
    public void onContentReady(String url, String content)
    {
        IndexedEntry indexedEntry = new IndexedEntry();
        indexedEntry.url = content;
        // The url's position in the list is the sort key. indexOf returns the first match, or -1
        // for an unknown url, which then sorts first.
        indexedEntry.index = urls.indexOf(url);

        entries.add(indexedEntry);
        count++;

        // An empty url list receives no content, so onSorted is never reached.
        if (count == urls.size())
        {
            Collections.sort(entries);

            List<String> contents = new ArrayList<>();

            for (IndexedEntry entry : entries)
            {
                contents.add(entry.url);
            }

            callback.onSorted(contents);
        }
    }

    public class IndexedEntry implements Comparable
    {
        public String url;
        public int index;

        @Override
        public int compareTo(@NonNull Object o)
        {
            return compareIndex((IndexedEntry) o);
        }

        public int compareIndex(@NonNull IndexedEntry o)
        {
            // Indexes are list positions, so this subtraction cannot overflow. For example, 3 - 1
            // = 2 places index 3 after index 1.
            return index - o.index;
        }
    }

    public interface ListCallback
    {
        /**
         * 列表中所有素材的文本内容都读取完毕
         *
         * @param urls 文本内容列表
         */
        void onSorted(List<String> urls);
    }
}
