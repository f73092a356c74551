// Stand-in for the Fragmentation library's ExtraTransaction: a start with its own tag and animations.
package me.yokeyword.fragmentation;

public class ExtraTransaction {
    private final SupportFragmentDelegate delegate;
    String tag;
    int enter, exit, popEnter, popExit;

    ExtraTransaction(SupportFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public ExtraTransaction setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ExtraTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
        return this;
    }

    public void start(ISupportFragment toFragment) {
        // Custom animations set above are not applied here; the library uses them.
        delegate.start(toFragment, ISupportFragment.STANDARD, tag);
    }
}
