/*
 * Lets this package use the shared LoadState type under its own name.
 */
package pdb.app.chat.groups

typealias LoadState = unnamed.LoadState
