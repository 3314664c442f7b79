/*
 * Lets code in this package name unnamed.LoadState simply LoadState.
 */
package pdb.app.base.ui

typealias LoadState = unnamed.LoadState
