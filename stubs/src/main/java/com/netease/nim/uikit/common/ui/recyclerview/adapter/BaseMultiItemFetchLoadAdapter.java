// Stand-in for the NetEase NIM UI kit's multi-type list adapter: the real UI kit cannot be had; this lets the app's code
// run. A plain RecyclerView.Adapter over a List: a subclass maps each item to a view type (getViewType) and registers,
// per view type, the item layout and the RecyclerViewHolder class that binds it (addItemType). Each item view gets its
// own binder, made through the binder's one-argument constructor taking this adapter.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected final RecyclerView recyclerView;
    protected final List<T> data;
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<Class<? extends RecyclerViewHolder>> binderClasses = new SparseArray<>();
    private final Map<K, RecyclerViewHolder> binders = new WeakHashMap<>();
    private boolean scrolling;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data != null ? data : new ArrayList<T>();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                }
            });
        }
    }

    /** Items of viewType are inflated from layoutResId and bound by a new binderClass per item view. */
    protected void addItemType(int viewType, int layoutResId, Class<? extends RecyclerViewHolder> binderClass) {
        layouts.put(viewType, layoutResId);
        binderClasses.put(viewType, binderClass);
    }

    protected abstract int getViewType(T item);

    /** Wraps a new item view; override when K is a subclass of BaseViewHolder. */
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(data.get(position));
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        K holder = createBaseViewHolder(view);
        binders.put(holder, newBinder(binderClasses.get(viewType)));
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        binders.get(holder).convert(holder, data.get(position), position, scrolling);
    }

    private RecyclerViewHolder newBinder(Class<? extends RecyclerViewHolder> binderClass) {
        for (Constructor<?> constructor : binderClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 1 && types[0].isInstance(this)) {
                try {
                    return (RecyclerViewHolder) constructor.newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + binderClass.getName(), e);
                }
            }
        }
        throw new IllegalStateException(binderClass.getName() + " has no public constructor taking this adapter");
    }
}
