/*
 * Supplies SegmentedStripDrawable with the segment count, each segment's weight and drawable, and
 * the total weight, with each weight looked up by a key constant. Every method of
 * StripDataSourceStub throws UnsupportedOperationException. A subclass overrides only what it
 * supports, and any unhandled key or call fails loudly.
 */
package app.support;

import android.graphics.drawable.Drawable;

public interface StripDataSource {
    float getTotalWeight(int kind);
    float getSegmentWeight(int index, int kind);
    Drawable getSegmentDrawable(int index);
    int getSegmentCount();

    class StripDataSourceStub implements StripDataSource {

        @Override
        public float getTotalWeight(int index) {
            throw new UnsupportedOperationException();

        }

        @Override
        public float getSegmentWeight(int index, int kind) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Drawable getSegmentDrawable(int index) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getSegmentCount() {
            throw new UnsupportedOperationException();
        }
    }
}
