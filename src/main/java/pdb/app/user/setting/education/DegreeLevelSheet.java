/*
 * Bottom sheet that lists the education levels from EducationLevels.getLevels() and marks the one
 * whose id arrives in the "id" argument. Tapping a row passes that level to onLevelSelected and
 * dismisses the sheet. Rows reuse the language item layout, with a check mark shown only on the
 * selected position. The callback is dropped in onDestroyView, so a recreated sheet needs it set
 * again.
 */
package pdb.app.user.setting.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseBottomSheetDialogFragment;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.fundation.databinding.ItemLanguageBinding;
import pdb.app.network.EducationLevel;
import pdb.app.user.databinding.SheetDegreeLevelBinding;

import unnamed.EducationLevels;
import unnamed.ItemClickListener;
import unnamed.ColorUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DegreeLevelSheet extends BaseBottomSheetDialogFragment implements ItemClickListener {

    public SheetDegreeLevelBinding binding;
    /**
     * When this is null, tapping a row only dismisses the sheet.
     */
    public @Nullable Function1<? super EducationLevel, Unit> onLevelSelected;

    public DegreeLevelSheet() {
        super(false, true);
    }

    public void setOnLevelSelected(@Nullable Function1<? super EducationLevel, Unit> onLevelSelected) {
        this.onLevelSelected = onLevelSelected;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SheetDegreeLevelBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this keeps the callback from holding onto its caller after the view is gone.
        onLevelSelected = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        BaseAdapter<EducationLevel> adapter = new LevelAdapter();
        binding.recyclerView.setAdapter(adapter);

        List<EducationLevel> levels = EducationLevels.getLevels();
        adapter.replaceItems(levels);

        // The id may be null. Objects.equals compares it without throwing.
        String levelId = requireArguments().getString("id");
        // index of the level whose id was passed in, or -1
        int selectedIndex = -1;
        int index = 0;
        // The index moves forward only in the loop update, and break leaves before that step, so
        // index still holds the position of the matching item.
        for (Iterator<EducationLevel> iterator = levels.iterator(); iterator.hasNext(); index++) {
            if (Objects.equals(iterator.next().getId(), levelId)) {
                selectedIndex = index;
                break;
            }
        }
        // When no id matches, nothing is marked.
        if (selectedIndex >= 0) {
            adapter.selectSingle(selectedIndex);
        }

        // The sheet, as the ItemClickListener, is handed to the adapter after the items and
        // selection are set.
        adapter.setItemViewProvider(this);
    }

    @Override
    public void onItemClick(@NonNull BaseAdapter<?> adapter, @NonNull View view, int position) {
        if (onLevelSelected != null) {
            // The position is looked up in the adapter's current items, so it matches the list
            // passed to replaceItems.
            onLevelSelected.invoke(((LevelAdapter) adapter).getItem(position));
        }

        // Dismissing while allowing state loss avoids an exception if the tap lands after the
        // host's state is saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onItemChildClick(@NonNull BaseAdapter<?> adapter, @NonNull View view, int position) {
    }

    public static final class LevelAdapter extends BaseAdapter<EducationLevel> {

        public LevelAdapter() {
            super();
        }

        @NonNull
        @Override
        public BaseViewHolder<EducationLevel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemLanguageBinding binding = ItemLanguageBinding.inflate(getLayoutInflater(), parent, false);
            return new ViewHolder(binding, this);
        }

        public static final class ViewHolder extends BaseViewHolder<EducationLevel> {

            public final ItemLanguageBinding binding;
            public final LevelAdapter levelAdapter;

            public ViewHolder(@NonNull ItemLanguageBinding binding, @NonNull LevelAdapter adapter) {
                super(binding.getRoot(), adapter);
                this.binding = binding;
                levelAdapter = adapter;

                // Each row gets an elevation of 8, and its root is registered for the base
                // holder's click handling.
                ColorUtils.setElevation(binding.getRoot(), 8);
                bindClickListener(binding.getRoot());
            }

            @Override
            public void bind(@NonNull EducationLevel data, int position, @Nullable List<Object> payloads) {
                // The check mark is refreshed on every bind. A payload-only bind, such as a change
                // in selection, stops after this step and leaves the name text untouched.
                binding.ivChecked.setVisibility(levelAdapter.isSelected(position) ? View.VISIBLE : View.GONE);

                if (payloads != null && !payloads.isEmpty()) {
                    return;
                }

                binding.tvName.setText(data.getLevel());
            }
        }
    }
}
