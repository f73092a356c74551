// Stand-in for the Fragmentation library's FragmentAnimator (me.yokeyword.fragmentation.anim): the four transition animation ids.
package me.yokeyword.fragmentation.anim;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds four animation resource ids, for entering, exiting and the two pop directions, copies them
 * and writes and reads them through a Parcel in that same order.
 */
public class FragmentAnimator implements Parcelable {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public FragmentAnimator copy() {
        return new FragmentAnimator(enter, exit, popEnter, popExit);
    }

    public int getEnter() { return enter; }

    public FragmentAnimator setEnter(int enter) { this.enter = enter; return this; }

    public int getExit() { return exit; }

    public FragmentAnimator setExit(int exit) { this.exit = exit; return this; }

    public int getPopEnter() { return popEnter; }

    public FragmentAnimator setPopEnter(int popEnter) { this.popEnter = popEnter; return this; }

    public int getPopExit() { return popExit; }

    public FragmentAnimator setPopExit(int popExit) { this.popExit = popExit; return this; }

    protected FragmentAnimator(Parcel in) {
        enter = in.readInt();
        exit = in.readInt();
        popEnter = in.readInt();
        popExit = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enter);
        dest.writeInt(exit);
        dest.writeInt(popEnter);
        dest.writeInt(popExit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FragmentAnimator> CREATOR = new Creator<FragmentAnimator>() {
        @Override
        public FragmentAnimator createFromParcel(Parcel in) { return new FragmentAnimator(in); }

        @Override
        public FragmentAnimator[] newArray(int size) { return new FragmentAnimator[size]; }
    };
}
