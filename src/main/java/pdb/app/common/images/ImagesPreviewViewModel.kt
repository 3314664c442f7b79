package pdb.app.common.images

import pdb.app.common.UserViewModel

/** The image previewer's view model; the pictures come in the screen's arguments. */
class ImagesPreviewViewModel : UserViewModel()
