/*
 * A one-item adapter that shows a caller-supplied view as its only row, without inflating
 * anything.
 */
package pdb.app.base.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class StaticViewAdapter extends AbsOneItemAdapter<StaticViewAdapter.ViewHolder> {
    
    /**
     * Must be assigned before the list creates its holder; it is used as-is.
     */
    public View contentView;
    
    public StaticViewAdapter() {
        
    }
    
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View view) {
            super(view);
            // Replaces any layout params on the view with full width and content height.
            view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each created holder wraps this same view instance.
        return new ViewHolder(this.contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        
    }
}
