/*
 * Holds one mentioned item and every place its text occurs in the editor, each stored as a span
 * with inclusive start and end. The display text fixes the span length. Edits before a span shift
 * it, and edits inside a span mark it broken. The finder methods ignore broken spans, and
 * MentionRegistry drives all of these methods on each edit.
 */
package com.taobao.android.community.comment.ait;

import com.taobao.android.community.common.AppHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MentionGroup {
    public BaseItemModel model;
    public List<MentionSpan> spans = new ArrayList<>();
    public int type;
    public String text;

    public MentionGroup(int type, BaseItemModel model) {
        // type 2 is a person mention, anything else a location
        if (type == 2) {
            // The trailing space is part of the mention text, so it counts in the span length and
            // is consumed when the text is replaced.
            this.text = "@" + model.displayName + " ";
        } else {
            String aitStr = AppHolder.getContext().getString(2131756937);
            this.text = aitStr + model.displayName + " ";
        }

        this.type = type;
        this.model = model;
    }

    public MentionSpan addSpan(int start) {
        // End is inclusive: '@Tom ' (5 characters) added at 10 covers 10 to 14.
        int end = text.length() + start - 1;
        MentionSpan span = new MentionSpan(start, end);
        spans.add(span);
        return span;
    }

    /**
     * 应用插入：如果 insertStart 落在某个 span 内部，则 span 被打破
     */
    public void applyInsertion(int insertStart, String inserted) {
        if (inserted == null) {
            return;
        }

        int changeCount = inserted.length();
        for (MentionSpan span : spans) {
            // Example with span 10..14 and 3 inserted characters. Inserting at 12 breaks it and
            // moves end to 17, inserting at 10 or earlier moves it to 13..17, and inserting after
            // 14 leaves it alone.
            if (insertStart > span.start && insertStart <= span.end) {
                span.end += changeCount;
                span.broken = true;
            } else if (insertStart <= span.start) {
                span.start += changeCount;
                span.end += changeCount;
            }
        }
    }

    public void applyDeletion(int deleteEnd, int deleteLength) {
        int deleteStart = deleteEnd - deleteLength;

        Iterator<MentionSpan> iterator = spans.iterator();
        while (iterator.hasNext()) {
            MentionSpan span = iterator.next();
            // Example with span 10..14. deleteEnd 8 with length 2 shifts it to 8..12. deleteEnd 11
            // with length 2 (start 9) removes it. deleteEnd 13 with length 1 breaks it with end
            // 13. A deletion starting after 14 leaves it alone.
            if (deleteEnd > span.start) {
                if (deleteStart <= span.start) {
                    iterator.remove();
                } else if (deleteStart <= span.end) {
                    span.broken = true;
                    span.end -= deleteLength;
                }
            } else if (deleteEnd <= span.start) {
                span.start -= deleteLength;
                span.end -= deleteLength;
            }
        }
    }

    public MentionSpan findSpanEndingAt(int cursor) {
        // Matches an unbroken span whose last character sits just before the cursor.
        int checkPos = cursor - 1;
        for (MentionSpan span : spans) {
            if (!span.broken && span.end == checkPos) {
                return span;
            }
        }
        return null;
    }

    /**
     * The change start may sit anywhere in the span, and the end may reach one past its last
     * character.
     */
    public MentionSpan findSpanCovering(int changeStart, int changeEnd) {
        for (MentionSpan span : spans) {
            if (!span.broken
                    && changeStart >= span.start && changeStart <= span.end
                    && changeEnd > span.start && changeEnd <= span.end + 1) {
                return span;
            }
        }
        return null;
    }

    public MentionSpan findSpanStartingAt(int pos) {
        for (MentionSpan span : spans) {
            if (!span.broken && span.start == pos) {
                return span;
            }
        }
        return null;
    }

    public boolean isInsideSpan(int position) {
        for (MentionSpan span : spans) {
            if (!span.broken && position > span.start && position <= span.end) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when no span is left or every remaining span is broken; the registry then drops the
     * group.
     */
    public boolean hasActiveSpans() {
        if (spans.size() == 0) {
            return false;
        }

        for (MentionSpan span : spans) {
            if (!span.broken) {
                return true;
            }
        }

        return false;
    }

    public static class MentionSpan {
        public boolean broken = false;
        public int start;
        public int end;

        public MentionSpan(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
