/*
 * Inflates a fixed layout through AbsOneItemAdapter and runs binder on the new view once, when it
 * is created. Binding does nothing, so the binder's setup is all the view ever receives.
 */
package pdb.app.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class StaticLayoutAdapter(val layoutRes: Int, val limit: Int? = null, val binder: View.() -> Unit) :
        pdb.app.base.ui.AbsOneItemAdapter<StaticLayoutAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false).apply { binder(this) })

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
