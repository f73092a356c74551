/*
 * Stack backed by an ArrayList whose last element is the top. pop and peek on an empty stack throw
 * IndexOutOfBoundsException for index -1.
 */
package app.support;

import java.util.ArrayList;
import java.util.List;

public class ObjectStack<T> {
    private ArrayList<T> items = new ArrayList<>(4);

    public int size() {
        return items.size();
    }

    public T pop() {
        return items.remove(items.size() - 1);
    }

    public void push(T item) {
        items.add(item);
    }

    public T peek() {
        return items.get(items.size() - 1);
    }

    public T get(int index) {
        return items.get(index);
    }

    public T removeAt(int index) {
        return items.remove(index);
    }

    public void insert(int index, T item) {
        items.add(index, item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Returns the backing list itself, so changes made through it alter the stack.
     */
    public List<T> toList() {
        return items;
    }

}
