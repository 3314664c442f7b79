/*
 * Immutable value that holds a comment's text and its list of content functions, with value-based
 * equality, a matching hash and a readable string form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import pdb.app.repo.post.ContentFunction;

public final class CommentEditData {
	
	public final String content;
	
	public final List<ContentFunction> functions;
	
	public CommentEditData(String content, List<ContentFunction> functions) {
		// Content must be non-null, and the check throws if it is null; functions is not checked
		// and may be null.
		Intrinsics.checkNotNullParameter(content, "content");
		this.content = content;
		this.functions = functions;
	}

	public final String getContent() {
		return this.content;
	}

	public final List<ContentFunction> getFunctions() {
		return this.functions;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof CommentEditData)) return false;
		CommentEditData that = (CommentEditData) other;
		if (!Intrinsics.areEqual(this.content, that.content)) return false;
		if (!Intrinsics.areEqual(this.functions, that.functions)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// The hash is content.hashCode() * 31 plus the list's hash, so two objects with equal text
		// and lists always hash alike.
		int value = content.hashCode();
		value = value * 31;
		// A null list adds 0. This matches equals, where two null lists compare equal.
		value = value + (functions == null ? 0 : functions.hashCode());
		return value;
	}

	@Override
	public String toString() {
		return "CommentEditData(content=" + content + ", functions=" + functions + ")";
	}
}
