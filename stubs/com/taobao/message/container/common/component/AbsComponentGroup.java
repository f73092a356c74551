// Stand-in for the message container's component group: a component that holds child components and features, shares its runtime context with them, passes notify events down, and lets its features see bubble events first.
package com.taobao.message.container.common.component;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.container.common.component.support.IComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

public abstract class AbsComponentGroup<PROPS> extends AbsComponent<PROPS> {
    private final List<AbsComponent> children = new ArrayList<>();
    private final List<IComponentExtension> extensions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean unmounted;
    private final PublishSubject<AbsComponent> assembled = PublishSubject.create();

    /** Mounts the feature on this group, at once or after its delay. */
    public void attachExtension(final IComponentExtension extension) {
        Runnable mount = new Runnable() {
            @Override
            public void run() {
                if (!unmounted) {
                    extension.componentWillMount(AbsComponentGroup.this);
                    extensions.add(extension);
                }
            }
        };
        if (extension.delayInitTime() > 0) {
            mainHandler.postDelayed(mount, extension.delayInitTime());
        } else {
            mount.run();
        }
    }

    @Override
    public boolean dispatch(BubbleEvent<?> event) {
        for (IComponentExtension extension : new ArrayList<>(extensions)) {
            if (extension.intercept(event)) {
                return true;
            }
        }
        for (IComponentExtension extension : new ArrayList<>(extensions)) {
            if (extension.handleEvent(event)) {
                return true;
            }
        }
        return super.dispatch(event);
    }

    /** Creates, mounts and keeps the child; its events bubble up through this group. */
    public <P> void assembleComponent(AbsComponent<P> child, P props) {
        child.setParent(this);
        child.onCreate(getRuntimeContext());
        child.componentWillMount(props);
        children.add(child);
        for (AbsComponentGroup<?> group = this; group != null; group = group.getParent()) {
            group.assembled.onNext(child);
        }
    }

    private void descendants(List<AbsComponent> out) {
        for (AbsComponent child : children) {
            out.add(child);
            if (child instanceof AbsComponentGroup) {
                ((AbsComponentGroup<?>) child).descendants(out);
            }
        }
    }

    /** The components under this group that pass the test: those there now, then those assembled later. */
    private Observable<AbsComponent> observe(Predicate<AbsComponent> test) {
        List<AbsComponent> now = new ArrayList<>();
        descendants(now);
        return Observable.fromIterable(now).concatWith(assembled).filter(test);
    }

    public Observable<AbsComponent> observeComponentById(final String id) {
        return observe(new Predicate<AbsComponent>() {
            @Override
            public boolean test(AbsComponent component) {
                return id.equals(component.getId());
            }
        });
    }

    public <T> Observable<T> observeComponentByClass(final Class<T> type) {
        return observe(new Predicate<AbsComponent>() {
            @Override
            public boolean test(AbsComponent component) {
                return type.isInstance(component);
            }
        }).cast(type);
    }

    public void assembleComponent(AbsComponent child) {
        assembleComponent(child, getChildProps(child.getName(), getProps()));
    }

    /** A component known by its contract (every one is an AbsComponent here). */
    public void assembleComponent(IComponentized child) {
        assembleComponent((AbsComponent) child);
    }

    public void assembleComponent(IComponentized child, Object props) {
        assembleComponent((AbsComponent) child, props);
    }

    protected Object getChildProps(String tag, PROPS pageProps) {
        return null;
    }

    public List<AbsComponent> getChildren() {
        return new ArrayList<>(children);
    }

    @Override
    public void componentWillUnmount() {
        unmounted = true;
        for (IComponentExtension extension : extensions) {
            extension.componentWillUnmount();
        }
        for (AbsComponent child : children) {
            child.componentWillUnmount();
        }
        super.componentWillUnmount();
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        for (AbsComponent child : children) {
            child.onReceive(event);
        }
        for (IComponentExtension extension : new ArrayList<>(extensions)) {
            extension.onReceive(event);
        }
    }
}
