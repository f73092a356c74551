// Stand-in for the lifecycle library's MutableLiveData under its short name: a() reads, a(T) posts, b(T) sets.
package android.arch.lifecycle;

public class g<T> extends MutableLiveData<T> {

    public T a() {
        return getValue();
    }

    public void a(T value) {
        postValue(value);
    }

    public void b(T value) {
        setValue(value);
    }
}
