/*
 * A one-item adapter that inflates a fixed layout and hands each new view to a caller-supplied
 * block. The block does the setup; onBindViewHolder does nothing, so the view is never updated
 * when the holder is rebound.
 */
package pdb.app.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class StaticBinderAdapter extends AbsOneItemAdapter<StaticBinderAdapter.ViewHolder> {
    public final int layoutRes;

    /**
     * Optional identifier exposed through getKey; nothing in this class reads it.
     */
    public final Integer key;

    public final Function2<StaticBinderAdapter, View, Unit> binder;

    public StaticBinderAdapter(@LayoutRes int viewId, Integer key, Function2<? super StaticBinderAdapter, ? super View, Unit> block) {
        this.layoutRes = viewId;
        this.key = key;
        this.binder = (Function2<StaticBinderAdapter, View, Unit>) block;
    }

    public final Integer getKey() {
        return this.key;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public StaticBinderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(layoutRes, parent, false);
        // The block gets the adapter and the fresh view once per created holder, before the holder
        // is built, so any content or listeners must be set up there.
        binder.invoke(this, view);
        return new StaticBinderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StaticBinderAdapter.ViewHolder holder, int position) {
        // nothing to bind.
    }
}
