/*
 * List adapter that diffs each new list against the shown one in the background through
 * AsyncListDiffer and applies the changes to itself when the diff finishes. Reads such as getItem
 * and getItemCount use the committed list. appendItems builds on the most recently submitted list,
 * so an append made before a diff commits keeps that pending list's items. All list changes go
 * through submitItems or submitItemsWithCallback, which record that list.
 */
package pdb.app.base.ui;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseAsyncAdapter<T> extends BaseAdapter<T> {

  public final AsyncListDiffer<T> differ;

  // Last list handed to the differ; it becomes the current list once its diff commits.
  private List<? extends T> latestList;

  public BaseAsyncAdapter(DiffUtil.ItemCallback<T> diffCallback) {
    super();
    AdapterListUpdateCallback callback = new AdapterListUpdateCallback(this);
    AsyncDifferConfig<T> config = (new AsyncDifferConfig.Builder<T>(diffCallback)).build();
    AsyncListDiffer<T> differ = new AsyncListDiffer<>(callback, config);
    this.differ = differ;
    differ.addListListener((previousList, currentList) -> onListChanged(previousList, currentList));
  }

  public void appendItems(List<? extends T> datas) {
    Intrinsics.checkNotNullParameter(datas, "datas");
    // Example: shown list [a, b], pending submit [a, b, c]; appending [d] gives [a, b, c, d], not
    // [a, b, d]. The copy is a new list because AsyncListDiffer skips a submit of the list
    // instance it already holds.
    List mutableList =
        CollectionsKt.toMutableList(this.latestList != null ? this.latestList : this.getItemsSnapshot());
    mutableList.addAll(datas);
    this.submitItems(mutableList);
  }

  public List<T> getItemsSnapshot() {
    List<T> currentList = this.differ.getCurrentList();
    Intrinsics.checkNotNullExpressionValue(currentList, "differ.currentList");
    return currentList;
  }

  public T getItem(int i) {
    // Throws for an index outside the committed list; getItemOrNull returns null instead.
    return this.differ.getCurrentList().get(i);
  }

  public int getItemCount() {
    return this.differ.getCurrentList().size();
  }

  public T getItemOrNull(int i) {
    List<T> currentList = this.differ.getCurrentList();
    Intrinsics.checkNotNullExpressionValue(currentList, "differ.currentList");
    return CollectionsKt.getOrNull(currentList, i);
  }

  public final void submitItems(List<? extends T> list) {
    Intrinsics.checkNotNullParameter(list, "list");
    this.latestList = list;
    this.differ.submitList((List<T>) list);
  }

  public final void submitItemsWithCallback(List<? extends T> list, Runnable commitCallback) {
    Intrinsics.checkNotNullParameter(list, "list");
    Intrinsics.checkNotNullParameter(commitCallback, "commitCallback");
    this.latestList = list;
    // commitCallback runs once this list has been committed.
    this.differ.submitList((List<T>) list, commitCallback);
  }

  public void setItems(List<? extends T> datas, boolean ignore, boolean needReset) {
    Intrinsics.checkNotNullParameter(datas, "datas");
    this.submitItems(datas);
  }

  public void replaceItems(List<? extends T> datas) {
    Intrinsics.checkNotNullParameter(datas, "datas");
    this.submitItems(datas);
  }

  public static final void onListChanged(List previousList, List currentList) {
    Intrinsics.checkNotNullParameter(previousList, "previousList");
    Intrinsics.checkNotNullParameter(currentList, "currentList");
  }

}
