package unnamed

typealias LoadingView = pdb.app.base.wigets.LoadingView

typealias PagedResult<T> = pdb.app.base.ui.PagedResult<T>
