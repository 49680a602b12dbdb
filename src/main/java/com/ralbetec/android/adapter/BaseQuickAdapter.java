/*
 * Binds a list of items to a RecyclerView with one row per item. onCreateViewHolder inflates the
 * layout from getLayoutId, builds the holder by reflection on the subclass's declared VH type, and
 * routes whole-row clicks to the OnItemClickListener. onBindViewHolder hands each item to the
 * subclass's convert. Each holder keeps a reference back to the adapter, so child clicks
 * registered through addOnClickListener reach OnItemChildClickListener. The context and inflater
 * exist only after the first holder is created, and every change to the list needs a notify call,
 * as setNewData and remove make.
 */
package com.ralbetec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器: 每个数据一项, 由布局 layoutResId 创建条目, 子类在 convert 中绑定数据。
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Layout used for every view type unless getLayoutId is overridden; it is 0 when the adapter
     * is built from the list-only constructor.
     */
    protected int mLayoutResId;
    protected List<T> mData;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        // The given list itself is kept, so changes made to it appear only after a notify call;
        // null becomes an empty list, so size checks never see null.
        this.mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        // Leaves the layout at 0, so a subclass using this constructor must override getLayoutId,
        // as BaseMultiItemQuickAdapter does.
        this(0, data);
    }

    protected abstract void convert(VH helper, T item);

    /** Shows this adapter in the given list. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** This adapter shows all its data at once: it offers no load-more footer to switch on. */
    public void setEnableLoadMore(boolean enable) {
    }

    public void setLoadMoreView(Object loadMoreView) {
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        // Replaces the list reference rather than its contents, then redraws every row.
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Positions outside 0 to size-1 are ignored instead of throwing.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so they pick up their new positions; with 5
        // items, removing position 1 leaves 4 and refreshes positions 1 to 3.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public T getItem(int position) {
        // Returns null for any position outside the list, so callers need no range check.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public Context getContext() {
        // Null until the first onCreateViewHolder call sets it.
        return mContext;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Goes through getDefItemViewType, so subclasses override that hook rather than the
        // RecyclerView method.
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        // RecyclerView.Adapter returns 0 here, so all rows share one type and one layout.
        return super.getItemViewType(position);
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context and inflater are taken from the parent again on each creation.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        final VH holder = createBaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false));
        // Gives the holder its adapter so child clicks set up by addOnClickListener can reach the
        // listener.
        holder.setAdapter(this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it stays correct after
                // rows move; NO_POSITION, as while a row is being removed, skips the callback.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A reused holder is bound again here for each new position, so convert must set every
        // view state it changes.
        convert(holder, getItem(position));
    }

    /**
     * 按本类声明的 VH 类型创建; 取不到时用 BaseViewHolder。
     */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        // For a class A extending BaseQuickAdapter<Item, MyHolder>, this finds MyHolder; when the
        // result is BaseViewHolder itself or nothing is found, reflection is skipped.
        Class<?> vhClass = findViewHolderClass(getClass());
        if (vhClass != null && vhClass != BaseViewHolder.class) {
            try {
                // A non-static inner holder class takes its enclosing instance as the first
                // constructor argument; here that is this adapter, typed as its runtime class.
                if (vhClass.isMemberClass() && !Modifier.isStatic(vhClass.getModifiers())) {
                    Constructor<?> c = vhClass.getDeclaredConstructor(getClass(), View.class);
                    c.setAccessible(true);
                    return (VH) c.newInstance(this, view);
                }
                // Otherwise the holder needs a constructor taking just the View; private
                // constructors work because access is forced.
                Constructor<?> c = vhClass.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (VH) c.newInstance(view);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // Reached when no holder type is found or any reflective step fails; the failure is
        // swallowed.
        return (VH) new BaseViewHolder(view);
    }

    private static Class<?> findViewHolderClass(Class<?> z) {
        // Walks from the runtime class toward Object, reading each class's generic superclass.
        // Type variables are not Class objects and are passed over, so for B extending
        // A<MyHolder>, the lookup at B already yields MyHolder.
        for (Class<?> c = z; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // The first type argument that is a BaseViewHolder subclass wins, searching
                    // from the nearest class first.
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
