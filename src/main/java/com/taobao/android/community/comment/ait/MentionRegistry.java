/*
 * Keeps the list of mention groups, one per item id, and forwards each edit and lookup to them.
 * addMention joins a span to the group whose model id matches, creating the group if none does.
 * applyInsertion and applyDeletion update all groups and drop any group left without an unbroken
 * span. Lookups return the first match in group order.
 */
package com.taobao.android.community.comment.ait;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MentionRegistry {
    private List<MentionGroup> groups = new ArrayList<>();

    public void clear() {
        groups.clear();
    }

    public void addMention(BaseItemModel model, int type, int start) {
        // Groups are matched by getId only, so the type argument is used only when a new group is
        // created.
        MentionGroup existingGroup = findGroup(model);
        MentionGroup group = existingGroup;
        if (group == null) {
            group = new MentionGroup(type, model);
            groups.add(group);
        }
        group.addSpan(start);
    }

    // -----------------------------------------------------------------------
    // 委托给 MentionGroup / Span
    // -----------------------------------------------------------------------

    private MentionGroup findGroup(BaseItemModel model) {
        // An exception from getId is caught and counted as no match, which leads to a new group.
        try {
            String targetId = model.getId();

            for (MentionGroup group : groups) {
                if (TextUtils.equals(group.model.getId(), targetId)) {
                    return group;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Counts every span of person (type 2) groups, including broken ones while their group
     * survives.
     */
    public int countPersonMentions() {
        int count = 0;
        for (MentionGroup group : groups) {
            if (group.type == 2) {
                count += group.spans.size();
            }
        }
        return count;
    }

    /**
     * Returns the live list, so changes made by the caller affect the registry.
     */
    public List<MentionGroup> getGroups() {
        return groups;
    }

    public MentionGroup.MentionSpan findSpanBeforeCursor(int cursor) {
        for (MentionGroup group : groups) {
            MentionGroup.MentionSpan span = group.findSpanEndingAt(cursor);
            if (span != null) {
                return span;
            }
        }
        return null;
    }

    public boolean isInsideAnyMention(int position) {
        for (MentionGroup group : groups) {
            if (group.isInsideSpan(position)) {
                return true;
            }
        }
        return false;
    }

    public MentionGroup.MentionSpan findSpanCovering(int changeStart, int changeEnd) {
        MentionGroup.MentionSpan result = null;
        for (MentionGroup group : groups) {
            result = group.findSpanCovering(changeStart, changeEnd);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    public void applyInsertion(int insertStart, String inserted) {
        Iterator<MentionGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            MentionGroup group = iterator.next();
            group.applyInsertion(insertStart, inserted);
            // A group is removed as soon as an edit leaves it with no unbroken span.
            if (!group.hasActiveSpans()) {
                iterator.remove();
            }
        }
    }

    public void applyDeletion(int deleteEnd, int deleteLength) {
        Iterator<MentionGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            MentionGroup group = iterator.next();
            group.applyDeletion(deleteEnd, deleteLength);
            if (!group.hasActiveSpans()) {
                iterator.remove();
            }
        }
    }

    /**
     * True as soon as any group has an unbroken span starting at pos.
     */
    public boolean hasSpanStartingAt(int pos) {
        boolean found = false;
        for (MentionGroup group : groups) {
            if (group.findSpanStartingAt(pos) != null) {
                found = true;
            } else {
                found = false;
            }
            if (found) {
                break;
            }
        }
        return found;
    }
}
