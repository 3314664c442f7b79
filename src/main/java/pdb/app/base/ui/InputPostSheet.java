/*
 * A bottom-sheet text box for writing a post, with a post button, a gallery button and a
 * horizontal image row. The host sets the hint and listeners before the view exists. onViewCreated
 * then wires the buttons, attaches a LengthWatcher and raises the keyboard; the watcher enables
 * the post button and shows a counter near maxLength. Tapping post calls onSend, which by default
 * passes the field's text to onSubmitListener and closes the sheet. Subclasses supply the image
 * picker and the per-edit hook onTextUpdated.
 */
package pdb.app.base.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;

import pdb.app.base.databinding.ViewCommentInputBarBinding;
import pdb.app.base.wigets.PBDEditTextView;

import unnamed.ColorUtils;
import kotlin.jvm.functions.Function1;
import unnamed.SubmitContent;
import unnamed.CommentDraft;
import kotlin.Unit;

/**
 * 发帖时输入底部编辑框
 */
public abstract class InputPostSheet extends BaseBottomSheetDialogFragment {

    /**
     * Upper bound on characters: text longer than this disables the post button, and the length
     * counter appears 50 characters before it.
     */
    public final int maxLength;
    /**
     * Copied into the input field only in onViewCreated, so setHint must be called before the view
     * is created to take effect.
     */
    public String hint = "";
    
    /**
     * Null until onCreateView inflates the layout, which is why showKeyboard checks it first.
     */
    public ViewCommentInputBarBinding binding;
    public Function1<? super String, Unit> onTextChangedListener;
    public Function1<? super SubmitContent, Unit> onSubmitListener;
    public Function1<? super CommentDraft, Unit> onSendListener;

    public InputPostSheet(int maxLength) {
        super(false);
        this.maxLength = maxLength;
    }

    /**
     * Static accessor through which LengthWatcher reads the limit.
     */
    public static final int getMaxLength(InputPostSheet sheet) {
        return sheet.maxLength;
    }

    @Override
    public Integer getMaxHeight() {
        // Reports the full display height as the sheet's maximum height.
        return getResources().getDisplayMetrics().heightPixels;
    }

    public final ViewCommentInputBarBinding getBinding() {
        return binding;
    }

    public final Function1<String, Unit> getOnTextChangedListener() {
        return (Function1<String, Unit>) onTextChangedListener;
    }

    public final Function1<SubmitContent, Unit> getOnSubmitListener() {
        return (Function1<SubmitContent, Unit>) onSubmitListener;
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
    }

    public final void setHint(@NonNull String hint) {
        this.hint = hint;
    }

    public void submit() {
        // The text is read from the live editable at tap time; with no submit listener it is
        // dropped, yet the sheet is still dismissed below.
        if (onSubmitListener != null) {
            String text = binding.etInput.getEditableText().toString();
            onSubmitListener.invoke(new SubmitContent(text));
        }
        dismiss();
    }

    public final void setOnTextChangedListener(Function1<? super String, Unit> onTextUpdated) {
        this.onTextChangedListener = onTextUpdated;
    }

    public final Function1<CommentDraft, Unit> getOnSendListener() {
        return (Function1<CommentDraft, Unit>) onSendListener;
    }

    public final void setOnSendListener(Function1<? super CommentDraft, Unit> listener) {
        this.onSendListener = listener;
    }

    /** The post button: by default it submits the text. */
    public void onSend() {
        submit();
    }

    public final void setOnSubmitListener(Function1<? super SubmitContent, Unit> listener) {
        this.onSubmitListener = listener;
    }

    /**
     * Does nothing before the view is inflated; otherwise shows the keyboard after 150 ms using
     * the fragment's lifecycle scope.
     */
    public final void showKeyboard() {
        if (binding != null && binding.etInput != null) {
            ColorUtils.showKeyboard(binding.etInput, LifecycleOwnerKt.getLifecycleScope(this), 150L);
        }
    }

    public abstract void openImagePicker();

    public abstract void onTextUpdated(String text);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Adjust-resize makes the dialog window shrink above the soft keyboard instead of being
        // covered by it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }
    
    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attach set to false; the returned root is what the fragment places in the
        // dialog.
        binding = ViewCommentInputBarBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners are dropped with the view, so a re-created view needs them set again;
        // onSendListener is kept.
        onTextChangedListener = null;
        onSubmitListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.etInput.setHint(hint);
        binding.tvPost.setOnClickListener(v -> onSendClick(this, v));
        // The gallery icon is routed to the subclass's image picker.
        binding.ivGallery.setOnClickListener(v -> onCancelClick(this, v));
        binding.rvImages.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // Counter threshold: with maxLength 500 the counter appears once the text reaches 450
        // characters; a maxLength below 50 gives a negative threshold, so the counter shows from
        // the first edit.
        int notify = maxLength - 50;
        binding.etInput.addTextChangedListener(new LengthWatcher(binding, this, notify));
        PBDEditTextView editText = binding.etInput;
        // Unlike showKeyboard, this call is scoped to the view's lifecycle and waits 100 ms.
        ColorUtils.showKeyboard(editText, LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), 100L);
    }

    /**
     * Static click target for the post button; goes through onSend so subclasses can override it.
     */
    public static final void onSendClick(InputPostSheet self, View view) {
        self.onSend();
    }

    /**
     * Static click target for the gallery icon.
     */
    public static final void onCancelClick(InputPostSheet self, View view) {
        self.openImagePicker();
    }
}
