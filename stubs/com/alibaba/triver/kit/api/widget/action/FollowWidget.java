package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the Triver kit API's marker of the title bar's follow widget. */
public interface FollowWidget {
}
