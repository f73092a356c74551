/*
 * Tracks which byte ranges of one cached resource are present, as an ordered list of SpanFragment
 * entries covering offsets 0 to totalSize, where each fragment's limit is the next one's start.
 * initFragments builds the list lazily as one empty fragment, or parseFragments restores it from
 * the database string, and serialize writes it back. getFragment finds the fragment for an offset
 * and may split it, either carving a 2 MiB piece after its written end or opening a new fragment
 * at a far offset. hasData and getDataEnd walk contiguous written ranges for reads, and nextRange
 * picks the next gap to fetch.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/*
  Span Meta, cache fragment management
 */
public class SpanMeta {
    public String key;            // key
    public int totalSize;         // total size in bytes
    public int cachedSize;        // current sized
    public long lastModified;     // last modified
    public int step = defaultStep;
    public static int defaultStep = 1;
    public List<SpanFragment> fragments = new LinkedList<SpanFragment>();
    public SpanMetaStatus status;

    /**
     * Offsets less than this far past a fragment's written end extend that fragment; farther
     * offsets start a new fragment at the offset.
     */
    public static final int FRAGMENT_HEAD_MINIMUM_SIZE = 1024 * 1024 * 64;  //大于64M分片两半
    public static final int FRAGMENT_EXPECTED_SIZE = 1024 * 1024 * 2;
    /**
     * A head is split off only when more than this (3 MiB) remains, so the 2 MiB head piece always
     * leaves more than 1 MiB behind it.
     */
    public static final int FRAGMENT_EXPECTED_SPLIT_SIZE = FRAGMENT_EXPECTED_SIZE + 1024*1024;
    /**
     * Number of tokens per fragment in the serialized string: start and end.
     */
    public static final int FRAGMENT_STEP = 2;

    // "0,47,133,200"  2 fragment
    public void parseFragments(final String serialized){
        assert(totalSize > 0);
        if (serialized == null || serialized.isEmpty())
            return;
        String [] parts = serialized.split(",");

        try{
            int i = 0;
            while (i < parts.length) {
                SpanFragment fragment = new SpanFragment();
                fragment.start = Integer.valueOf(parts[i]);
                fragment.end = Integer.valueOf(parts[i + 1]);
                fragments.add(fragment);

                i += FRAGMENT_STEP;
            }
        }catch (NumberFormatException e1){
            Log.e("AVSDK"," SpanMeta parseFragment " + "NumberFormatException " + e1);
            // A bad number discards everything parsed so far, leaving an empty list that
            // getFragment later rebuilds.
            fragments.clear();
        }

        if (fragments.size() == 0){
            return;
        }

        // Limits are not stored; each is rebuilt as the next fragment's start, and the last as
        // totalSize. E.g. "0,47,133,200" with totalSize 300 gives [0,47) limit 133 and [133,200)
        // limit 300.
        SpanFragment lastFragment = fragments.get(fragments.size()-1);
        lastFragment.limit = totalSize;

        int lastFragmentStart = lastFragment.start;
        for (int i = fragments.size() - 2; i >= 0; --i) {
            SpanFragment fragment = fragments.get(i);
            fragment.limit = lastFragmentStart;
            lastFragmentStart = fragment.start;
        }
    }

    /**
     * One empty fragment from 0 whose limit is totalSize, meaning nothing is cached yet.
     */
    public void initFragments(){
        fragments = new LinkedList<SpanFragment>();
        SpanFragment fragment = new SpanFragment();
        fragment.limit = totalSize;
        fragments.add(fragment);
    }
    
    public boolean isComplete() {
        return status.isComplete();
    }

    /**
     * 按指定的范围在分片中间拆分
     * @param fragment 将被拆分的Fragment
     * @param start    拆分的位置
     * @return 拆分后的新分片的引用
     */
    private SpanFragment splitFragment(SpanFragment fragment, int start) {
        // Replaces fragment with its written part, now limited at start, plus an empty fragment at
        // start and, when more than 2 MiB would remain, one more empty fragment for the rest. E.g.
        // end 10 MiB and limit 200 MiB split at 100 MiB give [0,10 MiB) limit 100 MiB, [100,100)
        // limit 102 MiB and [102,102) limit 200 MiB. Inserting at one index in reverse order keeps
        // the list ascending.
        assert(start > fragment.end);
        int pos = fragments.indexOf(fragment);
        SpanFragment newFragment1 = new SpanFragment();
        newFragment1.start = fragment.start;
        newFragment1.end = Math.min(fragment.end, start);
        newFragment1.limit = start;

        SpanFragment newFragment2 = new SpanFragment();
        newFragment2.start = start;
        newFragment2.end = start;

        //大于期望Size, 且剪一刀
        if (fragment.limit - start > FRAGMENT_EXPECTED_SIZE) {
            newFragment2.limit = start + FRAGMENT_EXPECTED_SIZE;

            SpanFragment newFragment3 = new SpanFragment();
            newFragment3.start = newFragment2.limit;
            newFragment3.end = newFragment2.limit;
            newFragment3.limit = fragment.limit;

            fragments.add(pos, newFragment3);
        }else{
            newFragment2.limit = fragment.limit;
        }
        fragments.add(pos, newFragment2);
        fragments.add(pos, newFragment1);
        fragments.remove(fragment);
        return newFragment2;
    }


