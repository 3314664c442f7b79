package pdb.app.base.span

/** The mention editor names unnamed.Span so. */
typealias Span = unnamed.Span