    // 从头里面拆出一部分
    private SpanFragment splitHead(SpanFragment fragment){
        int pos = fragments.indexOf(fragment);
        try {
            // E.g. end 1 MiB and limit 10 MiB leave 9 MiB, so the head becomes [0,1 MiB) limit 3
            // MiB and an empty fragment covers 3 to 10 MiB; with 3 MiB or less the fragment is
            // returned unchanged.
            if (fragment.getRemaining() > FRAGMENT_EXPECTED_SPLIT_SIZE ) {
                SpanFragment newFragment1 = new SpanFragment();
                newFragment1.start = fragment.start;
                newFragment1.end = fragment.end;
                newFragment1.limit = fragment.end + FRAGMENT_EXPECTED_SIZE;

                SpanFragment newFragment2 = new SpanFragment();
                newFragment2.start = fragment.end + FRAGMENT_EXPECTED_SIZE;
                newFragment2.end = fragment.end + FRAGMENT_EXPECTED_SIZE;
                newFragment2.limit = fragment.limit;

                fragments.add(pos, newFragment2);
                fragments.add(pos, newFragment1);
                fragments.remove(fragment);

                // 分前面
                return newFragment1;
            } else {
                return fragment;
            }

        }catch (Exception e){
            Log.e("AVSDK", "SpanMeta splitFragmentReverseHead "+e);
            return null;
        }

    }

    // 在fragment找到合适的fragment,前面如果能装下，就放到前面，放不下就放到后面
    private SpanFragment fragmentFor(SpanFragment fragment, int start) {
        // An offset outside start..limit does not belong to this fragment.
        if (start < fragment.start || start >= fragment.limit)
            return null;

        if ( start < fragment.end + FRAGMENT_HEAD_MINIMUM_SIZE){
            return splitHead(fragment);
        }else {
            return splitFragment(fragment, start);
        }
    }

    /**
     * 为指定的位置获取可以用的Fragment。从start开始的现有Fragment中找出包含该位置的Fragment
     * @param start 写文件的时候，表示开始写的位置
     * @return 包含该位置的Fragment，未找到时为 null
     */
    public SpanFragment getFragment(int start) {
        assert(start < totalSize);
        SpanFragment fragment=null;
        try{
            // An empty list is first filled with one fragment spanning the whole resource.
            if (fragments.size() == 0){
                initFragments();
                fragment = fragments.get(0);
                return fragmentFor(fragment, start);
            }else{
                for (int i = 0; i< fragments.size(); ++i) {
                    fragment = fragments.get(i);
                    if (start < fragment.start || start >= fragment.limit)
                        continue;
                    else
                        return fragmentFor(fragment, start);
                }
            }
        }catch (Exception e) {
            // Any exception is logged and reported as null, the same as an offset that matches no
            // fragment.
            Log.e("AVSDK","SpanMeta getFragment " + e);
        }
        return null;

    }

    public boolean nextRange(final int requestStart, int[] range) {
        SpanFragment fragment = getFragment(requestStart);
        if (fragment == null)
            return false;

        // Scans from the looked-up fragment onward and returns the first one with room as [end,
        // limit), so fully written fragments are skipped.
        int pos = fragments.indexOf(fragment);
        for (int i = pos; i < fragments.size(); ++i) {
            fragment = fragments.get(i);
            if (fragment != null){
                int count = fragment.getRemaining();
                if (count > 0) {
                    range[0] = fragment.end;
                    range[1] = fragment.limit;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when bytes start to start+len are written with no gap. The fragment whose written
     * part holds start supplies fe - start bytes, and later fragments count only while each starts
     * exactly where the previous written part ended. E.g. [0,100) and [100,250) with start 50 and
     * len 150: 50 bytes come from the first, 100 are still needed, and the second supplies 150, so
     * true.
     */
    public boolean hasData(final int start, final int len) {
        boolean stop = false;
        boolean result = false;
        int i = 0;
        long count = len;
        long last = -1;
        try {
            for (; i < fragments.size() ; ++i) {
                long fs = fragments.get(i).start;
                long fe = fragments.get(i).end;
                if (!stop) {
                    if (start >= fs && start < fe) {
                        long subCount = fe - start;
                        if (subCount >= count) {
                            return true;
                        }
                        count -= subCount;
                        last = fe;
                        stop = true;
                    }
                } else {
                    // A gap means the range is not fully cached, and result stays false.
                    if (fs - last != 0) {
                        // discontinous
                        break;
                    }
                    count -= (fe - fs);
                    if (count <= 0) {
                        result = true;
                        break;
                    }
                    last = fe;
                }
            }
        }catch (NumberFormatException err){
            Log.e("AVSDK","SpanMeta hasData error: " + err);
        }
        return result;
    }

    public void updateStatus() {
        // Only ever sets status to COMPLETE; otherwise status is left as it is.
        if (cachedSize == totalSize)
            status = SpanMetaStatus.COMPLETE;
    }

    /**
     * Serialized to a string, this string will be used as the fragments in database
     * @return
     */
    public String serialize() {
        // An empty list gives an empty string, which parseFragments reads as no fragments.
        if (fragments.size() == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        sb.append(fragments.get(0).toRangeString());
        for (int i = 1; i < fragments.size(); ++i) {
            sb.append(",");
            sb.append(fragments.get(i).toRangeString());
        }
        String serialized = sb.toString();
        fragments.size();
        return serialized;
    }

    // 找到 start～returnedOffset 之间有数据
    public int getDataEnd(final int start) {
        // Extends end through each fragment whose written part covers it. Fragments are in
        // ascending order, so one pass follows a chain, e.g. [0,100) and [100,250) from 50 give
        // 250. Returns start itself when no fragment covers it.
        int end = start;
        for (int i = 0; i < fragments.size(); ++i) {
            SpanFragment fragment = fragments.get(i);
            if (fragment.start <= end && fragment.end > end) {
                end = fragment.end;
            }
        }
        return end;
    }

}
